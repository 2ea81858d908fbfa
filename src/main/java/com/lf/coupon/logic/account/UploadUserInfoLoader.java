/*
 * Posts the parameters given by the manager to the upload-user-info endpoint and parses the reply
 * back into the shared CouponUser bean. The instance is shared: the bean and LoadParam from the
 * first getInstance call are kept until release clears the instance. After that, the next call
 * builds a new loader.
 */
package com.lf.coupon.logic.account;

import android.content.Context;
import android.util.Log;

import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.BeanNetLoader;
import com.lf.controler.tools.download.helper.LoadParam;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadUserInfoLoader extends BeanNetLoader {
	private Context mContext;
	private LoadParam mLoadParam;
	private static UploadUserInfoLoader mUploadUserInfoLoader;

	private UploadUserInfoLoader(Context context,Object bean,LoadParam loadParam) {
		super(context,bean);
		mContext=context;
		mLoadParam=loadParam;
	}

	public static UploadUserInfoLoader getInstance(Context context,Object bean,LoadParam loadParam) {
		if (mUploadUserInfoLoader == null) {
			mUploadUserInfoLoader = new UploadUserInfoLoader(context,bean,loadParam);
		}
		return mUploadUserInfoLoader;
	}

	@Override
	protected DownloadCheckTask initDownloadTask() {
		DownloadCheckTask downloadCheckTask=AccountTaskUrl.getUploadUserInfoTask(mContext);
		// Each entry from getParams becomes a POST parameter, such as the manager's user_id, name
		// and icon_url.
		for(Map.Entry<String, String> entry:mLoadParam.getParams().entrySet()){
			 downloadCheckTask.addPostParams(entry.getKey(), entry.getValue());
		 }
		return downloadCheckTask;
	}

	@Override
	public Object onParseBean(JSONObject data) {
		// Casts the loader's bean and updates it in place, so holders of that CouponUser see the
		// new values.
		CouponUser user=(CouponUser)get();
		// The first missing or mistyped key throws: fields set before it keep their new values,
		// later ones stay unchanged, and the partly updated user is still returned.
		try {
			user.setUser_id(data.getString("user_id"));
			user.setName(data.getString("name"));
			user.setSex(data.getInt("sex"));
			user.setPhone(data.getString("phone"));
			user.setIcon_url(data.getString("icon_url"));
			user.setFriend_code(data.getString("friend_code"));
			user.setBirthday(data.getString("birthday"));
			user.setCreate_time(data.getString("create_time"));
			user.setInvitation_code(data.getString("invitation_code"));
			user.setQq_app_id(data.getString("qq_app_id"));
			user.setWechat_app_id(data.getString("wechat_app_id"));
			user.setUnionid(data.getString("unionid"));
			user.setEasemob_password(data.getString("easemob_password"));
			user.setTaobao_id(data.getString("taobao_id"));
		} catch (JSONException e) {
			Log.d("AccountLoader", "JSONException--->"+e.toString());
			e.printStackTrace();
		}
		Log.d("AccountLoader", "解析userid--->"+user.getUser_id());
		return user;
	}

	@Override
	public void release() {
		mContext=null;
		mUploadUserInfoLoader=null;
		super.release();
	}
	
}
