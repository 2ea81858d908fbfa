/*
 * Input field that accepts either an 11-digit number starting with 1 or an email-shaped string.
 * The check runs when focus is lost, or whenever a caller asks. It shows a toast that
 * distinguishes an empty value from a malformed one, and the focus handler turns the text to the
 * error color. Each edit goes through the watcher to customAfterTextChanged, an empty hook that
 * subclasses fill.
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

public class PayIdCheckEditText extends BaseEditText{
	private int mLastIndex = 1;
	/**
	 * Must have no initializer: initView assigns it during the super constructor, and an
	 * initializer would run afterwards and reset it to null.
	 */
	private CustomToastShow mToast;
	
	public PayIdCheckEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initView() {
		mToast = new CustomToastShow();
		super.initView();
		setHint(getContext().getString(RTool.string(getContext(), "login_default_payid")));
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Because of short-circuiting, isCheckLegall and its toast run only when focus is lost;
		// gaining focus always restores the normal color.
		if(!hasFocus && !isCheckLegall()){
			setTextColor(getContext().getResources().getColor(RTool.color(getContext(), "ssmm_color_text_12")));
		}else{
			setTextColor(getContext().getResources().getColor(RTool.color(getContext(), "module_1_text_1")));
		}
	}

	public void customAfterTextChanged(Editable s) {
		
	}

	public boolean isGrammarLegall() {
		// For example, "13800000000" passes the number check, while "abc" passes neither check.
		return checkPhoneNum() || checkEmailNum();
	}
	
	public boolean isLengthLegall() {
		return getEditableText() != null && getEditableText().toString().length() > 0 ;
	}
		
	public boolean isCheckLegall() {
		if(!isGrammarLegall()){
			if(isLengthLegall()){
				mToast.showToast(getContext(), getResources().getString(RTool.string(getContext(), "login_input_payid_unlegall")), Toast.LENGTH_LONG);
			}else{
				mToast.showToast(getContext(), getResources().getString(RTool.string(getContext(), "login_payid_empty")), Toast.LENGTH_LONG);
			}
			return false;
		}
		return true;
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
					// Records the caret position minus one, floored at 0: a caret at 5 gives 4,
					// and a caret at 0 gives 0.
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
	
	private boolean checkPhoneNum(){
		// A 1 followed by ten digits, 11 characters in all; with ^ and $, find must match the
		// whole text.
		String check = "^[1][0-9][0-9]{9}$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(getEditableText().toString());
		return matcher.find();
	}
	
	private boolean checkEmailNum(){
		// The part before @ and each domain label allow letters, digits, underscore and hyphen,
		// and at least one dot must follow the @ part.
		String check = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(getEditableText().toString());
		return matcher.find();
	}
	
	

}
