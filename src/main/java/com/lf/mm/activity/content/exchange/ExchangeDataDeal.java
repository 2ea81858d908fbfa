/*
 * Filters a goods list down to the entries of one type.
 */
package com.lf.mm.activity.content.exchange;

import com.lf.mm.control.exchange.bean.GoodsBean;

import java.util.ArrayList;
import java.util.List;

public class ExchangeDataDeal {
    public final static String TAG = "ExchangeDataManager";

    /**
     * Returns a new list, in input order, of the beans whose getmType equals goods_type; a null
     * goods_type or list throws NullPointerException, and an empty list gives an empty result.
     */
    public static ArrayList<GoodsBean> dealGoodsData(String goods_type, List<GoodsBean> datas) {
        ArrayList<GoodsBean> data = new ArrayList();
        for (GoodsBean bean : datas) {
            if (goods_type.equals(bean.getmType())) {
                data.add(bean);
            } else if (goods_type.equals(bean.getmType())) {
                data.add(bean);
            } else if (goods_type.equals(bean.getmType())) {
                data.add(bean);
            }
        }
        return data;
    }


}
