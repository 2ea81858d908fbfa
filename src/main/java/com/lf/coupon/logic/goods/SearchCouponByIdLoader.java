/*
 * Looks up one product by id through BeanNetLoader. initDownloadTask builds the request from
 * GoodsTaskUrl and the GET parameters given to addParam, so addParam must be called before a load.
 * onParse accepts an ok reply with no data object, and onParseBean chooses the bean class from the
 * fields present.
 */
package com.lf.coupon.logic.goods;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.BeanNetLoader;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.controler.tools.download.helper.Result;

import java.util.Map;

import org.json.JSONObject;

/**
 * 按商品 id 查找商品: 有优惠券时 get() 为 GoodsBean, 淘客商品为 SearchTaoKeBean, 找不到为 null
 */
public class SearchCouponByIdLoader extends BeanNetLoader {

    private Context mContext;
    private LoadParam mLoadParam;

    public SearchCouponByIdLoader(Context context) {
        // Starts with no bean, so get() is null until a load succeeds.
        super(context, null);
        mContext = context;
    }

    /**
     * Only the GET map of this LoadParam is used; its POST parameters are ignored.
     */
    public void addParam(LoadParam loadParam) {
        mLoadParam = loadParam;
    }

    @Override
    protected DownloadCheckTask initDownloadTask() {
        DownloadCheckTask task = GoodsTaskUrl.getCouponById(mContext);
        for (Map.Entry<String, String> entry : mLoadParam.getParams().entrySet()) {
            task.addParams(entry.getKey(), entry.getValue());
        }
        return task;
    }

    @Override
    protected Result<Object> onParse(String body) {
        Result<Object> ret = new Result<Object>();
        try {
            JSONObject jo = new JSONObject(body);
            if ("ok".equals(jo.getString("status"))) {
                JSONObject data = jo.optJSONObject("data");
                // A missing or non-object data value still counts as success, and parse then
                // stores null as the bean.
                ret.mBean = data == null ? null : onParseBean(data);
                ret.mIsSuccess = true;
            } else {
                // mIsSuccess keeps its default false here and in the catch.
                ret.mMessage = jo.optString("message");
            }
        } catch (Exception e) {
            ret.mMessage = e.toString();
        }
        return ret;
    }

    @Override
    public Object onParseBean(JSONObject data) {
        if (data.has("coupons_id")) {
            // Goes through the JSON text so fastjson can map properties onto the bean by name.
            return JSON.parseObject(data.toString(), GoodsBean.class);
        }
        return JSON.parseObject(data.toString(), SearchTaoKeBean.class);
    }
}
