/*
 * Loads the rebate record list page by page and parses each server entry into a RebateRecord.
 * Paging comes from FenYeMapLoader2, which this class configures with the request task from
 * RebateTaskUrl and the server's names for the page index and page size; the loadResource, get,
 * refreshResource and isReachBottom overrides only delegate to it. onParseBean turns one JSON
 * entry into a record and returns null for entries with an empty msg_id and status 2. One shared
 * loader comes from getInstance and is dropped by release.
 */
package com.lf.coupon.logic.rebate;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.controler.tools.download.helper.LoadParam;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//分页加载  返利记录列表
public class RebateRecordFenYeLoader extends FenYeMapLoader2<RebateRecord> {
    private Context mContext;
    private static RebateRecordFenYeLoader mRebateRecordFenYeLoader;

    /**
     * Only the first call's context is kept; later calls return the same loader regardless of the
     * context passed.
     */
    public static RebateRecordFenYeLoader getInstance(Context context) {
        if (mRebateRecordFenYeLoader == null) {
            mRebateRecordFenYeLoader = new RebateRecordFenYeLoader(context);
        }
        return mRebateRecordFenYeLoader;
    }

    private RebateRecordFenYeLoader(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected DownloadCheckTask initDownloadTask() {
        return RebateTaskUrl.getRebateRecordTask(mContext);
    }

    @Override
    protected String getPageIndexNameOnWeb() {
        // Name of the page number parameter on the server side; the page size goes under "size"
        // below.
        return "start_page";
    }

    @Override
    protected String getPageCountNameOnWeb() {
        return "size";
    }

    @Override
    public void loadResource(LoadParam loadParam) {
        super.loadResource(loadParam);
    }

    @Override
    public ArrayList<RebateRecord> get(LoadParam lp) {
        ArrayList<RebateRecord> listRebate = super.get(lp);
        return listRebate;
    }

    @Override
    public void refreshResource(LoadParam lp) {
        super.refreshResource(lp);
    }

    @Override
    public boolean isReachBottom(LoadParam lp) {
        return super.isReachBottom(lp);
    }

    @Override
    public RebateRecord onParseBean(JSONObject json) {
        // Fields before the skip check are set first, so a missing key among them throws before
        // the check and returns a partly filled record.
        RebateRecord rebateRecord = new RebateRecord();
        try {
            rebateRecord.setApp_key(json.getString("app_key"));
            // Must be set before the item loop, because each item's picture URL is built from
            // getIcon_url; moved after it, the prefix would be null and the URL would start with
            // "null".
            rebateRecord.setIcon_url(json.getString("icon_url"));

            String string_auction_infos = json.getString("auction_infos"); //订单列表
            ArrayList<RebateOrder> auction_infoList = new ArrayList<>();
            if (string_auction_infos != null && string_auction_infos.length() > 0) {
                JSONArray auction_infos = new JSONArray(string_auction_infos);
                for (int i = 0; i < auction_infos.length(); i++) {
                    JSONObject auction_info = (JSONObject) auction_infos.get(i);
                    RebateOrder rebateOrder = new RebateOrder();
                    rebateOrder.setDetail_order_id(auction_info.getString("detail_order_id"));
                    rebateOrder.setAuction_id(auction_info.getString("auction_id"));
                    rebateOrder.setReal_pay(auction_info.getString("real_pay"));
                    // For example, an icon_url of "prefix/" and an auction_pict_url of "a.jpg"
                    // give "prefix/a.jpg".
                    rebateOrder.setAuction_pict_url(rebateRecord.getIcon_url() + auction_info.getString("auction_pict_url"));
                    rebateOrder.setAuction_title(auction_info.getString("auction_title"));
                    rebateOrder.setAuction_amount(auction_info.getString("auction_amount"));
                    auction_infoList.add(rebateOrder);
                }
            }
            rebateRecord.setAuction_infos(auction_infoList);

            rebateRecord.setBuyer_id(json.getString("buyer_id"));
            rebateRecord.setCreate_time(json.getString("create_time"));
            rebateRecord.setFailure_info(json.getString("failure_info"));
            rebateRecord.setFrom_where(json.getString("from_where"));
            rebateRecord.setGoods_name(json.getString("goods_name"));
            rebateRecord.setGoods_price(json.getDouble("goods_price"));
            rebateRecord.setId(json.getInt("id"));
            rebateRecord.setIs_show(json.getInt("is_show"));
            rebateRecord.setMsg_id(json.getString("msg_id"));
            rebateRecord.setOrder_num(json.getString("order_num"));
            rebateRecord.setOrder_status(json.getInt("order_status"));
            rebateRecord.setPub_app_key(json.getString("pub_app_key"));
            rebateRecord.setRebate_money(json.getDouble("rebate_money"));

            // 无 msg_id 且状态为 2 的记录不返回
            if (json.getString("msg_id") != null && json.getString("msg_id").length() == 0 && json.getInt("status") == 2) {
                rebateRecord = null;
            } else {
                rebateRecord.setStatus(json.getInt("status"));
                rebateRecord.setUpdate_time(json.getString("update_time"));
                rebateRecord.setUser_id(json.getString("user_id"));
                rebateRecord.setIs_true(json.getInt("is_true"));
            }

        } catch (JSONException e) {
            // On a missing or mistyped key the record built so far is returned, not null, with
            // later fields left at their defaults.
            Log.d("RebateRecordFenYeLoader", "解析异常--->" + e.toString());
            e.printStackTrace();
        }
        return rebateRecord;
    }

    @Override
    public void release() {
        mContext = null;
        // Clearing the static reference makes the next getInstance build a new loader with the
        // context passed then.
        mRebateRecordFenYeLoader = null;
        super.release();
    }
}
