/*
 * Renders the rebate header, a row with span 2 that shows the user's avatar and rebate balance.
 * Tapping its rebate area opens RebateOrderActivity. onBindViewHolder stores the bound views in
 * fields and then calls refreshAccount, which fills them from CouponAccountManager and the
 * in-memory IncomeLoader snapshot.
 */
package com.my.coupon.modules;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.rebate.RebateOrderActivity;
import com.activity.view.tools.RVBaseModule;
import com.activity.view.tools.RVBaseViewHolder;
import com.lf.app.App;
import com.lf.coupon.logic.account.CouponAccountManager;
import com.lf.coupon.logic.money.IncomeLoader;
import com.lf.coupon.logic.money.IncomeSnapshot;
import com.lf.view.tools.imagecache.CircleImageView;
import com.mobi.tool.RTool;

public class RebateTitleModule extends RVBaseModule {
    /**
     * These views come from the holder bound last. refreshAccount writes into them, so it can only
     * be called after a bind has set them.
     */
    private CircleImageView mHeadImage;
    private TextView mRebateValue;
    private View mRebateLayout;


    public RebateTitleModule() {
        super(null);
    }

    @Override
    public void releaseResource(RVBaseViewHolder holder) {

    }

    @Override
    public int span() {
        return 2;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVBaseViewHolder.get(parent.getContext(), RTool.layout(parent.getContext(), "qq_layout_home_rebate"), parent);
    }

    @Override
    public void onBindViewHolder(final Context context, RVBaseViewHolder viewHolder, int position) {
        mHeadImage = (CircleImageView) viewHolder.getView(App.id("home_image_head"));
        mRebateValue = (TextView) viewHolder.getView(App.id("tv_rebate_value"));

        mRebateLayout = viewHolder.getView(App.id("layout_rebate"));
        // The click keeps the context given to this bind and starts the order screen from it.
        mRebateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myMoneyIntent = new Intent(context, RebateOrderActivity.class);
                context.startActivity(myMoneyIntent);
            }
        });

        refreshAccount(context);
    }

    @Override
    public int getItemType() {
        return RVItemType.TYPE_REBATE_TITLE;
    }

    /**
     * When logged in, it shows the user's icon and the rebate amount from the memory snapshot; if
     * no snapshot is loaded, the earlier text stays in place. When logged out, it shows the
     * default head image and a zero balance. Both branches call release before setting a new
     * image.
     */
    public void refreshAccount(Context context) {
        if (CouponAccountManager.getInstance(context).isLogin()) {
            mHeadImage.release();
            mHeadImage.setImagePath(CouponAccountManager.getInstance(context).getCouponUser().getIcon_url());
            IncomeSnapshot incomeSnapshot = IncomeLoader.getInstance(context).getMemorySnapshot();
            if (incomeSnapshot != null) {
                mRebateValue.setText("¥" + incomeSnapshot.getFlMoney() + "元");
            }
        } else {
            mHeadImage.release();
            mHeadImage.setImageDrawable(App.drawable("qq_image_default_head"));
            mRebateValue.setText("¥" + "0.0" + "元");
        }

    }

    @Override
    public void reshowResource(RVBaseViewHolder holder, Context context) {

    }
}
