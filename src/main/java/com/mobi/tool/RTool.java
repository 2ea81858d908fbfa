/*
 * Looks up resource ids by name at run time, so code can refer to the layouts, views and strings
 * of whatever package the given context belongs to. Every typed method passes its type name to the
 * same getIdentifier call. A name that does not exist returns 0, which callers must not use as a
 * real id.
 */
package com.mobi.tool;

import android.content.Context;

/**
 * 按名字查资源id：返回 context 所在包中该名字、该类型的资源id，找不到时为 0。
 */
public final class RTool {

    /**
     * Static helpers only; no instances are created.
     */
    private RTool() {
    }

    private static int get(Context context, String name, String type) {
        // Searches only context.getPackageName(); for example, id(context, "base_web_title")
        // returns the id named base_web_title in that package, or 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int id(Context context, String name) {
        return get(context, name, "id");
    }

    public static int layout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int string(Context context, String name) {
        return get(context, name, "string");
    }

    public static int drawable(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int color(Context context, String name) {
        return get(context, name, "color");
    }

    public static int style(Context context, String name) {
        return get(context, name, "style");
    }

    public static int dimen(Context context, String name) {
        return get(context, name, "dimen");
    }

    public static int bool(Context context, String name) {
        return get(context, name, "bool");
    }

    public static int integer(Context context, String name) {
        return get(context, name, "integer");
    }

    public static int anim(Context context, String name) {
        return get(context, name, "anim");
    }

    public static int array(Context context, String name) {
        return get(context, name, "array");
    }

    public static int raw(Context context, String name) {
        return get(context, name, "raw");
    }

    public static int xml(Context context, String name) {
        return get(context, name, "xml");
    }

    public static int menu(Context context, String name) {
        return get(context, name, "menu");
    }
}
