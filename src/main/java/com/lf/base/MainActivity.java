/*
 * Activity that shows the layout named activity_main, found by name at run time through RTool.
 */
package com.lf.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mobi.tool.RTool;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RTool.layout(this, "activity_main"));
    }
}
