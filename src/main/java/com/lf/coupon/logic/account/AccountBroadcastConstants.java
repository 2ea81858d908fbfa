/*
 * Holds the string action names of the account broadcasts that CouponAccountManager and
 * BindInviteCodeLoader send.
 */
package com.lf.coupon.logic.account;

/**
 * Plain constants holder with nothing to instantiate; a receiver has to match these exact strings.
 */
public class AccountBroadcastConstants {

	/** 登陆成功 */
	public static final String LOGIN_SUCCESS = "login_success";

	/** 登陆失败 */
	public static final String LOGIN_FAIL = "login_fail";
	
	/** 退出成功 */
	public static final String LOGOUT_SUCCESS = "logout_success";

	/** 退出失败 */
	public static final String LOGOUT_FAIL = "logout_fail";
	
	/** 未登陆 */
	public static final String NOT_LOGIN = "not_login";
	
	/** 上传用户数据成功 */
	public static final String UPLOAD_SUCCESS = "upload_success";

	/** 上传用户数据失败 */
	public static final String UPLOAD_FAIL = "upload_fail";
	
	/** 绑定邀请码成功 */
	public static final String BIND_INVITECODE_SUCCESS = "bind_invitecode_success";

}
