/*
 * Runs a command line as a child process and collects its standard output line by line. Start
 * launches the process and destroys any earlier one first, and execute reads lines until end of
 * stream, so one instance holds at most one process at a time.
 */
package com.fensatia.common.core.util;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class GetNetMACShell  {

    private java.lang.Process process = null;

    // 给定一个命令字符串，执行后返回结果列表，每一行作为一个项目加入列表
    public Vector execute(String cmd) {
        try {
            Start(cmd); // 执行命令
            Vector resultRows = new Vector();

            DataInputStream dis = new DataInputStream(process.getInputStream());
            BufferedReader d = new BufferedReader(new InputStreamReader(dis));
            String inline;
            while ((inline = d.readLine()) != null) {
                resultRows.addElement(inline);
            }
            d.close();
            return resultRows;
        } catch (Exception e) {
            // Any failure gives null instead of a list, including the case where Start failed and
            // left process null.
            return null;
        }
    }

    // 启动cmd命令
    public void Start(String cmd) {
        try {
            if (process != null) { // 如果上次执行过，先关闭之
                kill();
            }
            process = Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {
        }
    }

    // 关闭命令窗口
    public void kill() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }  
}
