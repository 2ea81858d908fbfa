/*
 * Displays one Entry as a clickable item: setEntry binds the entry's image (loaded with Glide) and
 * text into child views chosen by id, and a click hands the stored entry to EntryManager.goTo.
 */
package com.lf.entry.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lf.entry.Entry;
import com.lf.entry.EntryManager;

public class EntryItemView extends RelativeLayout {
    /**
     * Null until setEntry runs, so clicks before binding do nothing.
     */
    Entry mEntry;

    public EntryItemView(Context context) {
        super(context);
        setOnClickListener(mOnClickListener);
    }

    public EntryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(mOnClickListener);
    }

    public EntryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(mOnClickListener);
    }

    /**
     * Both ids are searched among this view's descendants, and a missing child is skipped, so a
     * layout may carry only the image or only the text. The entry is stored before the lookups, so
     * clicks still work even if binding stops partway.
     */
    public void setEntry(Entry entry, int imageViewId, int textViewId) {
        mEntry = entry;
        try {
            ImageView iv = (ImageView) findViewById(imageViewId);
            if (iv != null) {
                Glide.with(getContext()).load(entry.getImage()).into(iv);
            }
            TextView tv = (TextView) findViewById(textViewId);
            if (tv != null) {
                tv.setText(entry.getText());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Field initializers run after super() and before each constructor's body, so this listener is
     * already set when the constructors pass it to setOnClickListener.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mEntry != null) {
                EntryManager.getInstance(getContext()).goTo(getContext(), mEntry);
            }
        }
    };
}
