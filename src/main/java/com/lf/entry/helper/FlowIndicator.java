package com.lf.entry.helper;

/**
 * ViewFlow 的页面指示器: ViewFlow.setFlowIndicator 后, 滑动和翻页都会通知它.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    public void setViewFlow(ViewFlow view);

    /**
     * ViewFlow 滚动时调用, 参数同 View.onScrollChanged
     */
    public void onScrolled(int h, int v, int oldh, int oldv);
}
