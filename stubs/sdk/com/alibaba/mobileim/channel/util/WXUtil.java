/*
 * Stand-in for the IM SDK's util: message ids, unique within the process.
 */
package com.alibaba.mobileim.channel.util;

public class WXUtil {

    private static long sNextId = System.currentTimeMillis();

    public static synchronized long getUUID() {
        return sNextId++;
    }
}
