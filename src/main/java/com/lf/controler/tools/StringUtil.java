/*
 * Reads an InputStream fully into a byte array and decodes it as UTF-8 text, treating a null
 * stream as empty text.
 */
package com.lf.controler.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 把流读成 UTF-8 文本，流为 null 时返回 ""
     */
    public static String from(InputStream is) throws IOException {
        return is == null ? "" : new String(readAll(is), "UTF-8");
    }

    /**
     * 读出流的全部内容并关闭流
     */
    public static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // read returns -1 at the end of the stream; each chunk of up to 4096 bytes is copied into
        // the in-memory buffer.
        while ((len = is.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // The stream is closed here after a full read, so callers should not close it again.
        is.close();
        return out.toByteArray();
    }
}
