/*
 * Pay-id field that skips the check on focus loss. Instead, isCheckLegall colors the text by its
 * result, and each edit restores the normal color first.
 */
package com.lf.mm.editText;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;

import com.mobi.tool.RTool;

public class ExchangePayIdCheckEditText extends PayIdCheckEditText {

	public ExchangePayIdCheckEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Left empty, so losing focus neither checks nor recolors the text.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}

	@Override
	public boolean isCheckLegall(){
		// The parent still shows its toast for an invalid value; this override only adds the text
		// color.
		boolean isCheckLegall = super.isCheckLegall();
		if(!isCheckLegall){
			setTextColor(getContext().getResources().getColor(RTool.color(getContext(), "ssmm_color_text_12")));
		}else{
			setTextColor(getContext().getResources().getColor(RTool.color(getContext(), "module_1_text_1")));
		}
		return isCheckLegall;
	}
	
	@Override
	public void customAfterTextChanged(Editable s){
		setTextColor(getContext().getResources().getColor(RTool.color(getContext(), "module_1_text_1")));
		super.customAfterTextChanged(s);
	}
}
