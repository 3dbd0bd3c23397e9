/*
 * Builds an ID string from the current time to the millisecond followed by a random int, which may
 * carry a minus sign.
 */
package com.fensatia.common.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class IDFactory {

    // 获取ID的方法
    public static String getId(){
        Date dt= new Date();
        Random rd=new Random();
        SimpleDateFormat sd=new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String id=sd.format(dt)+rd.nextInt();
        return id;
    }

}
