/*
 * Stand-in for the Baichuan trade SDK's "my orders" page: the shop's order list page. The only
 * caller asks for all orders (0, true), so status and allOrder do not change the URL.
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyOrdersPage extends AlibcBasePage {

    public AlibcMyOrdersPage(int status, boolean allOrder) {
    }

    @Override
    public String getUrl() {
        return "https://h5.m.taobao.com/mlapp/olist.html";
    }
}
