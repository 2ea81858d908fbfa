/*
 * Routes income notifications from two sources to listeners registered by key. After loginComm,
 * CommunicationCenter messages go through msgDistribute. Broadcasts with action
 * com.lf.mm.exchange.success go through the receiver, which builds a JSON string. Both paths
 * deliver only to the listener bound under ADD_INCOME, and an event arriving while none is bound
 * is dropped.
 */
package com.lf.coupon.logic.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lf.tools.comm.CommunicationCenter;
import com.lf.tools.comm.MsgBean;
import com.lf.tools.comm.MsgHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlManager {
	
	public static final String ADD_INCOME = "shop_income";
	
	public static final String KEY_FANLI="shop_rebate";
	
	private static ControlManager mControlManager;
	
	private Context mContext;
	
	/**
	 * One listener per key; binding again with the same key replaces the earlier listener.
	 */
	private Map<String ,ChangeListener > listenerMap;
	
	public static ControlManager getInstance (Context context){
		if(mControlManager ==null){
			mControlManager = new ControlManager(context);
		}
		return mControlManager;
	}
	
	private ControlManager(Context context){
		// The application context registers the receiver, so the singleton does not hold the
		// caller's context.
		mContext = context.getApplicationContext();
		listenerMap = new HashMap<String, ControlManager.ChangeListener>();
		IntentFilter intentFilter = new  IntentFilter("com.lf.mm.exchange.success");
		mContext.registerReceiver(mBroadcastReceiver, intentFilter);
	}
	
	public void bindListener(String key ,ChangeListener listener){
		listenerMap.put(key, listener);
	}
	
	public void unBindListener(String key){
		if(listenerMap.containsKey(key)){
			listenerMap.remove(key);
		}
	}
	
	public void loginComm(String userId ,String password){
		CommunicationCenter comm = CommunicationCenter.getInstance(mContext);
		// Logs in, then installs the handler, so every later message passes through msgDistribute.
		comm.login(userId, password);
		comm.handlerMsg(new MsgHandler() {
			
			@Override
			public void handlerMsg(MsgBean bean) {
				msgDistribute(bean);
			}
		});
	}
	
	// Forwards a successful point exchange to the income listener as a JSON message
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.lf.mm.exchange.success")){
				ChangeListener listenerAddIncome = listenerMap.get(ADD_INCOME);
				if(listenerAddIncome!=null){
					JSONObject jsonObj = new JSONObject();
					try {
						// Builds {"type":30,"money":value}, with money 0 when the extra is absent;
						// value 1.5 gives {"type":30,"money":1.5}.
						jsonObj.put("type", 30);
						jsonObj.put("money", intent.getDoubleExtra("value", 0));
						listenerAddIncome.onChange(jsonObj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	
	private void msgDistribute(MsgBean bean){
		// Only messages whose dowhat equals shop_income are forwarded, with their content
		// unchanged; all others are ignored.
		if(bean.getDowhat().equals(ADD_INCOME)){
			ChangeListener  listenerAddIncome = listenerMap.get(ADD_INCOME);
			if(listenerAddIncome!=null){
				listenerAddIncome.onChange(bean.getContent());
			}
		}
	}
	
	/**
	 * Receives a string: raw message content from the communication path, or JSON text from the
	 * broadcast path.
	 */
	public  interface  ChangeListener {
		public  void onChange(String content);
	}
	
}
