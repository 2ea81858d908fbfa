/*
 * Stand-in for the IM SDK's customisation points that the app binds advices to.
 */
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
    CHATTING_FRAGMENT_OPERATION_POINTCUT,
    CHATTING_FRAGMENT_UI_POINTCUT,
    CONVERSATION_FRAGMENT_UI_POINTCUT
}
