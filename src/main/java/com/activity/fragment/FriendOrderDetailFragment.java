/*
 * Shows a paged list of share-reward orders placed by friends, loaded through
 * ShareRewardOrderLoader and drawn by MyModule, whose view holder fills one row per
 * ShareRewardOrderBean. When the list is empty, the base class's no-data view is relabelled, and
 * its jump text opens a web page on how to share and logs a collection event. When the fragment is
 * destroyed, the loader's data for the current load parameter is released.
 */
package com.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lf.app.App;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.goods.ShareRewardOrderBean;
import com.lf.coupon.logic.goods.ShareRewardOrderLoader;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.RVModule;
import com.lf.view.tools.SimpleFenYeFragment3;
import com.lf.view.tools.activity.WebActivity_old;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 好友订单详情
 */

public class FriendOrderDetailFragment extends SimpleFenYeFragment3<ShareRewardOrderBean> {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View v = super.getNoDataView();
        TextView tv = (TextView) v.findViewById(App.id("tv_nodata"));
        // Unlike tv, these two views are looked up in the fragment's root view rather than in the
        // no-data view v, so the fragment's layout must contain both ids or the setText calls
        // below fail.
        TextView tv_2 = (TextView) getView().findViewById(App.id("tv_nodata_2"));
        TextView tv_jump = (TextView) getView().findViewById(App.id("tv_nodata_jump"));
        tv.setText(App.string("fragment_underline_nodata_3"));
        tv_2.setText(App.string("fragment_underline_nodata_4"));
        tv_jump.setText(App.string("fragment_underline_add_des"));

        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web page's title reuses the jump text's own string, so the button label and
                // the page heading always match.
                Intent intent = new Intent(getActivity(), WebActivity_old.class);
                intent.putExtra("title", App.string("fragment_underline_add_des"));
                intent.putExtra("showUri", App.string("share_friends_how"));
                startActivity(intent);

                // The event is logged after the page is launched, and only when the jump text is
                // tapped.
                DataCollect.getInstance(getContext()).addEvent(getContext(),App.string("collect_agent"),"how_share_friend");
            }
        });
    }

    @Override
    public FenYeMapLoader2<ShareRewardOrderBean> getLoader() {
        // onDestroy calls this again to release mLoadParam, so it must return the same loader
        // instance that loaded the data.
        return ShareRewardOrderLoader.getInstance(getContext());
    }

    @Override
    public RVModule<ShareRewardOrderBean> getRVModule(LoadParam loadParam) {
        return new MyModule(loadParam);
    }

    @Override
    public void goToLoad(LoadParam param) {
        super.goToLoad(param);
    }

    public class MyModule extends BaseFenYeModule {
        public MyModule(LoadParam loadParam) {
            super(loadParam);
        }

        @Override
        public void onItemClick(View view, ShareRewardOrderBean order) {
            //no other operation
        }

        @Override
        public RVModule<ShareRewardOrderBean>.RVBaseViewHolder getViewHolder(ViewGroup viewGroup, Context context, int itemType) {
            // Inflating with a null parent means the row root's layout params are not resolved
            // against the RecyclerView.
            return new MySimpleViewHolder(View.inflate(FriendOrderDetailFragment.this.getContext(), App.layout("fragment_sharereward_recycleritem_receive"), null));
        }

        public class MySimpleViewHolder extends RVModule<ShareRewardOrderBean>.RVBaseViewHolder {

            public static final String TO = " ~ ";

            View mView;

            public MySimpleViewHolder(View view) {
                super(view);
                this.mView = view;
            }

            @Override
            public void onBindViewHolder(ShareRewardOrderBean data) {
                //订单时间
                TextView timeText = (TextView) mView.findViewById(App.id("fragment_sharereward_recycleritem_ordertime"));
                // This resource is a format string whose placeholder is filled by String.format
                // below with the date text.
                String timeFormat = App.string("fragment_sharereward_recycleritem_ordertime");
                // The create time must match this pattern exactly, including the literal ".0"
                // suffix. Otherwise parse throws, oriDate stays null and the raw text is shown.
                // Only the yyyy-MM-dd part ever reaches the screen.
                SimpleDateFormat orisdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.0");
                Date oriDate = null;
                try {
                    oriDate = orisdf.parse(data.getCreate_time());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // fall back to the raw time text when it could not be parsed
                timeText.setText(String.format(timeFormat, oriDate == null ? data.getCreate_time() : sdf.format(oriDate)));

                //状态描述
                TextView stateText = (TextView) mView.findViewById(App.id("fragment_sharereward_recycleritem_statedes"));
                // Status 1 shows the arrived text and 2 the expiry text; any other value,
                // including 0, shows the receive text.
                stateText.setText(App.string(data.getStatus() == 1 ? "activity_sharereward_arrivedaccount"
                        : data.getStatus() == 2 ? "fragment_sharereward_recycleritem_expiry" : "fragment_sharereward_recycleritem_receive"));

                //商品图片
                ImageView imageView = (ImageView) mView.findViewById(App.id("fragment_sharereward_recycleritem_image"));
                Glide.with(FriendOrderDetailFragment.this.getContext()).load(data.getGoods_image()).into(imageView);

                //商品描述
                TextView nameText = (TextView) mView.findViewById(App.id("fragment_sharereward_recycleritem_name"));
                nameText.setText(data.getGoods_name());

                //已返利金额
                TextView rewardMoney = (TextView) mView.findViewById(App.id("fragment_sharereward_recycleritem_rebatemoney"));
                // Status 1 shows the reward amount in red through HTML, and status 0 shows the
                // pending message. Any other status, including 2, which the state line above calls
                // expired, falls to the unpaid-or-refunded message. For example, a share_money of
                // 1.5 is shown as "1.50".
                if (data.getStatus() == 1) {
                    NumberFormat numberFormat = new DecimalFormat("0.00");//四舍五入保留2位小数
                    String rewardHtml = App.string("fragment_sharereward_recycleritem_arriveddes") +
                            "<font color='#cc0000'>" + numberFormat.format(data.getShare_money()) + "</font>" +
                            App.string("fragment_sharereward_recycleritem_arrivedmoney");
                    rewardMoney.setText(Html.fromHtml(rewardHtml));
                } else if (data.getStatus() == 0) {
                    rewardMoney.setText("待好友收货后返利");
                } else {
                    rewardMoney.setText("好友订单未付款或已申请退款");
                }

                //商品价格
                TextView money = (TextView) mView.findViewById(App.id("fragment_sharereward_recycleritem_money"));
                // The price is concatenated as it is, with no decimal formatting, unlike the
                // reward amount above.
                money.setText("¥" + data.getGoods_price());
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mLoadParam comes from the base class; release is skipped when it was never set.
        if (mLoadParam != null) {
            getLoader().release(mLoadParam);
        }
    }
}
