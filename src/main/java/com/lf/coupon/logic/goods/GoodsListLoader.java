/*
 * Loads goods from getShopList.json in pages of 36, filtered by a search word and optional sort
 * and price range. loadResource, get and isReachBottom each turn their four arguments into a
 * LoadParam in the same way before passing it to the base class. Each JSON item is parsed field by
 * field into a GoodsBean. Items with a negative coupon amount, or where a JSON read fails, come
 * back as null. Refresh timing uses the NetEnumRefreshTime.Server mode.
 */
package com.lf.coupon.logic.goods;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.controler.tools.download.helper.NetEnumRefreshTime;
import com.lf.controler.tools.download.helper.NetRefreshBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表LOADER
 *
 */

public class GoodsListLoader extends FenYeMapLoader2<GoodsBean> {

    /**
     * Shared instance created lazily by getInstance; this class overrides no release, so nothing
     * here clears it.
     */
    public static GoodsListLoader mGoodsListLoader;
    private Context mContext;

    private GoodsListLoader(Context context) {
        super(context);
        // The application context is kept so the shared loader does not hold an activity.
        mContext = context.getApplicationContext();
        NetRefreshBean refreshBean = new NetRefreshBean(NetEnumRefreshTime.Server);
        setRefreshTime(refreshBean);
        // 设置分页加载的数量
        setPageCount(36);

    }

    public static GoodsListLoader getInstance(Context context) {
        if (mGoodsListLoader == null) {
            mGoodsListLoader = new GoodsListLoader(context);
        }
        return mGoodsListLoader;
    }

    @Override
    protected DownloadCheckTask initDownloadTask() {
        // The classification task sends codeVersion and appKey but, unlike getGoodsTask, no
        // universal parameters.
        DownloadCheckTask downloadCheckTask = GoodsTaskUrl.getClassificationTask(mContext);
        return downloadCheckTask;
    }

    @Override
    protected String getPageIndexNameOnWeb() {
        return "start_page";

    }

    @Override
    protected String getPageCountNameOnWeb() {
        return "size";
    }

    /**
     * @param keyword     关键词
     * @param sort        排序方式
     * @param price_above 最小金额
     * @param price_below 最大金额
     */
    public void loadResource(String keyword, String sort, String price_above, String price_below) {
        LoadParam param = new LoadParam();
        // word is always added, even when keyword is null or empty; sort, price_above and
        // price_below are added only when non-empty. Example: ("shoes", "", "10", null) sends
        // word=shoes and price_above=10 only.
        param.addParams("word", keyword);
        if (sort != null && sort.length() > 0) {
            param.addParams("sort", sort);
        }
        if (price_above != null && price_above.length() > 0) {
            param.addParams("price_above", price_above);
        }
        if (price_below != null && price_below.length() > 0) {
            param.addParams("price_below", price_below);
        }
        super.loadResource(param);
    }

    /**
     * @param keyword     关键词
     * @param sort        排序方式
     * @param price_above 最小金额
     * @param price_below 最大金额
     */
    public ArrayList<GoodsBean> get(String keyword, String sort, String price_above, String price_below) {
        // Builds the parameters exactly as loadResource does, then returns what the base get holds
        // for that parameter set.
        LoadParam param = new LoadParam();
        param.addParams("word", keyword);
        if (sort != null && sort.length() > 0) {
            param.addParams("sort", sort);
        }
        if (price_above != null && price_above.length() > 0) {
            param.addParams("price_above", price_above);
        }
        if (price_below != null && price_below.length() > 0) {
            param.addParams("price_below", price_below);
        }
        return super.get(param);
    }

    /**
     * @param keyword     关键词
     * @param sort        排序方式
     * @param price_above 最小金额
     * @param price_below 最大金额
     */
    public boolean isReachBottom(String keyword, String sort, String price_above, String price_below) {
        // Same parameter rules again, then delegates to the base isReachBottom for that parameter
        // set.
        LoadParam param = new LoadParam();
        param.addParams("word", keyword);
        if (sort != null && sort.length() > 0) {
            param.addParams("sort", sort);
        }
        if (price_above != null && price_above.length() > 0) {
            param.addParams("price_above", price_above);
        }
        if (price_below != null && price_below.length() > 0) {
            param.addParams("price_below", price_below);
        }
        return super.isReachBottom(param);
    }

