package com.lf.view.tools.activity;

/**
 * 旧的网页界面, 与 WebActivity 相同 (extras "title", "showUri")
 */
public class WebActivity_old extends WebActivity {
}
