/*
 * Stand-in for the Baichuan trade SDK's trade result: a holder of the paid order ids. The stand-in
 * SDK never builds one (it takes no payments).
 */
package com.alibaba.baichuan.trade.biz.context;

import java.util.ArrayList;
import java.util.List;

public class AlibcTradeResult {

    public PayResult payResult = new PayResult();

    public static class PayResult {
        public List<String> paySuccessOrders = new ArrayList<String>();
    }
}
