/*
 * Shows a confirmation dialog with two name/value rows taken from a ConfirmData object. The
 * content view is built only in show(), so setConfirmData must be called first; without data
 * show() does nothing. Both buttons dismiss the dialog and then call onClickOK or onClickCancel,
 * which are empty and meant to be overridden.
 */
package com.lf.mm.activity.content.exchange;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobi.tool.RTool;

public class OrderConfirmDialog extends Dialog {

	/**
	 * Kept so show() can cast it to Activity to read the display width; a context that is not an
	 * Activity makes show() throw.
	 */
	private Context context;
	private ConfirmData confirmData;

	public OrderConfirmDialog(Context context) {
		super(context);
		this.context = context;
		// 弹出框外可取消
		this.setCanceledOnTouchOutside(true);
		// The no-title feature is requested in the constructor because a window feature has to be
		// requested before any content view is set, which happens later in show().
		Window dialogWindow = this.getWindow();
		// 去除标题
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);

		dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
	}

	/**
	 * Inflates a fresh view on each call, so data changed between show() calls appears the next
	 * time; it returns null when no data is set.
	 */
	private View getView() {
		View view = null;
		if (confirmData != null) {
			view = View.inflate(getContext(), RTool.layout(getContext(), "ssmm_view_dialog_order_confirm"), null);

			TextView oneName = (TextView) view.findViewById(RTool.id(getContext(), "txt_one_name"));
			TextView twoName = (TextView) view.findViewById(RTool.id(getContext(), "txt_two_name"));
			TextView oneValue = (TextView) view.findViewById(RTool.id(getContext(), "txt_one_value"));
			TextView twoValue = (TextView) view.findViewById(RTool.id(getContext(), "txt_two_value"));

			Button ok = (Button) view.findViewById(RTool.id(getContext(), "btn_ok"));
			Button cal = (Button) view.findViewById(RTool.id(getContext(), "btn_cal"));

			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Dismissed before the hook runs, so an override that opens another dialog or
					// screen does not find this one still showing.
					OrderConfirmDialog.this.dismiss();
					onClickOK(view);
				}
			});
			cal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					OrderConfirmDialog.this.dismiss();
					onClickCancel(view);
				}
			});

			oneName.setText(confirmData.getOneMsgName());
			oneValue.setText(confirmData.getOneMsgValue());

			twoName.setText(confirmData.getTwoMsgName());
			twoValue.setText(confirmData.getTwoMsgValue());
		}
		return view;
	}

	@Override
	public void show() {
		View view = getView();
		if (view != null) {
			// Width is 90% of the display, e.g. 1080 px gives 972 px; height wraps the content.
			int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 9 / 10;
			LinearLayout.LayoutParams mainLayoutparams = new LinearLayout.LayoutParams(width,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			this.setContentView(view, mainLayoutparams);
			super.show();
		}
	}

	/**
	 * No-op hooks; subclasses override them to act on the pressed button, which is passed as the
	 * view.
	 */
	public void onClickOK(View view) {

	}

	public void onClickCancel(View view) {

	}

	public void setConfirmData(ConfirmData confirmData) {
		this.confirmData = confirmData;
	}

	/**
	 * Plain holder for the two name/value pairs; unset fields stay null.
	 */
	public static class ConfirmData {

		private String oneMsgName;
		private String oneMsgValue;
		private String twoMsgName;
		private String twoMsgValue;

		public String getOneMsgName() {
			return oneMsgName;
		}

		public void setOneMsgName(String oneMsgName) {
			this.oneMsgName = oneMsgName;
		}

		public String getOneMsgValue() {
			return oneMsgValue;
		}

		public void setOneMsgValue(String oneMsgValue) {
			this.oneMsgValue = oneMsgValue;
		}

		public String getTwoMsgName() {
			return twoMsgName;
		}

		public void setTwoMsgName(String twoMsgName) {
			this.twoMsgName = twoMsgName;
		}

		public String getTwoMsgValue() {
			return twoMsgValue;
		}

		public void setTwoMsgValue(String twoMsgValue) {
			this.twoMsgValue = twoMsgValue;
		}

	}
}
