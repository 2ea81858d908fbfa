/*
 * Stand-in for the IM SDK's advice base: an app class bound to a pointcut, built with a
 * (Pointcut) constructor.
 */
package com.alibaba.mobileim.aop;

public abstract class BaseAdvice {

    public BaseAdvice(Pointcut pointcut) {
    }
}
