/*
 * Gives two static package helpers. One reads the zip comment of the installed apk as a trimmed
 * string, returning null if it is blank or unreadable. The other checks whether a package is
 * installed by asking PackageManager for it.
 */
package com.lf.controler.tools;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * 安装包相关工具
 */
public class ApkUtil {

    /**
     * 读取安装包（apk 文件）的 zip 注释，其中带着渠道写入的邀请码；没有时返回 null
     */
    public static String getApkInfo(Context context) {
        ZipFile zipFile = null;
        try {
            // sourceDir is the path of the installed apk file, which is itself a zip archive, so
            // ZipFile can open it.
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            String comment = zipFile.getComment();
            // A comment that is missing or only whitespace gives null, and anything else is
            // returned trimmed.
            return comment == null || comment.trim().length() == 0 ? null : comment.trim();
        } catch (IOException e) {
            return null;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 是否安装了包名为 pkg 的应用
     */
    public static boolean isInstall(Context context, String pkg) {
        try {
            // Flags 0 asks only whether the package exists, without extra details; a missing
            // package throws NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
