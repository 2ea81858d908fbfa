/*
 * Draws a sort bar with four options (overall, sales, high coupon value and price) and reports the
 * chosen sort key to the hosting activity. onAttach takes the activity as the SortClickListener,
 * and onViewCreated looks up each option's text and underline and marks the overall option as
 * chosen. Each tap redraws the highlight through changeSortChosenView and passes the same key to
 * clickSort. The price option toggles between ascending and descending through mPriceState, which
 * every other option resets. show and hide only toggle the whole bar, so they need the view to
 * have been created.
 */
package com.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobi.tool.RTool;

public class SearchSortFragment extends Fragment {

    /**
     * Counts price taps since another option was last chosen; an even count sends lowgoodprice and
     * an odd count sends highgoodprice. Tapping price three times gives counts 0, 1 and 2, and so
     * the keys low, high, low. Tapping sales sets the count back to 0, so the next price tap is
     * low again.
     */
    private int mPriceState;

    private RelativeLayout mTotalLayout;
    private TextView mTotalText;
    private View mTotalChosenLine;

    private RelativeLayout mSaleLayout;
    private TextView mSaleText;
    private View mSaleChosenLine;

    private RelativeLayout mHighCouponPriceLayout;
    private TextView mHighCouponPriceText;
    private View mHighCouponPriceChosenLine;

    private RelativeLayout mPriceLayout;
    private TextView mPriceText;
    private View mPriceChosenLine;
    private ImageView mPriceImage;

    private View mSortLayout;

    /**
     * Set from the attached context, so the hosting activity must implement SortClickListener; any
     * other host makes the cast in onAttach throw ClassCastException.
     */
    public SortClickListener mSortClickListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mSortClickListener = (SortClickListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(RTool.layout(getActivity(), "fragment_search_sort"), null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view that changeSortChosenView touches is looked up here, before its first call at
        // the end of this method. Calling it earlier, or calling show or hide before this runs,
        // would dereference null fields.
        mSortLayout = view.findViewById(RTool.id(getActivity(), "fragment_search_sort_layout"));

        mTotalLayout = (RelativeLayout) view.findViewById(RTool.id(getActivity(), "fragment_search_sort_total_layout"));
        mTotalText = (TextView) view.findViewById(RTool.id(getActivity(), "fragment_search_sort_total"));
        mTotalChosenLine = view.findViewById(RTool.id(getActivity(), "fragment_search_sort_total_chosenline"));
        mTotalLayout.setOnClickListener(mOnClickListener);

        mSaleLayout = (RelativeLayout) view.findViewById(RTool.id(getActivity(), "fragment_search_sort_sale_layout"));
        mSaleText = (TextView) view.findViewById(RTool.id(getActivity(), "fragment_search_sort_sale"));
        mSaleChosenLine = view.findViewById(RTool.id(getActivity(), "fragment_search_sort_sale_chosenline"));
        mSaleLayout.setOnClickListener(mOnClickListener);

        mHighCouponPriceLayout = (RelativeLayout) view.findViewById(RTool.id(getActivity(), "fragment_search_sort_higncouponprice_layout"));
        mHighCouponPriceText = (TextView) view.findViewById(RTool.id(getActivity(), "fragment_search_sort_highcouponprice"));
        mHighCouponPriceChosenLine = view.findViewById(RTool.id(getActivity(), "fragment_search_sort_highcouponprice_chosenline"));
        mHighCouponPriceLayout.setOnClickListener(mOnClickListener);

        mPriceLayout = (RelativeLayout) view.findViewById(RTool.id(getActivity(), "fragment_search_sort_price_layout"));
        mPriceText = (TextView) view.findViewById(RTool.id(getActivity(), "fragment_search_sort_price"));
        mPriceChosenLine = view.findViewById(RTool.id(getActivity(), "fragment_search_sort_price_chosenline"));
        mPriceImage = (ImageView) view.findViewById(RTool.id(getActivity(), "fragment_search_sort_price_image"));
        mPriceLayout.setOnClickListener(mOnClickListener);

        // The initial highlight on the overall option is only drawn, not reported: clickSort is
        // not called here.
        changeSortChosenView("");
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are matched by identity against the stored layouts, so only clicks on the four
            // layouts set in onViewCreated do anything.
            if (v == mTotalLayout) {
                mPriceState = 0;
                changeSortChosenView("");
                mSortClickListener.clickSort("");
            } else if (v == mSaleLayout) {
                mPriceState = 0;
                changeSortChosenView("sale");
                mSortClickListener.clickSort("sale");
            } else if (v == mHighCouponPriceLayout) {
                mPriceState = 0;
                changeSortChosenView("highpricecoupon");
                mSortClickListener.clickSort("highpricecoupon");
            } else if (v == mPriceLayout) {
                // The count is read before it is incremented, so the first tap after a reset uses
                // 0 and shows the low-price arrow.
                if (mPriceState % 2 == 0) {
                    changeSortChosenView("lowgoodprice");
                    mSortClickListener.clickSort("lowgoodprice");
                } else if (mPriceState % 2 == 1) {
                    changeSortChosenView("highgoodprice");
                    mSortClickListener.clickSort("highgoodprice");
                }
                mPriceState++;
            }
        }
    };

