/*
 * Field for a number of 4 to 12 digits that colors itself on each check. For a match,
 * isCheckLegall sets the normal color and returns true. Otherwise it shows a toast saying the
 * value is malformed or empty and sets the error color. Focus changes do nothing, and each edit
 * only restores the normal color.
 */
package com.lf.mm.editText;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.lf.view.tools.CustomToastShow;
import com.mobi.tool.RTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QQCheckEditText extends BaseEditText {
	/**
	 * Must have no initializer, since initView assigns it inside the super constructor and an
	 * initializer would reset it afterwards.
	 */
	private CustomToastShow mToast;

	private int mLastIndex = 1;
	
	public QQCheckEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void initView() {
		mToast =  new CustomToastShow();
		super.initView();
		setHint(getContext().getString(RTool.string(getContext(), "login_default_qq")));
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	public void customAfterTextChanged(Editable s) {
		setTextColor(getContext().getResources().getColor(RTool.color(getContext(), "module_1_text_1")));
	}

	public  boolean isGrammarLegall() {
		return checkQQNum();
	}
	
	public boolean isLengthLegall() {
		return getEditableText() != null && getEditableText().toString().length() > 0 ;
	}
		
	public boolean isCheckLegall() {
		// For example, "12345" passes, while "123" is too short and, being non-empty, gets the
		// malformed-value toast.
		if(isGrammarLegall()){
			setTextColor(getContext().getResources().getColor(RTool.color(getContext(), "module_1_text_1")));
			return true;
		}
		if(isLengthLegall()){
			mToast.showToast(getContext(), getResources().getString(RTool.string(getContext(), "login_input_qq_unlegall")), Toast.LENGTH_LONG);
		}else{
			mToast.showToast(getContext(), getResources().getString(RTool.string(getContext(), "login_payid_empty")), Toast.LENGTH_LONG);
		}
		setTextColor(getContext().getResources().getColor(RTool.color(getContext(), "ssmm_color_text_12")));
		return false;
	}

	@Override
	protected TextWatcher textInputListener() {
		TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if(s != null){
					mLastIndex =  getSelectionStart() - 1;
				}
				if(mLastIndex <= 0){
					mLastIndex = 0;
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				customAfterTextChanged(s);
			}
		};
		return watcher;
	}
	
	private boolean checkQQNum(){
		// The whole text must be digits only, 4 to 12 of them.
		String check = "^\\d{4,12}$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(getEditableText().toString());
		return matcher.find();
	}
	
	


}
