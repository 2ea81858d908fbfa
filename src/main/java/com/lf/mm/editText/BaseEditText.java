/*
 * Base for single-line, centered input fields. The constructor runs initView, which installs the
 * subclass's TextWatcher and registers the view as its own focus listener; onDestory removes both.
 */
package com.lf.mm.editText;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

public abstract class BaseEditText extends EditText implements View.OnFocusChangeListener {
	private TextWatcher mTextWatcher;

	public BaseEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initView runs inside this constructor, before subclass field initializers. A subclass
		// field that has an initializer is therefore reset after initView has set it.
		initView();
	}
	
	protected void initView(){
		setGravity(Gravity.CENTER);
		setSingleLine();
		setGravity(Gravity.CENTER);
		setEllipsize(TextUtils.TruncateAt.END);
		mTextWatcher = textInputListener();
		addTextChangedListener(mTextWatcher);
		setOnFocusChangeListener(this);
		
	}
	
	public void onDestory(){
		removeTextChangedListener(mTextWatcher);
		setOnFocusChangeListener(null);
	}
	
	protected abstract TextWatcher textInputListener();
}
