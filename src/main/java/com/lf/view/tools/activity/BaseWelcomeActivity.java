/*
 * Holds a splash screen until every named loading step reports done. A subclass registers step
 * names, marks each one finished and sets a target class. The target is then launched once with
 * the stored extras and this screen finishes. Both lists ignore duplicates, so the order steps
 * finish in does not matter.
 */
package com.lf.view.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

/**
 * 开启界面基类: 子类用 addLoadProgressName 登记要等待的加载步骤, 完成时调用 loadProgressDone。
 * 所有登记的步骤都完成后, 打开 setGoToClass 指定的界面并关闭自己。
 */
public abstract class BaseWelcomeActivity extends Activity {

    private ArrayList<String> mLoadProgressNames = new ArrayList<String>();
    private ArrayList<String> mDoneNames = new ArrayList<String>();
    private String mGoToClassName;
    private Bundle mGoToExtras;
    /**
     * Set before the launch, so later done calls or the posted check cannot start the target a
     * second time.
     */
    private boolean mIsGone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 子类在 onCreate 中登记步骤, 之后再检查一次(没有登记任何步骤时直接跳转)
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                checkAllDone();
            }
        });
    }

    /**
     * 设置全部步骤完成后要打开的界面
     */
    protected void setGoToClass(String className, Bundle extras) {
        mGoToClassName = className;
        mGoToExtras = extras;
    }

    /**
     * 登记一个需要等待的步骤
     */
    protected void addLoadProgressName(String name) {
        if (!mLoadProgressNames.contains(name)) {
            mLoadProgressNames.add(name);
        }
    }

    /**
     * 某个步骤已完成(不论成功与否)
     */
    protected void loadProgressDone(String name) {
        if (!mDoneNames.contains(name)) {
            mDoneNames.add(name);
        }
        checkAllDone();
    }

    private void checkAllDone() {
        // With no steps registered, containsAll on an empty list is true, so only a missing target
        // class holds the jump back.
        if (mIsGone || mGoToClassName == null || !mDoneNames.containsAll(mLoadProgressNames)) {
            return;
        }
        mIsGone = true;
        Intent intent = new Intent();
        intent.setClassName(this, mGoToClassName);
        if (mGoToExtras != null) {
            intent.putExtras(mGoToExtras);
        }
        startActivity(intent);
        finish();
    }
}
