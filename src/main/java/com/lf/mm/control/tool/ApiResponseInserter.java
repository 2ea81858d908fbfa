/*
 * Turns a finished download into IPromise callbacks: the body is read to text, then the download
 * flag picks a path. Flag -3 hands the text to UserAuthor, whose callbacks store the JSON in
 * responseJson and call onSuccess, onFail or onErr. Flags -5 and -4 go straight to onErr with the
 * same code, and any other flag calls nothing. onErr, onSuccess and onFail do nothing here, so
 * results reach a caller only through overrides or getResponseJson.
 */
package com.lf.mm.control.tool;

import com.lf.controler.tools.StringUtil;
import com.lf.controler.tools.download.DownloadListener;
import com.lf.controler.tools.download.DownloadTask;
import com.lf.coupon.logic.account.UserAuthor;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class ApiResponseInserter implements DownloadListener ,IPromise<JSONObject>{
	private JSONObject responseJson;

	@Override
	public void onDownloadStart(DownloadTask task) {

	}

	@Override
	public void onDownloadRefresh(DownloadTask task, int countSize) {

	}

	@Override
	public void onDownloadOver(int flag, DownloadTask task, InputStream is) {
		String str = "";
		try {
			// If reading fails, the stack trace is printed and str stays empty; that empty text is
			// still passed on under flag -3.
			str = StringUtil.from(is);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (flag == -3) {
			try 
			{
				UserAuthor author = new UserAuthor();
				author.next(str, new UserAuthor.Promise() {
					@Override
					public void onStatusOk(JSONObject json) {
						ApiResponseInserter.this.responseJson = json;
						onSuccess(responseJson);
					}

					@Override
					public void onStatusErr(JSONObject json) {
						ApiResponseInserter.this.responseJson = json;
						// When onFail returns true, the -9 error is not reported.
						if(!onFail(responseJson)){
						
							onErr(-9, author.getErrMsg());
						}
					}

					@Override
					public void onDefault(String str) {
						onErr(-4, "加载失败");
					}
				});
				
			} catch (Exception e) {
				// Any exception thrown while UserAuthor runs is reported as status -5.
				onErr(-5, "加载失败");
				e.printStackTrace();
			}
		}
		else if(flag == -5)
		{
			onErr(-5, "加载失败");
		}
		else if(flag == -4)
		{
			onErr(-4, "加载失败");
		}

	}

	@Override
	public void onDownloadPause(DownloadTask task) {

	}
	
	public JSONObject getResponseJson() {
		return responseJson;
	}

	@Override
	public void onErr(int status, String err) {
		
	}

	@Override
	public void onSuccess(JSONObject json) {
		
	}

	/**
	 * Hook for an error response; returning true marks it handled and suppresses onErr.
	 */
	public boolean onFail(JSONObject json){
		return false;
	}
}
