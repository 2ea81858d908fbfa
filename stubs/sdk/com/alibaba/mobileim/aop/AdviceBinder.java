/*
 * Stand-in for the IM SDK's advice binder: keeps the class bound to each pointcut; the stand-in IM
 * screen builds one through its (Pointcut) constructor.
 */
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {

    private static final Map<PointCutEnum, Class<? extends BaseAdvice>> sAdvices =
            new EnumMap<PointCutEnum, Class<? extends BaseAdvice>>(PointCutEnum.class);

    public static void bindAdvice(PointCutEnum pointCut, Class<? extends BaseAdvice> advice) {
        sAdvices.put(pointCut, advice);
    }

    /**
     * 新建绑定到 pointCut 的 advice；没有绑定时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T extends BaseAdvice> T newAdvice(PointCutEnum pointCut) {
        Class<? extends BaseAdvice> advice = sAdvices.get(pointCut);
        if (advice == null) {
            return null;
        }
        try {
            return (T) advice.getConstructor(Pointcut.class).newInstance((Pointcut) null);
        } catch (Exception e) {
            throw new RuntimeException("cannot create advice " + advice, e);
        }
    }
}
