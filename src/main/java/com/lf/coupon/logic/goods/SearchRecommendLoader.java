/*
 * Loads pages of recommended items and turns each JSON item into a TaoKeBean. getInstance hands
 * out one shared instance, and release drops it so the next getInstance builds a new one. The
 * request comes from GoodsTaskUrl.getRecommendTaoBaoKeTask. The paging base class is given
 * start_page as the page-index name and size as the page-size name.
 */
package com.lf.coupon.logic.goods;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRecommendLoader extends FenYeMapLoader2<TaoKeBean> {

    /**
     * Shared instance. Only the context passed when it is first created is kept, and later
     * callers' contexts are ignored until release clears this field.
     */
    private static SearchRecommendLoader mSearchRecommendLoader;
    private Context mContext;

    public static SearchRecommendLoader getInstance(Context context) {
        if (mSearchRecommendLoader == null) {
            mSearchRecommendLoader = new SearchRecommendLoader(context);
        }
        return mSearchRecommendLoader;
    }

    private SearchRecommendLoader(Context notNullContext) {
        super(notNullContext);
        mContext = notNullContext;
        setStartMethod(1);
        setStartIndex(1);
    }


    @Override
    protected DownloadCheckTask initDownloadTask() {
        return GoodsTaskUrl.getRecommendTaoBaoKeTask(mContext);
    }


    @Override
    protected String getPageIndexNameOnWeb() {
        return "start_page";
    }

    @Override
    protected String getPageCountNameOnWeb() {
        return "size";
    }

    @Override
    public TaoKeBean onParseBean(JSONObject json) {
        TaoKeBean taokeBean = new TaoKeBean();
        try {
            // A missing or mistyped key raises JSONException, which stops filling at that key, and
            // the bean is still returned. For example, without "title" the item URL through the
            // preview images are set, while title and every later field keep their defaults.
            taokeBean.setItem_url(json.getString("itemUrl"));
            taokeBean.setNick(json.getString("nick"));
            taokeBean.setNum_iid(json.getLong("numIid"));
            taokeBean.setPict_url(json.getString("pictUrl"));
            taokeBean.setProvcity(json.getString("provcity"));
            taokeBean.setReserve_price(json.getString("reservePrice"));
            taokeBean.setSeller_id(json.getInt("sellerId"));

            JSONArray smallArray = json.getJSONArray("smallImages");
            // An empty smallImages array gives a zero-length preview array, and three entries give
            // a String[3] in the same order.
            String[] smallimage = new String[smallArray.length()];
            for (int i = 0; i < smallArray.length(); i++) {
                smallimage[i] = smallArray.getString(i);
            }
            taokeBean.setPreviewimage(smallimage);
            taokeBean.setTitle(json.getString("title"));
            taokeBean.setUser_type(json.getInt("userType"));
            taokeBean.setVolume(json.getInt("volume"));
            taokeBean.setZk_final_price(json.getString("zkFinalPrice"));
            taokeBean.setTkRate(json.getString("tkRate"));
            taokeBean.setFrom_where(json.getString("from_where"));
            taokeBean.setShare_money(json.getDouble("share_money"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return taokeBean;
    }


    @Override
    public void release() {
        super.release();
        mSearchRecommendLoader = null;
    }
}
