/*
 * Shows a list of rebate records as an expandable list. Each record is a group row, and its child
 * rows are the record's order items (auction infos), or a single row for records with no msg id.
 * getGroupType picks the group layout from whether msg id is set, and getChildType picks one of
 * four child layouts from the order status. Rows are recycled through GroupHolder and ChildHolder
 * tags. Clickable child views carry a RebatePosition tag, which the shared mRebateClickListener
 * reads to find the record and then either open an order-detail web page or start a delete.
 */
package com.my.coupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.AliWebActivity;
import com.activity.rebate.RebateDoneFragment;
import com.lf.coupon.logic.rebate.DelRebateLoader;
import com.lf.coupon.logic.rebate.RebateOrder;
import com.lf.coupon.logic.rebate.RebateRecord;
import com.lf.view.tools.imagecache.MyImageView;
import com.mobi.tool.RTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class RebateRecordAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * Kept by reference as passed to the constructor; every position indexes straight into it, so
	 * the caller owns the list and the adapter reads it live on each call.
	 */
	private ArrayList<RebateRecord> mList;
	/**
	 * Set only through setDelRebateCallBack; the delete branch below calls it, so it has to be set
	 * before any delete button can be tapped.
	 */
	private RebateDoneFragment.DelRebateCallBack mDelRebateCallBack; 
    //记录返利单点击事件
    RebateClickListener mRebateClickListener = new RebateClickListener(){
        // Tells clicks apart by view id, resolving each id by name through RTool on every click.
        // The two detail buttons and the whole item row all open the same detail page, and the
        // delete button deletes the record.
        public void onRebateClick(RebatePosition position , View v) {
            //订单详情
            if (v.getId() == RTool.id(mContext, "fragment_rebate_tab_child_waitrebate_detail")
                    || v.getId() == RTool.id(mContext, "fragment_rebate_tab_child_waitpay_detail")) {
            	// Only the group position from the tag is used; every child of a record leads to
            	// the same record-level page.
            	RebateRecord mRebate = (RebateRecord) getGroup(position.getGroupPosition());
                //订单详情链接
                Intent mIntent = new Intent(mContext,AliWebActivity.class);
                // The page title comes from a string resource, and the target activity reads both
                // the "title" and "url" extras.
                mIntent.putExtra("title", mContext.getResources().getString(RTool.string(mContext, "fragment_myaccount_order")));
                // The order number is appended to the query as it is, with no URL encoding.
                String mUrl = "https://h5.m.taobao.com/mlapp/odetail.html?bizOrderId="+mRebate.getOrder_num()
                		+"&archive=false&spm=a2141.7631731.0.i1";
                Log.d("RebateRecordAdapter", "url--->" + mUrl);
                mIntent.putExtra("url", mUrl);
                mContext.startActivity(mIntent);
            } else if(v.getId() == RTool.id(mContext, "fragment_rebate_tab_child_rebatedone_del")){
                //删除
                Toast.makeText(mContext, "删除订单", Toast.LENGTH_SHORT).show();
                RebateRecord mRebate = (RebateRecord)getGroup(position.getGroupPosition()); 
                // The callback gets the record before the delete request is issued, so the host
                // sees the removal first.
                mDelRebateCallBack.delRebate(mRebate);
                // The delete request is keyed by the record's user id and order number, sent under
                // the parameter names "user_id" and "order_num".
                HashMap<String , String> mHashMap = new HashMap<String , String>();
                mHashMap.put("user_id", mRebate.getUser_id());
                mHashMap.put("order_num", mRebate.getOrder_num());
                //加载删除返利单数据
                DelRebateLoader.getInstance(mContext).loadWithParams(mHashMap);
            }else if(v.getId() == RTool.id(mContext, "fragment_rebate_tab_child_item_layout")){
            	// Tapping the goods row behaves the same as the detail buttons above.
            	RebateRecord mRebate = (RebateRecord) getGroup(position.getGroupPosition());
                //订单详情链接
                Intent mIntent = new Intent(mContext,AliWebActivity.class);
                mIntent.putExtra("title", mContext.getResources().getString(RTool.string(mContext, "fragment_myaccount_order")));
                String mUrl = "https://h5.m.taobao.com/mlapp/odetail.html?bizOrderId="+mRebate.getOrder_num()
                		+"&archive=false&spm=a2141.7631731.0.i1";
                Log.d("RebateRecordAdapter", "url--->" + mUrl);
                mIntent.putExtra("url", mUrl);
                mContext.startActivity(mIntent);
        
            }
        }
    };
    
	public RebateRecordAdapter(Context mContext,ArrayList<RebateRecord> list){
		this.mContext = mContext;
		this.mList = list;
	}
	
	@Override
	public int getGroupCount() {
		// An empty list gives no groups, so none of the per-group methods are called.
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Must match getGroupType: a null or empty msg id marks a self-created record, which
		// always has exactly one child whatever its item list holds.
		RebateRecord mRebateRecord = (RebateRecord)getGroup(groupPosition);
		//根据是否是自建单判断，让自建单走if
		if(mRebateRecord.getMsg_id() == null || mRebateRecord.getMsg_id().length() == 0){
			return 1;
		}
		// A record with a msg id gets one child per item. An empty item list gives zero children,
		// so such a record shows only its group row.
		return mList.get(groupPosition).getAuction_infos().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when the record has no items; getChildView reads that null as "no goods to
		// show". Otherwise childPosition indexes the item list directly.
		return mList.get(groupPosition).getAuction_infos().size() > 0 ? mList.get(groupPosition).getAuction_infos().get(childPosition) 
				: null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which matches hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
        // A recycled convertView carries its holder as its tag. The list only hands back a view of
        // the same group type because getGroupTypeCount declares both types.
        GroupHolder holder = null;
        if(convertView == null){
        	holder = new GroupHolder();
            // Type 0 (msg id present) uses the shop-style layout and type 1 the order-number
            // layout. Holder fields that belong to the other layout stay null, so each binding
            // branch below touches only its own fields.
            if(getGroupType(groupPosition) == 0){
            	//组
                convertView = LayoutInflater.from(mContext).inflate(RTool.layout(mContext, "fragment_rebate_tab_group_item"), null);
                holder.platformImage = (ImageView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_group_item_platformimage"));
                holder.shopName = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_group_item_platformname"));
                holder.state = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_group_item_statedes"));
            }else if(getGroupType(groupPosition) == 1){
            	//自建组
                convertView = LayoutInflater.from(mContext).inflate(RTool.layout(mContext, "fragment_rebate_tab_group_item_selforderlayout"), null);
                holder.orderNum  = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_group_item_selforderlayout_name"));
                holder.state = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_group_item_selforderlayout_statedes"));
            }
            
            convertView.setTag(holder);
        }else{
        	holder = (GroupHolder)convertView.getTag();
        }
        
        RebateRecord mRebate = (RebateRecord)getGroup(groupPosition);
        if(getGroupType(groupPosition) == 0){
        	//组数据
            holder.platformImage.setImageDrawable(mContext.getResources().getDrawable(RTool.drawable(mContext, "fragment_rebate_tab_group_itemshop")));
            holder.shopName.setText(mRebate.getGoods_name());
            // Expired statuses 4 and 8 are checked first, so they win over is_true. For example,
            // status 8 with is_true 0 still shows the expired label.
            if(mRebate.getOrder_status() == 4||mRebate.getOrder_status() == 8){
                //已失效
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText(mContext.getString(RTool.string(mContext, "fragment_rebate_tab_expired")));
            }else if(mRebate.getIs_true() == 0||mRebate.getIs_true() == 2){
            	//待比对、不能比对
                holder.state.setVisibility(View.GONE);
            }else{
                holder.state.setVisibility(View.VISIBLE);
                // Same status codes as getChildType: 2 is waiting for rebate, 6 is done, and 7 is
                // waiting for payment.
                if(mRebate.getOrder_status() == 2){
                    //待返利
                    holder.state.setText(mContext.getString(RTool.string(mContext, "fragment_rebate_tab_waitrebate")));
                }else if(mRebate.getOrder_status() == 6){
                    //已完成
                    holder.state.setText(mContext.getString(RTool.string(mContext, "fragment_rebate_tab_rebatedone")));
                }else if(mRebate.getOrder_status() == 7){
                    //待付款
                    holder.state.setText(mContext.getString(RTool.string(mContext, "fragment_rebate_tab_waitpay")));
                }
            }
        }else if(getGroupType(groupPosition) == 1){
        	//自建组数据
            holder.orderNum.setText(mRebate.getOrder_num());
            // Self-created records use their own status field, where 0 means waiting for rebate
            // and 1 means done; order_status is not read here.
            if(mRebate.getStatus() == 0){
                //待返利
                holder.state.setText(mContext.getString(RTool.string(mContext, "fragment_rebate_tab_waitrebate")));
            }else if(mRebate.getStatus() == 1){
                //已完成
                holder.state.setText(mContext.getString(RTool.string(mContext, "fragment_rebate_tab_rebatedone")));
            }
        }
        return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
        // The same recycling scheme as the group rows, across four child types. getChildTypeCount
        // returns 4, so a recycled view always matches the type being bound.
        ChildHolder holder = null;
        if(convertView == null){
        	holder = new ChildHolder();
        	//孩子类型
        	if(getChildType(groupPosition, childPosition) == 0){
        		convertView = LayoutInflater.from(mContext).inflate(RTool.layout(mContext, "fragment_rebate_tab_child_item_waitrebate_layout"), null);
                holder.orderDetailLayout = (RelativeLayout)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_item_layout"));
                holder.orderImage = (MyImageView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_item_image"));
                holder.orderName = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_item_goodname"));
                holder.orderMoney = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_item_money"));
                holder.orderDes = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_waitrebate_text"));
                holder.orderDetailBtn = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_waitrebate_detail"));
                holder.waitRebateBtmLayout = (RelativeLayout)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_waitrebate_layout"));
                holder.orderDes2 = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_waitrebate_text_des2"));
            }else if(getChildType(groupPosition, childPosition) == 1){
            	//已完成：（组：自建单，和自己淘代购的单，只需要填充显示一种，根据是否自己的单来分别显示）
                convertView = LayoutInflater.from(mContext).inflate(RTool.layout(mContext, "fragment_rebate_tab_child_item_rebatedone_layout"), null);
                holder.orderDetailLayout = (RelativeLayout)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_item_layout"));
                holder.orderImage = (MyImageView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_item_image"));
                holder.orderName = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_item_goodname"));
                holder.orderMoney = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_item_money"));
                holder.orderDes = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_rebatedone_text"));
                holder.orderDelBtn = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_rebatedone_del"));
                holder.rebateDoneBtmLayout = (RelativeLayout)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_rebatedone_layout"));
            }else if(getChildType(groupPosition, childPosition) == 2){
            	//待付款
                convertView = LayoutInflater.from(mContext).inflate(RTool.layout(mContext, "fragment_rebate_tab_child_item_waitpay_layout"), null);
                holder.orderDetailLayout = (RelativeLayout)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_item_layout"));
                holder.orderImage = (MyImageView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_item_image"));
                holder.orderName = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_item_goodname"));
                holder.orderMoney = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_item_money"));
                holder.orderDes = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_waitpay_text"));
                holder.orderDetailBtn = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_waitpay_detail"));
                holder.waitPayBtmLayout = (RelativeLayout)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_waitpay_layout"));
            }else if(getChildType(groupPosition, childPosition) == 3){
            	//已失效
                convertView = LayoutInflater.from(mContext).inflate(RTool.layout(mContext, "fragment_rebate_tab_child_item_rebatedone_layout"), null);
                holder.orderDetailLayout = (RelativeLayout)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_item_layout"));
                holder.orderImage = (MyImageView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_item_image"));
                holder.orderName = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_item_goodname"));
                holder.orderMoney = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_item_money"));
                holder.orderDes = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_rebatedone_text"));
                holder.orderDelBtn = (TextView)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_rebatedone_del"));
                holder.rebateDoneBtmLayout = (RelativeLayout)convertView.findViewById(RTool.id(mContext, "fragment_rebate_tab_child_rebatedone_layout"));
            }
            convertView.setTag(holder);
        }else{
        	holder = (ChildHolder)convertView.getTag();
        }
        // Stays null for a record without items; every branch that uses it without a check is one
        // where the record is expected to have items.
        RebateOrder mRebateOrder = null;
        if(getChild(groupPosition, childPosition) != null){
        	//订单详情
        	mRebateOrder = (RebateOrder)getChild(groupPosition, childPosition);
        }
        //返利数据
        RebateRecord mRebate = (RebateRecord)getGroup(groupPosition);
        
        // One layout per type means each branch only touches views that its layout inflated.
        if(getChildType(groupPosition, childPosition) == 0){
        	//待返利订单 (自建单没有商品, 不显示商品行)
            holder.orderDetailLayout.setVisibility(mRebateOrder == null ? View.GONE : View.VISIBLE);
            if(mRebateOrder != null){
                holder.orderImage.setImagePath(mRebateOrder.getAuction_pict_url());
                holder.orderName.setText(mRebateOrder.getAuction_title());
                // Real pay is converted with Double.valueOf and shown with two decimals, so a
                // value of 12.5 appears as ¥12.50.
                DecimalFormat df = new DecimalFormat("0.00");
                holder.orderMoney.setText("¥" + df.format(Double.valueOf(mRebateOrder.getReal_pay())));
            }
            // A new position object is made on every bind, so a recycled row's listener always
            // sees its current positions rather than stale ones.
            RebatePosition mTempPosition= new RebatePosition();
            mTempPosition.setGroupPosition(groupPosition);
            mTempPosition.setChildPosition(childPosition);
            holder.orderDetailLayout.setTag(mTempPosition);
            holder.orderDetailLayout.setOnClickListener(mRebateClickListener);
            // The summary block appears only under the last item of the record. Every other child
            // hides it, so the record's text shows once.
            if(childPosition == mRebate.getAuction_infos().size() -1){
            	//订单数据
                holder.waitRebateBtmLayout.setVisibility(View.VISIBLE);
                holder.orderDes2.setVisibility(View.GONE);
                // is_true 2 shows the no-order text and 0 shows the comparing text. Any other
                // value appends the rebate amount in red through Html.fromHtml; for example, 3.2
                // becomes "…3.2元".
                if(mRebate.getIs_true() == 2){
                    holder.orderDes.setText(mContext.getString(RTool.string(mContext, "fragment_rebate_tab_child_compare_noorder_text")));
                }else if(mRebate.getIs_true() == 0){
                    holder.orderDes.setText(mContext.getString(RTool.string(mContext, "fragment_rebate_tab_child_compare_order_text")));
                }else{
                    String mDes = mContext.getString(RTool.string(mContext, "fragment_rebate_tab_child_waitrebate_text"))
                            + "<font color=\"#cc0000\">" + mRebate.getRebate_money() + "元</font>";
                    holder.orderDes.setText(Html.fromHtml(mDes));
                    // The second description line is reset to hidden above and shown only in the
                    // amount case, so recycled rows don't keep it.
                    holder.orderDes2.setVisibility(View.VISIBLE);
                }
                // The detail button shares the row's position tag, so it opens the same record's
                // page.
                holder.orderDetailBtn.setTag(mTempPosition);
                holder.orderDetailBtn.setOnClickListener(mRebateClickListener);
            }else{
                holder.waitRebateBtmLayout.setVisibility(View.GONE);
            }
        }else if(getChildType(groupPosition, childPosition) == 1){
        	//已完成订单
            if(getGroupType(groupPosition) == 1){
            	//自建个人
                holder.orderDetailLayout.setVisibility(View.GONE);
                holder.rebateDoneBtmLayout.setVisibility(View.VISIBLE);
                String mDes = mContext.getString(RTool.string(mContext, "fragment_rebate_tab_child_rebatedone_text"))
                        + "<font color=\"#cc0000\">" + mRebate.getRebate_money() + "元已到账</font>";
                holder.orderDes.setText(Html.fromHtml(mDes));
                RebatePosition mTempPosition= new RebatePosition();
                mTempPosition.setGroupPosition(groupPosition);
                mTempPosition.setChildPosition(childPosition);
                holder.orderDelBtn.setTag(mTempPosition);
                holder.orderDelBtn.setOnClickListener(mRebateClickListener);
            }else{
            	//自己代购的
                holder.orderDetailLayout.setVisibility(View.VISIBLE);
                holder.orderImage.setImagePath(mRebateOrder.getAuction_pict_url());
                holder.orderName.setText(mRebateOrder.getAuction_title());
                DecimalFormat df = new DecimalFormat("0.00");
                holder.orderMoney.setText("¥" + df.format(Double.valueOf(mRebateOrder.getReal_pay())));
                RebatePosition mTempPosition= new RebatePosition();
                mTempPosition.setGroupPosition(groupPosition);
                mTempPosition.setChildPosition(childPosition);
                holder.orderDetailLayout.setTag(mTempPosition);
                holder.orderDetailLayout.setOnClickListener(mRebateClickListener);
                if(childPosition == mRebate.getAuction_infos().size() -1){
                    holder.rebateDoneBtmLayout.setVisibility(View.VISIBLE);
                    // Uses the same is_true rule as the wait-rebate summary, but the amount text
                    // says the money has arrived.
                    if(mRebate.getIs_true() == 2){
                        holder.orderDes.setText(mContext.getString(RTool.string(mContext, "fragment_rebate_tab_child_compare_noorder_text")));
                    }else if(mRebate.getIs_true() == 0){
                        holder.orderDes.setText(mContext.getString(RTool.string(mContext, "fragment_rebate_tab_child_compare_order_text")));
                    }else{
                        String mDes = mContext.getString(RTool.string(mContext, "fragment_rebate_tab_child_rebatedone_text"))
                                + "<font color=\"#cc0000\">" + mRebate.getRebate_money() + "元已到账</font>";
                        holder.orderDes.setText(Html.fromHtml(mDes));
                    }
                    holder.orderDelBtn.setTag(mTempPosition);
                    holder.orderDelBtn.setOnClickListener(mRebateClickListener);
                }else{
                    holder.rebateDoneBtmLayout.setVisibility(View.GONE);
                }
            }
        }else if(getChildType(groupPosition, childPosition) == 2){
        	//待付款
            holder.orderImage.setImagePath(mRebateOrder.getAuction_pict_url());
            holder.orderName.setText(mRebateOrder.getAuction_title());
            DecimalFormat df = new DecimalFormat("0.00");
            holder.orderMoney.setText("¥" + df.format(Double.valueOf(mRebateOrder.getReal_pay())));
            RebatePosition mTempPosition= new RebatePosition();
            mTempPosition.setGroupPosition(groupPosition);
            mTempPosition.setChildPosition(childPosition);
            holder.orderDetailLayout.setTag(mTempPosition);
            holder.orderDetailLayout.setOnClickListener(mRebateClickListener);
            // The summary block and the detail button appear only on the last item, using the same
            // is_true texts as the other types.
            if(childPosition == mRebate.getAuction_infos().size() -1){
                holder.waitPayBtmLayout.setVisibility(View.VISIBLE);
                if(mRebate.getIs_true() == 2){
                    holder.orderDes.setText(mContext.getString(RTool.string(mContext, "fragment_rebate_tab_child_compare_noorder_text")));
                }else if(mRebate.getIs_true() == 0){
                    holder.orderDes.setText(mContext.getString(RTool.string(mContext, "fragment_rebate_tab_child_compare_order_text")));
                }else{
                    String mDes = mContext.getString(RTool.string(mContext, "fragment_rebate_tab_child_waitpay_text"))
                            + "<font color=\"#cc0000\">" + mRebate.getRebate_money() + "元</font>";
                    holder.orderDes.setText(Html.fromHtml(mDes));
                }
                holder.orderDetailBtn.setTag(mTempPosition);
                holder.orderDetailBtn.setOnClickListener(mRebateClickListener);
            }else{
                holder.waitPayBtmLayout.setVisibility(View.GONE);
            }
        }else if(getChildType(groupPosition, childPosition) == 3){
        	//已失效
            if(getGroupType(groupPosition) == 1){
            	//个人用户
                holder.orderDetailLayout.setVisibility(View.GONE);
                holder.rebateDoneBtmLayout.setVisibility(View.VISIBLE);
                holder.orderDes.setText(mContext.getString(RTool.string(mContext, "layout_rebate_canceldes")));
                RebatePosition mTempPosition= new RebatePosition();
                mTempPosition.setGroupPosition(groupPosition);
                mTempPosition.setChildPosition(childPosition);
                holder.orderDelBtn.setTag(mTempPosition);
                holder.orderDelBtn.setOnClickListener(mRebateClickListener);
            }else{
            	//自己代购单
                holder.orderDetailLayout.setVisibility(View.VISIBLE);
                // An expired record with items lists each item and puts the cancel text and the
                // delete button under the last one.
                holder.orderImage.setImagePath(mRebateOrder.getAuction_pict_url());
                holder.orderName.setText(mRebateOrder.getAuction_title());
                DecimalFormat df = new DecimalFormat("0.00");
                holder.orderMoney.setText("¥" + df.format(Double.valueOf(mRebateOrder.getReal_pay())));
                RebatePosition mTempPosition= new RebatePosition();
                mTempPosition.setGroupPosition(groupPosition);
                mTempPosition.setChildPosition(childPosition);
                holder.orderDetailLayout.setTag(mTempPosition);
                holder.orderDetailLayout.setOnClickListener(mRebateClickListener);
                if(childPosition == mRebate.getAuction_infos().size() -1){
                    holder.rebateDoneBtmLayout.setVisibility(View.VISIBLE);
                    holder.orderDes.setText(mContext.getString(RTool.string(mContext, "layout_rebate_canceldes")));
                    holder.orderDelBtn.setTag(mTempPosition);
                    holder.orderDelBtn.setOnClickListener(mRebateClickListener);
                }else{
                    holder.rebateDoneBtmLayout.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {   
		// Rows are not selectable as a whole; all interaction goes through the listeners set on
		// individual views in getChildView.
		return false;   
	}
	
	@Override
	public int getGroupType(int groupPosition){
		// A non-empty msg id gives type 0, and a null or empty one gives type 1. This is the same
		// test getChildrenCount uses to decide on a single child.
		RebateRecord mRebate = (RebateRecord)getGroup(groupPosition);
        if(mRebate.getMsg_id() != null && mRebate.getMsg_id().length() > 0){
            return 0;
        }
        return 1;
	}
	
	@Override
	public int getGroupTypeCount() {
		// Has to cover every value getGroupType can return, here 0 and 1, or recycled group views
		// could be bound to the wrong layout.
		return 2;
	}

	@Override
	public int getChildType(int groupPosition,int childPosition) {
		// Starts at 1, so any status outside 2, 6, 7, 4 and 8 is drawn with the done layout; for
		// example, status 3 gives type 1.
		int mType = 1;
		RebateRecord mRebate = (RebateRecord)getGroup(groupPosition);
        if(mRebate.getOrder_status() == 2){
            //待返利
            mType = 0;
        }else if(mRebate.getOrder_status() == 6){
            //已完成
            mType = 1;
        }else if(mRebate.getOrder_status() == 7){
            //待付款
            mType = 2;
        }else if(mRebate.getOrder_status() == 4||mRebate.getOrder_status() == 8){
            //已失效
            mType = 3;
        }
        return mType;
	}
	
	@Override
	public int getChildTypeCount() {
		// Declares the four child types 0 to 3 that getChildType can return.
		return 4;
	}
	
	/**
	 * Filled only with the views of the layout it was created with: platformImage and shopName for
	 * type 0, orderNum for type 1, and state for both.
	 */
	class GroupHolder {
		private ImageView platformImage;
        private TextView shopName;
        private TextView orderNum;
        private TextView state;
	}
	/**
	 * Holds every view from all four child layouts. Each type fills only its own subset; for
	 * example, waitRebateBtmLayout is set only for type 0 and waitPayBtmLayout only for type 2.
	 */
	class ChildHolder {
		RelativeLayout orderDetailLayout;
        MyImageView orderImage;
        TextView orderName;
        TextView orderMoney;
        TextView orderDelBtn;
        RelativeLayout rebateDoneBtmLayout;
        TextView orderDes;
        TextView orderDes2;
        TextView orderDetailBtn;
        RelativeLayout waitRebateBtmLayout;
        RelativeLayout waitPayBtmLayout;
	}
	//链接点击事件
    public abstract class RebateClickListener implements View.OnClickListener{
        /**
         * Gets the group and child positions and the clicked view, so one instance can serve every
         * row and button.
         */
        public abstract void onRebateClick(RebatePosition position , View v);
        public void onClick(View v) {
            // Casts the tag to a position, so every view given this listener must first be tagged
            // with a RebatePosition, as getChildView does before each setOnClickListener.
            RebatePosition mPosition = (RebatePosition)v.getTag();
            onRebateClick(mPosition , v);
        }
    };
    //记录被点击的组和子项位置
    class RebatePosition {
        private int groupPosition;
        private int childPosition;
        public int getGroupPosition() {
            return groupPosition;
        }
        public void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }
        public int getChildPosition() {
            return childPosition;
        }
        public void setChildPosition(int childPosition) {
            this.childPosition = childPosition;
        }
    };
    
    /**
     * Supplies the callback the delete branch needs; call it before the list can show delete
     * buttons.
     */
    public void setDelRebateCallBack(RebateDoneFragment.DelRebateCallBack del){
    	mDelRebateCallBack = del;
    }
}
