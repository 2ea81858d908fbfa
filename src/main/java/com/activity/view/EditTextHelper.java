/*
 * Static helpers that wire up a layout holding an edit box, a contact button and a clear button.
 * init hooks up the buttons and keeps the clear button hidden while the box is empty. The contact
 * button starts a contact picker, and the host activity must pass that result to onActivityResult,
 * which fills the box with the chosen contact's cleaned phone number. showInput focuses the box
 * and opens the keyboard.
 */
package com.activity.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lf.app.App;
import com.mobi.tool.RTool;

/**
 * 输入编辑框帮助类
 */
public class EditTextHelper {
	
	/**
	 * Request code shared by the picker launch and the check in onActivityResult.
	 */
	public static final int REQUEST_CODE = 0x1ED;
	
	public static void init(final Activity activity, final View layout){
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if( v.getId() == App.id("edit_button_contact") ){
					Intent intent = new Intent();  
					intent.setAction(Intent.ACTION_PICK);
					intent.setData(ContactsContract.Contacts.CONTENT_URI);
				    activity.startActivityForResult(intent, REQUEST_CODE);
				}else if( v.getId() == App.id("edit_button_clear")){
					EditText editText = (EditText) layout.findViewById(App.id("edit_edit"));
					editText.setText("");
				}
			}
		};
		TextWatcher textWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				View editButtonClear = layout.findViewById(App.id("edit_button_clear"));
				// Runs on every edit, including setText("") from the clear button, which hides the
				// button again.
				if( s.length() == 0 ){
					editButtonClear.setVisibility(View.INVISIBLE);
				}else
					editButtonClear.setVisibility(View.VISIBLE);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		};

		EditText editText = (EditText) layout.findViewById(App.id("edit_edit"));
		editText.addTextChangedListener(textWatcher);
		
		// Both buttons are optional in the layout; the edit box is not, since it is used without a
		// null check.
		View view = layout.findViewById(App.id("edit_button_contact"));
		if( view != null ){
			view.setOnClickListener( onClickListener );
		}
		view = layout.findViewById(App.id("edit_button_clear"));
		if( view != null ){
			view.setOnClickListener( onClickListener );
		}
	}
	
	public static void onActivityResult(Context context, View layout, int requestCode, int resultCode, Intent data){
		
    	if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK) {  
    	    return;  
    	}  
    	
		try {
			Uri contactData = data.getData();
			Cursor cursor = context.getContentResolver().query(contactData, null, null, null, null);  
			if (cursor.moveToFirst()) {  
			    String contactId = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));  
			    Cursor phones = context.getContentResolver().query(Phone.CONTENT_URI, null, 
			    		Phone.CONTACT_ID + "=?", new String[]{ contactId }, null);  
			    if (phones != null) {
			    	// Only the first phone number of the contact is used.
			    	phones.moveToFirst();
			    	
			    	String contact = phones.getString(phones.getColumnIndex(Phone.NUMBER));
                    // Separators and the +86 prefix are removed.
                    contact = contact.replaceAll("-","");
                    contact = contact.replaceAll(" ","");
                    contact = contact.replace("+86", "");
                    
                    EditText editText = (EditText) layout.findViewById(RTool.id(context, "edit_edit"));
                    editText.setText( contact );
			    }
		
			    phones.close();  
			    cursor.close();  
			} 
		} catch (Exception e) {
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();  
		}
    		
	}
	
	public static void showInput(final Activity activity, final View layout){
		final EditText editText = (EditText) layout.findViewById(App.id("edit_edit"));
		editText.requestFocus();
        // Waits 200 ms after requesting focus before asking the input method to show the keyboard.
        new Handler().postDelayed( new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)activity
                		.getSystemService(Context.INPUT_METHOD_SERVICE); 
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
	}
}
