/*
 * Stand-in for the Baichuan trade SDK's page base: a page is the URL AlibcTrade.show loads.
 */
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {

    public abstract String getUrl();
}