    @Override
    public GoodsBean onParseBean(JSONObject jsonObject) {
        GoodsBean goodsBean = new GoodsBean();
        // Every key below is read with a getter that throws JSONException when it is absent.
        try {
            // A negative coupons_money marks the item invalid: null is returned before any other
            // field is read.
            double coupon_money = jsonObject.getDouble("coupons_money");
            if (coupon_money < 0) {
                goodsBean = null;
            } else {
                goodsBean.setCoupons_money(coupon_money);
                double commission = jsonObject.getDouble("commission");
                goodsBean.setCommission(commission);
                String coupons_denomination = jsonObject.getString("coupons_denomination");
                goodsBean.setCoupons_denomination(coupons_denomination);
                double goods_price = jsonObject.getDouble("goods_price");
                goodsBean.setGoods_price(goods_price);
                String coupons_id = jsonObject.getString("coupons_id");
                goodsBean.setCoupons_id(coupons_id);
                String coupons_link = jsonObject.getString("coupons_link");
                goodsBean.setCoupons_link(coupons_link);
                int coupons_num = jsonObject.getInt("coupons_num");
                goodsBean.setCoupons_num(coupons_num);
                int coupons_residual = jsonObject.getInt("coupons_residual");
                goodsBean.setCoupons_residual(coupons_residual);
                String end_time = jsonObject.getString("end_time");
                goodsBean.setEnd_time(end_time);
                String goods_id = jsonObject.getString("goods_id");
                goodsBean.setGoods_id(goods_id);
                String goods_image = jsonObject.getString("goods_image");
                goodsBean.setGoods_image(goods_image);
                String goods_info_url = jsonObject.getString("goods_info_url");
                goodsBean.setGoods_info_url(goods_info_url);
                // The sales count is read from the key goods_insales, not goods_sales.
                int goods_sales = jsonObject.getInt("goods_insales");
                goodsBean.setGoods_sales(goods_sales);
                String goods_link = jsonObject.getString("goods_link");
                goodsBean.setGoods_link(goods_link);
                String goods_name = jsonObject.getString("goods_name");
                goodsBean.setGoods_name(goods_name);
                String from_where = jsonObject.getString("from_where");
                goodsBean.setFrom_where(from_where);
                String goods_type = jsonObject.getString("goods_type");
                goodsBean.setGoods_type(goods_type);
                String id = jsonObject.getString("id");
                goodsBean.setId(id);
                double income_ratio = jsonObject.getDouble("income_ratio");
                goodsBean.setIncome_ratio(income_ratio);
                String promote_links = jsonObject.getString("promote_links");
                goodsBean.setPromote_links(promote_links);
                String shop_id = jsonObject.getString("shop_id");
                goodsBean.setShop_id(shop_id);
                String shop_name = jsonObject.getString("shop_name");
                goodsBean.setShop_name(shop_name);
                String shop_type = jsonObject.getString("shop_type");
                goodsBean.setShop_type(shop_type);
                String shop_wang = jsonObject.getString("shop_wang");
                goodsBean.setShop_wang(shop_wang);
                String start_time = jsonObject.getString("start_time");
                goodsBean.setStart_time(start_time);
                int cut_money = jsonObject.getInt("cut_money");
                goodsBean.setCut_money(cut_money);
                // These three arrive as strings and are converted here; for example "1", "2.5" and
                // "0.8" give 1, 2.5 and 0.8.
                String need_share = jsonObject.getString("need_share");
                String share_money = jsonObject.getString("share_money");
                String rebate_money = jsonObject.getString("rebate_money");
                goodsBean.setNeed_share(Integer.parseInt(need_share));
                goodsBean.setShare_money(Double.parseDouble(share_money));
                goodsBean.setRebate_money(Double.parseDouble(rebate_money));
            }
        } catch (JSONException e) {
            // A missing or mistyped key makes the whole item null, even though earlier setters
            // already ran.
            goodsBean = null;
            e.printStackTrace();
        }
        return goodsBean;
    }
}
