/*
 * Holds decode options for bitmaps and a helper that writes a bitmap to a file as PNG, creating
 * parent folders first and reporting success as a boolean.
 */
package com.lf.controler.tools;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * 解码图片时的参数：颜色格式和需要的宽高
     */
    public static class BitmapOptions {
        /**
         * These fields are plain public values with no defaults beyond Java's null and 0.
         */
        public Bitmap.Config config;
        public int requireWidth;
        public int requireHeight;
    }

    /**
     * 把图片以 PNG 格式写到 path，父目录不存在时先创建
     *
     * @return 是否写成功
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        // getParentFile is null for a bare file name, which is then written relative to the
        // working directory.
        if (file.getParentFile() != null) {
            // The result of mkdirs is not checked; if the folder cannot be made, opening the
            // stream throws and the method returns false.
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect here.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
