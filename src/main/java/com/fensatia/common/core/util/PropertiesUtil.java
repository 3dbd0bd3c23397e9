/*
 * Loads key=value pairs from a class-path resource, read as UTF-8, into a Properties object,
 * skipping lines that begin with # and lines without an equals sign.
 */
package com.fensatia.common.core.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PropertiesUtil {
    /**构建Properties对象<br>
     * 从类路径读取文件，以#开头的行被忽略
      @param path 文件路径与名称 例如：test.properties
     * @return Properties对象
     */
    public static Properties buildProperties(String path){
    	Properties pro = new Properties();
	    // A missing resource gives no properties.
	    InputStream inStream = PropertiesUtil.class.getClassLoader().getResourceAsStream(path);
	    if (inStream == null) {
	    	return pro;
	    }
	    
	    BufferedReader reader = null;
	   
	    try {
	    	reader = new BufferedReader(new InputStreamReader(inStream,"UTF-8"));
	    	String line = "";
			
	    	while ((line = reader.readLine()) != null) {
				// Only a # in the first column marks a comment; keys and values are stored
				// untrimmed, so spaces around = stay part of them.
				if(line.matches("^#.*")) continue;
				
				String[] split = line.split("=", 2);
				
				// Lines with no "=" are dropped; the value is all that follows the first "=".
				if(split.length == 2){
					pro.setProperty(split[0], split[1]);
				}
				
			}
		} catch (IOException e) {
			// A read error is printed and the pairs read so far are still returned.
			e.printStackTrace();
		}finally{
			if(inStream != null){
				try {
					inStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	    return pro;
	    
    }
    public static void main(String[] args) {
    	System.out.println("ddd");
        // Loads a resource from the class path and prints one of its values.
        Properties properties = buildProperties("com/fensatia/common/core/tld/syscss.properties");
        System.out.println(properties.getProperty("button.edit.value"));
    }
}
