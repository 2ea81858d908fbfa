/*
 * Phone number field that filters edits as they happen and validates on demand. After each change,
 * text longer than 11 characters or holding a non-digit is replaced with a toast by the last
 * accepted text (mLastTelePhone), and accepted text becomes the new fallback. isCheckLegall runs
 * when focus is lost. It applies a stricter pattern and picks a toast by the reason for failure.
 */
package com.lf.mm.editText;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.lf.view.tools.CustomToastShow;
import com.mobi.tool.RTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneCheckEditText extends BaseEditText {
	/**
	 * The last text that passed the digit filter; it stays null until the first accepted edit.
	 */
	private String mLastTelePhone = null;
	private final int PHONE_LEGTH = 11;
	private int mLastIndex = 1;
	/**
	 * Must have no initializer: initView sets it during the super constructor, and an initializer
	 * would then reset it to null.
	 */
	private CustomToastShow mToast;

	public PhoneCheckEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initView() {
		mToast =  new CustomToastShow();
		super.initView();
		setHint(getContext().getString(RTool.string(getContext(), "login_default_username")));
		setInputType(InputType.TYPE_CLASS_PHONE);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus && !isCheckLegall()){
			setTextColor(getContext().getResources().getColor(RTool.color(getContext(), "ssmm_color_text_12")));
		}else{
			setTextColor(getContext().getResources().getColor(RTool.color(getContext(), "module_1_text_1")));
		}
	}

	protected void customAfterTextChanged(Editable s) {
		// An empty field is allowed, so clearing the text leaves the fallback unchanged.
		if (s == null || s.length() == 0) {
			return;
		}
		
		if (s.length() > PHONE_LEGTH) {
			mToast.showToast(getContext(),
					getContext().getString(RTool.string(getContext(), "login_input_length_err")), Toast.LENGTH_SHORT);
			if(mLastTelePhone !=null){
				// setText runs the watcher again, so that nested pass stores the same text and
				// updates mLastIndex before setSelection reads it. Math.min keeps the caret within
				// the restored text.
				setText(mLastTelePhone);
				setSelection(Math.min(mLastIndex, mLastTelePhone.length()));
			}
		} else {
			// Allows one to eleven digits only: "138" passes and "138a" fails.
			Pattern pattern = Pattern.compile("^\\d{1,11}+$");
			Matcher matcher = pattern.matcher(s);
			if (!matcher.find()) {
				if (s.length() != 0) {
					mToast.showToast(getContext(),
							getContext().getString(RTool.string(getContext(), "login_input_number_err")), Toast.LENGTH_SHORT);
					if(mLastTelePhone !=null){
						setText(mLastTelePhone);
						setSelection(Math.min(mLastIndex, mLastTelePhone.length()));
					}else{
						// With no earlier accepted text, invalid input is cleared, and the nested
						// pass then returns early on the empty text.
						setText(null);
					}
				}
			} else {
				mLastTelePhone = getText().toString();
			}
		}
	}

	public  boolean isGrammarLegall() {
		// Requires 11 characters: a 1, one character from the listed set, then nine digits.
		Pattern pattern = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$");
		Matcher matcher = pattern.matcher(getEditableText().toString());
		return matcher.find();
	}
	
	public boolean isLengthLegall() {
		return getEditableText() != null && getEditableText().toString().length() == PHONE_LEGTH;
	}
		
	/**
	 * For example, "12345678901" has the right length but a 2 in second place, so it gets the
	 * "unlegall" toast. "1380" gets the length toast, and an empty field gets the empty toast.
	 */
	public boolean isCheckLegall() {
		if(!isGrammarLegall()){
			if(isLengthLegall()){
				mToast.showToast(getContext(), getResources().getString(RTool.string(getContext(), "login_input_unlegall")), Toast.LENGTH_LONG);
			}else if(getEditableText().toString() ==null|| getEditableText().toString().length() == 0){
				mToast.showToast(getContext(), getResources().getString(RTool.string(getContext(), "login_username_empty")), Toast.LENGTH_LONG);
			}else{
				mToast.showToast(getContext(), getResources().getString(RTool.string(getContext(), "login_input_length_err")), Toast.LENGTH_LONG);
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

	
	

}
