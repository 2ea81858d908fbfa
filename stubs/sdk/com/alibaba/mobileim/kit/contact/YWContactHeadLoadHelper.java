/*
 * Stand-in for the IM SDK's avatar loader, only a parameter type (the stand-in passes null).
 */
package com.alibaba.mobileim.kit.contact;

public class YWContactHeadLoadHelper {
}
