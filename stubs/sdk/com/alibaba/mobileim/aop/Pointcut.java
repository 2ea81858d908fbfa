/*
 * Stand-in for the IM SDK's pointcut type, only the constructor parameter of advices (the
 * stand-in passes null).
 */
package com.alibaba.mobileim.aop;

public class Pointcut {
}
