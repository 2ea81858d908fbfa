/*
 * Shows a white, untitled confirmation dialog with up to four label/value rows, an optional
 * explanation and two buttons, all filled from a ConfirmData holder. Callers set the data with
 * setConfirmData before calling show. Each show builds a fresh view from that data and sets it as
 * content at nine tenths of the screen width. Both buttons dismiss the dialog and then call an
 * empty hook, onClickOK or onClickCancel, which a subclass overrides to act on the choice. Without
 * data, show does nothing.
 */
package com.lf.mm.activity.content.exchange;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobi.tool.RTool;

public class AlipayOrderConfirmDialog extends Dialog {
    /**
     * Kept as a field because show casts it to Activity to read the display width, so the dialog
     * must be built with an Activity context.
     */
    private  Context context;
    private  ConfirmData confirmData;
    public AlipayOrderConfirmDialog(Context context) {
        super(context);
        this.context=context;
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // The title feature must be requested before any content view is set; content is only set
        // later in show, so this order holds.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Inflates and fills a new view from the current data, or returns null when no data has been
     * set, which show treats as a signal not to open.
     */
    private View getView() {
        View contentView = null;
        if(confirmData!=null){
            contentView = View.inflate(getContext(), RTool.layout(getContext(), "ssmm_view_dialog_alipay_order_confirm"),
                    null);
            TextView oneName = (TextView)contentView.findViewById(RTool.id(getContext(), "txt_one_name"));
            TextView twoName = (TextView)contentView.findViewById(RTool.id(getContext(), "txt_two_name"));
            TextView oneValue = (TextView)contentView.findViewById(RTool.id(getContext(), "txt_one_value"));
            TextView twoValue = (TextView)contentView.findViewById(RTool.id(getContext(), "txt_two_value"));
            TextView threeValue = (TextView)contentView.findViewById(RTool.id(getContext(), "txt_three_value"));
            TextView fourValue = (TextView)contentView.findViewById(RTool.id(getContext(), "txt_four_value"));
            TextView txt_explain = (TextView)contentView.findViewById(RTool.id(getContext(), "txt_explain"));
            Button ok = (Button)contentView.findViewById(RTool.id(getContext(), "btn_ok"));
            Button cal= (Button)contentView.findViewById(RTool.id(getContext(),"btn_cal"));

            // Each button dismisses first and then calls its hook, so an override runs with the
            // dialog already closed.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onClickOK(v);
                }
            });

            cal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onClickCancel(v);
                }
            });
            oneName.setText(confirmData.getOneMsgName());
            oneValue.setText(confirmData.getOneMsgValue());
            twoName.setText(confirmData.getTwoMsgName());
            twoValue.setText(confirmData.getTwoMsgValue());
            threeValue.setText(confirmData.getThreeMsgValue());
            String four = confirmData.getFourMsgValue();
            // The fourth row and the explanation go together: a null or empty fourth value hides
            // both the layout_four row and the explanation text, so an explanation is never shown
            // without a fourth value.
            if(four!=null&&!four.equals("")){
                fourValue.setText(four);
                txt_explain.setText(confirmData.getTxt_explain());
            }else{
                contentView.findViewById(RTool.id(getContext(), "layout_four")).setVisibility(View.GONE);
                contentView.findViewById(RTool.id(getContext(), "txt_explain")).setVisibility(View.GONE);
            }
        }
        return contentView;
    }
    @Override
    public void show() {
        View view = getView();
        if(view!=null){
            // Nine tenths of the display width in integer arithmetic: a 1080-pixel display gives
            // 1080 * 9 / 10 = 972 pixels.
            int width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() * 9 / 10;
            LinearLayout.LayoutParams mainLayoutparams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            setContentView(view, mainLayoutparams);
            super.show();
        }
    }

    /**
     * Empty hook called after the OK button has dismissed the dialog; override it to act on
     * confirmation.
     */
    public void onClickOK(View v){

    }
    public void onClickCancel(View v){

    }

    public void setConfirmData(ConfirmData confirmData) {
        this.confirmData = confirmData;
    }

    /**
     * Plain holder for the dialog's texts: names and values for rows one and two, a value for row
     * three, an optional fourth value, and an explanation that is shown only together with it.
     */
    public static class ConfirmData{

        private String oneMsgName;
        private String oneMsgValue;
        private String twoMsgName;
        private String twoMsgValue;
        private String threeMsgValue;
        private String fourMsgValue;
        private String txt_explain;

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

        public String getThreeMsgValue() {
            return threeMsgValue;
        }

        public void setThreeMsgValue(String threeMsgValue) {
            this.threeMsgValue = threeMsgValue;
        }

        public String getFourMsgValue() {
            return fourMsgValue;
        }

        public void setFourMsgValue(String fourMsgValue) {
            this.fourMsgValue = fourMsgValue;
        }

        public String getTxt_explain() {
            return txt_explain;
        }

        public void setTxt_explain(String txt_explain) {
            this.txt_explain = txt_explain;
        }
    }
}
