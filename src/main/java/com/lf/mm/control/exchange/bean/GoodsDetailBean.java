/*
 * Builds a goods detail record from one JSON object. The GoodsBean constructor reads the same
 * object first, then five more keys are read here. Two comma-separated strings become string
 * lists, and a nested array becomes GoodsSelectorElementBean objects. The getters return the lists
 * these setters build, so the list setters take raw text or a JSONArray rather than lists.
 */
package com.lf.mm.control.exchange.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailBean extends GoodsBean{
	private List<String> mGoodsDetailImages;
	private List<String> mGoodsParameters;
	private String mGoodsRule;
	private String mGoodsInformation;
	private List<GoodsSelectorElementBean> mElements;
	
	public GoodsDetailBean(JSONObject json) throws JSONException {
		super(json);
		
		// getString throws JSONException when a key is absent, so a missing "images", "parameter",
		// "dispute_escription", "info" or "format_list" aborts the whole constructor.
		setmGoodsDetailImages(json.getString("images"));
		setmGoodsParameters(json.getString("parameter"));
		setmGoodsRule(json.getString("dispute_escription"));
		setmGoodsInformation(json.getString("info"));
		// "format_list" is read as text and parsed into a JSONArray before each entry becomes an
		// element bean.
		setmElements(new JSONArray(json.getString("format_list")));
	}

	public List<String> getmGoodsDetailImages() {
		return mGoodsDetailImages;
	}

	public void setmGoodsDetailImages(String detailImages) {
		mGoodsDetailImages = new ArrayList<String>();
		// String.split keeps inner empty pieces and drops trailing ones: "a,,b" gives three
		// entries, "a,b," gives two.
		String[] images = detailImages.split(",");
		for(String s : images){
			mGoodsDetailImages.add(s);
		}
	}

	public List<String> getmGoodsParameters() {
		return mGoodsParameters;
	}

	public void setmGoodsParameters(String goodsParameters) {
		mGoodsParameters = new ArrayList<String>();
		String[] parameters = goodsParameters.split(",");
		for(String s : parameters){
			mGoodsParameters.add(s);
		}
	}

	public String getmGoodsRule() {
		return mGoodsRule;
	}

	public void setmGoodsRule(String mGoodsRule) {
		this.mGoodsRule = mGoodsRule;
	}

	public String getmGoodsInformation() {
		return mGoodsInformation;
	}

	public void setmGoodsInformation(String mGoodsInformation) {
		this.mGoodsInformation = mGoodsInformation;
	}

	public List<GoodsSelectorElementBean> getmElements() {
		return mElements;
	}

	public void setmElements(JSONArray jsonArray) {
		mElements = new ArrayList<GoodsSelectorElementBean>();
		// A bad entry stops the loop, but elements built before it stay in the list; the error is
		// only printed, not thrown.
		try{
			int size = jsonArray.length();
			for(int i = 0;i < size;i++){
				JSONObject json = jsonArray.getJSONObject(i);
				GoodsSelectorElementBean bean = new GoodsSelectorElementBean(json);
				mElements.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	
	
}
