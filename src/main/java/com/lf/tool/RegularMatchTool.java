/*
 * Tells whether a whole string is only ASCII digits or only ASCII letters.
 */
package com.lf.tool;

import java.util.regex.Pattern;

/**
 * 文字格式判断
 */
public class RegularMatchTool {

    private static final Pattern NUMBER = Pattern.compile("[0-9]+");
    private static final Pattern ENGLISH = Pattern.compile("[a-zA-Z]+");

    /**
     * 全部是数字
     */
    public static boolean isNumber(String text) {
        // The match covers the whole text and + needs at least one character, so an empty string
        // returns false.
        return NUMBER.matcher(text).matches();
    }

    /**
     * 全部是英文字母
     */
    public static boolean isEnglish(String text) {
        return ENGLISH.matcher(text).matches();
    }
}
