/*
 * Footer row for a module-based list that shows one of three states: a loading spinner, a
 * load-failed text or a load-over text. Each holder it creates has a view of its own (a view has
 * one parent, and RecyclerView may make a second holder, e.g. for a change animation); setStatus
 * shows on the view of the holder bound last. Binding the row switches it to loading unless
 * loading is over or has failed. Clicking it in the failed state calls the listener's onLoad.
 */
package com.lf.view.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.coupon_logic.R;

public class LoadModule extends RVNoDataModule {
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_LOAD_OVER = 1;
    public static final int STATUS_LOAD_FAILEd = 2;
    View mView;
    /**
     * Starts at -1, which matches no status, so the first setStatus call with any of the three
     * constants always counts as a change.
     */
    int mStatus = -1;

    OnLoadListener mOnLoadListener;

    public LoadModule(Context context) {
        super(R.layout.shop_layout_load);
        // Inflated with no parent; it takes setStatus until a holder's view is bound.
        mView = View.inflate(context, mLayoutId, null);
    }

    @Override
    public RVBaseViewHolder getViewHolder(ViewGroup parent, Context context, int viewType) {
        return new RVBaseViewHolder(View.inflate(context, mLayoutId, null)) {
            @Override
            public void onBindViewHolder(Object item) {
                if (LoadModule.this.mView != mView) {
                    // this holder's view shows the row now: it takes the current status
                    LoadModule.this.mView = mView;
                    int status = mStatus;
                    mStatus = -1;
                    setStatus(status);
                }
                // Switches to loading only when a listener is set; once loading is over or has
                // failed, a rebind leaves that state alone.
                if (mOnLoadListener != null && mStatus != STATUS_LOAD_OVER &&
                        mStatus != STATUS_LOAD_FAILEd) {
                    setStatus(STATUS_LOADING);
                }
            }
        };
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    /**
     * Returns true only when the status differs from the current one. A value other than the three
     * constants is stored and returns true but changes no visibility.
     */
    public boolean setStatus(int status) {
        boolean changed = false;
        if (mStatus != status) {
            mStatus = status;
            if (mStatus == STATUS_LOADING) {
                mView.findViewById(R.id.load_progress_loading).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.load_text_load_failed).setVisibility(View.GONE);
                mView.findViewById(R.id.load_text_load_over).setVisibility(View.GONE);
            } else if (mStatus == STATUS_LOAD_FAILEd) {
                mView.findViewById(R.id.load_progress_loading).setVisibility(View.GONE);
                mView.findViewById(R.id.load_text_load_failed).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.load_text_load_over).setVisibility(View.GONE);
            } else if (mStatus == STATUS_LOAD_OVER) {
                mView.findViewById(R.id.load_progress_loading).setVisibility(View.GONE);
                mView.findViewById(R.id.load_text_load_failed).setVisibility(View.GONE);
                mView.findViewById(R.id.load_text_load_over).setVisibility(View.VISIBLE);
            }
            changed = true;
        }
        return changed;
    }

    @Override
    public void onItemClick(View v, Object item) {
        // A retry starts only from the failed state; clicks while loading or after loading is over
        // do nothing.
        if (mOnLoadListener != null && mStatus == STATUS_LOAD_FAILEd) {
            mOnLoadListener.onLoad();
        }
    }

    @Override
    public int getItemType(Object item) {
        return super.getItemType(item);
    }

    public interface OnLoadListener {
        public void onLoad();
    }
}
