/*
 * Row shown when loading more items fails: a centered TextView showing mLoadLoadFailedText that
 * calls LoadFailListener.loadMore when tapped, so the list can retry. The view is built in code
 * with mContext, which onCreateViewHolder sets just before building it.
 */
package com.activity.view.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lf.view.tools.UnitConvert;
import com.my.coupon.modules.RVItemType;

public class RVLoadMoreFailModule extends RVBaseModule{
    private Context mContext;
    /**
     * Static and public, so a new value applies to rows built later by any instance.
     */
    public static String mLoadLoadFailedText="Load failed，try again!";
    public LoadFailListener mLoadFailListener;
    public RVLoadMoreFailModule(){
        super(null);
    }
    @Override
    public void releaseResource(RVBaseViewHolder holder) {
        this.mContext=null;

    }

    @Override
    public int span() {
        return 2;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.mContext=parent.getContext();
        return RVBaseViewHolder.get(mContext,getLoadFailedView(),parent);
	}

    @Override
    public void onBindViewHolder(Context context, RVBaseViewHolder viewHolder, int position) {
        viewHolder.mConvertView.setOnClickListener(mOnClickListener);
	}

    @Override
    public int getItemType() {
        return RVItemType.TYPE_LOADFAIL;
    }

    public View getLoadFailedView(){
        // The height comes from 40 through UnitConvert.DpToPx and becomes the row's fixed height
        // at full width.
        int height= UnitConvert.DpToPx(mContext,40);

        TextView textView=new TextView(mContext);
        textView.setText(mLoadLoadFailedText);
        textView.setGravity(Gravity.CENTER);


        AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,height);
        textView.setLayoutParams(layoutParams);

        return textView;
    }

    public void setLoadFailListener(LoadFailListener loadFailListener) {
        this.mLoadFailListener = loadFailListener;
    }

    @Override
    public void reshowResource(RVBaseViewHolder holder, Context context) {
        this.mContext=context;

	}

    /**
     * Created once per module and attached on every bind; mLoadFailListener is read only when a
     * tap happens, so setting it late still works, and a null value leaves taps ignored.
     */
    View.OnClickListener mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mLoadFailListener !=null){
                mLoadFailListener.loadMore();
            }

        }
    };

    public interface LoadFailListener {
        void loadMore();
    }
}
