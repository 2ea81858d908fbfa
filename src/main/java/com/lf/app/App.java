/*
 * Application class that keeps one process-wide Context and lets code look up resources by name
 * instead of by generated id. The first onCreate to run stores the Context, and then sets up
 * mobile info for MyLogManager. Every static helper reads mContext, so any of them called before
 * either onCreate has run fails. Each helper turns a name into an id through RTool, and some then
 * load the value from Resources.
 */
package com.lf.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.support.multidex.MultiDexApplication;

import com.lf.tools.log.MyLogManager;
import com.mobi.tool.RTool;

public class App extends MultiDexApplication {

	/**
	 * Shared by every helper below and also assigned directly by other classes, such as
	 * OnLineTimeLoader. It stays null until one of them sets it.
	 */
	public static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();

		// The null check makes the first Context set win. A later call keeps the existing value
		// but still repeats the MyLogManager setup.
		if (mContext == null)
			mContext = App.this;

		MyLogManager.getInstance().initMobileMessage(mContext);
	}

	/**
	 * Entry point for a host that has its own Application class; it does the same work as the
	 * instance onCreate with the given Context.
	 */
	public static void onCreate(Context context) {
		if (mContext == null)
			mContext = context;

		MyLogManager.getInstance().initMobileMessage(mContext);
	}

	/**
	 * Name lookups need the resource to exist under that name and type; RTool is given the type
	 * through the method called.
	 */
	public static boolean bool(String name) {
		return mContext.getResources().getBoolean(RTool.bool(mContext, name));
	}

	public static int integer(String name) {
		return mContext.getResources().getInteger(
				RTool.integer(mContext, name));
	}

	public static float dimen(String name) {
		return mContext.getResources().getDimension(
				RTool.dimen(mContext, name));
	}

	public static XmlResourceParser anim(String name) {
		return mContext.getResources().getAnimation(
				RTool.anim(mContext, name));
	}

	public static int id(String name) {
		return RTool.id(mContext, name);
	}

	public static Drawable drawable(String name) {
		return mContext.getResources().getDrawable(
				RTool.drawable(mContext, name));
	}

	public static int layout(String name) {
		return RTool.layout(mContext, name);
	}

	public static int style(String name) {
		return RTool.style(mContext, name);
	}

	public static String string(String name) {
		return mContext.getResources().getString(
				RTool.string(mContext, name));
	}

	public static int array(String name) {
		return RTool.array(mContext, name);
	}

	public static int raw(String name) {
		return RTool.raw(mContext, name);
	}

	public static int color(String name) {
		return mContext.getResources().getColor(
				RTool.color(mContext, name));
	}

	public static XmlResourceParser xml(String name) {
		return mContext.getResources().getXml(
				RTool.xml(mContext, name));
	}

	public static int menu(String name) {
		return RTool.menu(mContext, name);
	}
	
	/**
	 * Scans the running processes for this process's pid and returns its name. It returns null if
	 * no entry matches.
	 */
	public static String getCurProcessName(Context context) {  
        int pid = android.os.Process.myPid();  
        ActivityManager activityManager = (ActivityManager) context  
                .getSystemService(Context.ACTIVITY_SERVICE);  
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager  
                .getRunningAppProcesses()) {  
            if (appProcess.pid == pid) {  
                return appProcess.processName;  
            }  
        }  
        return null;  
    } 
}
