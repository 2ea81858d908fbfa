package com.lf.view.tools;

import com.lf.controler.tools.download.helper.LoadParam;

import java.util.List;

/**
 * 每页是一个 SimpleFenYeFragment3 列表的 TabActivity：第 i 页用 loadParams 的第 i 个参数加载。
 */
public abstract class TabListActivity extends TabActivity {

    protected void setupViewPager(List<TabActivity.Page> pages, List<LoadParam> loadParams) {
        for (int i = 0; i < pages.size(); i++) {
            // 页面的 View 还没建好，只记下参数，由 fragment 的 onActivityCreated 开始加载
            ((SimpleFenYeFragment3<?>) pages.get(i).mFragment).setLoadParam(loadParams.get(i));
        }
        setupViewPager(pages);
    }
}