    public void show() {
        mSortLayout.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE removes the bar from the layout entirely, unlike the INVISIBLE underlines, which
        // keep their space.
        mSortLayout.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    public void changeSortChosenView(String sorts) {
        // Each branch colours the chosen option's text with the main colour and shows its
        // underline. It resets every other option to the module_1_text_2_1 text appearance with an
        // INVISIBLE underline, so exactly one option looks chosen after any call. Applying the
        // style again is what clears the main colour set by an earlier call.
        if ("".equals(sorts)) {
            mTotalText.setTextColor(getResources().getColor(RTool.color(getActivity(), "main")));
            mTotalChosenLine.setVisibility(View.VISIBLE);

            mSaleText.setTextAppearance(getActivity(), RTool.style(getActivity(),"module_1_text_2_1"));
            mSaleChosenLine.setVisibility(View.INVISIBLE);

            mHighCouponPriceText.setTextAppearance(getActivity(), RTool.style(getActivity(), "module_1_text_2_1"));
            mHighCouponPriceChosenLine.setVisibility(View.INVISIBLE);

            // Outside the price branch the price arrow goes back to the neutral
            // activity_goods_price image, so no direction shows while another sort is active.
            mPriceImage.setImageDrawable(getResources().getDrawable(RTool.drawable(getActivity(), "activity_goods_price")));
            mPriceText.setTextAppearance(getActivity(), RTool.style(getActivity(), "module_1_text_2_1"));
            mPriceChosenLine.setVisibility(View.INVISIBLE);
        } else if ("sale".equals(sorts)) {
            mTotalText.setTextAppearance(getActivity(), RTool.style(getActivity(),"module_1_text_2_1"));
            mTotalChosenLine.setVisibility(View.INVISIBLE);

            mSaleText.setTextColor(getResources().getColor(RTool.color(getActivity(), "main")));
            mSaleChosenLine.setVisibility(View.VISIBLE);

            mHighCouponPriceText.setTextAppearance(getActivity(), RTool.style(getActivity(), "module_1_text_2_1"));
            mHighCouponPriceChosenLine.setVisibility(View.INVISIBLE);

            mPriceImage.setImageDrawable(getResources().getDrawable(RTool.drawable(getActivity(), "activity_goods_price")));
            mPriceText.setTextAppearance(getActivity(), RTool.style(getActivity(), "module_1_text_2_1"));
            mPriceChosenLine.setVisibility(View.INVISIBLE);
        } else if ("highpricecoupon".equals(sorts)) {
            mTotalText.setTextAppearance(getActivity(), RTool.style(getActivity(),"module_1_text_2_1"));
            mTotalChosenLine.setVisibility(View.INVISIBLE);

            mSaleText.setTextAppearance(getActivity(), RTool.style(getActivity(),"module_1_text_2_1"));
            mSaleChosenLine.setVisibility(View.INVISIBLE);

            mHighCouponPriceText.setTextColor(getResources().getColor(RTool.color(getActivity(), "main")));
            mHighCouponPriceChosenLine.setVisibility(View.VISIBLE);

            mPriceImage.setImageDrawable(getResources().getDrawable(RTool.drawable(getActivity(), "activity_goods_price")));
            mPriceText.setTextAppearance(getActivity(), RTool.style(getActivity(), "module_1_text_2_1"));
            mPriceChosenLine.setVisibility(View.INVISIBLE);
        } else {
            mTotalText.setTextAppearance(getActivity(), RTool.style(getActivity(),"module_1_text_2_1"));
            mTotalChosenLine.setVisibility(View.INVISIBLE);

            mSaleText.setTextAppearance(getActivity(), RTool.style(getActivity(),"module_1_text_2_1"));
            mSaleChosenLine.setVisibility(View.INVISIBLE);

            mHighCouponPriceText.setTextAppearance(getActivity(), RTool.style(getActivity(), "module_1_text_2_1"));
            mHighCouponPriceChosenLine.setVisibility(View.INVISIBLE);

            if ("lowgoodprice".equals(sorts)) {
                mPriceImage.setImageDrawable(getResources().getDrawable(RTool.drawable(getActivity(), "activity_goods_price_low")));
            } else if ("highgoodprice".equals(sorts)) {
                mPriceImage.setImageDrawable(getResources().getDrawable(RTool.drawable(getActivity(), "activity_goods_price_high")));
            }
            mPriceText.setTextColor(getResources().getColor(RTool.color(getActivity(), "main")));
            mPriceChosenLine.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Receives the same key that was just highlighted: an empty string for overall, or sale,
     * highpricecoupon, lowgoodprice or highgoodprice.
     */
    public interface SortClickListener {
        void clickSort(String sort);
    }
}
