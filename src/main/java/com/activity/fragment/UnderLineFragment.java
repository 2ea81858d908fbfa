/*
 * Lists the current user's friends as a paged list built on SimpleFenYeFragment3, one row per
 * friend with name, avatar and creation time. Through getLoader and getRVModule this class gives
 * the base class UnderLineLoader and a row module that binds each JSON item. It also supplies the
 * user_id load parameter and the text of the empty-list view. On destroy, the load parameter is
 * released from the loader.
 */
package com.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lf.app.App;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.goods.UnderLineLoader;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.RVModule;
import com.lf.view.tools.SimpleFenYeFragment3;
import com.lf.view.tools.activity.WebActivity_old;
import com.lf.view.tools.imagecache.CircleImageView;

import org.json.JSONObject;

public class UnderLineFragment extends SimpleFenYeFragment3<JSONObject> {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The request carries only the current user's id, taken from the account manager.
        LoadParam loadParam = new LoadParam();
        loadParam.addParams("user_id", CouponAccountManager.getInstance(getActivity()).getCouponUser().getUser_id());
        goToLoad(loadParam);
        // The first label comes from the base class's no-data view, while the second label and the
        // link are looked up in the whole fragment view. tv_nodata must therefore sit inside the
        // no-data view, and the other two ids only need to be somewhere in this fragment's layout.
        View v = super.getNoDataView();
        TextView tv = (TextView) v.findViewById(App.id("tv_nodata"));
        TextView tv_2 = (TextView) getView().findViewById(App.id("tv_nodata_2"));
        TextView tv_jump = (TextView) getView().findViewById(App.id("tv_nodata_jump"));
        tv.setText(App.string("fragment_underline_nodata_3"));
        tv_2.setText(App.string("fragment_underline_nodata_4"));
        tv_jump.setText(App.string("fragment_underline_add_des"));
        // The link opens a web page whose title and address both come from string resources, and
        // it logs the how_share_friend event under collect_agent.
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity_old.class);
                intent.putExtra("title", App.string("fragment_underline_add_des"));
                intent.putExtra("showUri", App.string("share_friends_how"));
                startActivity(intent);
                DataCollect.getInstance(getContext()).addEvent(getContext(), App.string("collect_agent"), "how_share_friend");
            }
        });
    }

    /**
     * Row module passed to the base class for each load parameter; it builds MySimpleViewHolder
     * rows from the fragment_underline_item layout.
     */
    public class MyModule extends SimpleFenYeFragment3<JSONObject>.BaseFenYeModule {

        public MyModule(LoadParam loadParam) {
            super(loadParam);
        }

        @Override
        public RVBaseViewHolder getViewHolder(ViewGroup viewGroup, Context context, int itemType) {
            return new MySimpleViewHolder(View.inflate(UnderLineFragment.this.getContext(), App.layout("fragment_underline_item"), null));
        }

        @Override
        public void onItemClick(View view, JSONObject baseData) {

        }

        public class MySimpleViewHolder extends RVBaseViewHolder {

            public static final String TO = " ~ ";
            View mView;

            public MySimpleViewHolder(View itemView) {
                super(itemView);
                mView = itemView;
            }

            @Override
            public void onBindViewHolder(JSONObject data) {
                CircleImageView head = (CircleImageView) mView.findViewById(App.id("image_head"));
                TextView name = (TextView) mView.findViewById(App.id("tv_name"));
                TextView time = (TextView) mView.findViewById(App.id("tv_time"));
                // Fields are filled in order, so a missing key stops binding there: without
                // friend_name, neither the time nor the avatar is set.
                try {
                    name.setText(data.getString("friend_name"));
                    time.setText(data.getString("create_time"));
                    head.setImagePath(data.getString("friend_icon"));
                } catch (Exception e) {

                }
            }
        }
    }


    @Override
    public FenYeMapLoader2<JSONObject> getLoader() {
        return UnderLineLoader.getInstance(getContext());
    }

    @Override
    public RVModule<JSONObject> getRVModule(LoadParam loadParam) {
        return new MyModule(loadParam);
    }

    @Override
    public void goToLoad(LoadParam param) {
        super.goToLoad(param);
    }

    @Override
    public void setLoadStatus(int status) {
        super.setLoadStatus(status);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases this fragment's parameter from the loader returned by getLoader; the check
        // skips the call when the base class holds no parameter.
        if (mLoadParam != null) getLoader().release(mLoadParam);
    }
}
