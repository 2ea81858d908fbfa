/*
 * Plain holder of the signed-in user's account fields, filled and read through its setters and
 * getters.
 */
package com.lf.coupon.logic.account;

/**
 * 登录用户信息
 */
public class CouponUser {
    private String user_id;
    private String name;
    /**
     * sex, birthday, create_time, the two app ids and unionid have setters but no getters, so they
     * can be written but not read from outside.
     */
    private int sex;
    private String phone;
    private String icon_url; //头像
    private String friend_code; //已绑定的邀请码
    private String birthday;
    private String create_time;
    private String invitation_code; //自己的邀请码
    private String qq_app_id;
    private String wechat_app_id;
    private String unionid;
    private String easemob_password; //聊天登录密码
    private String taobao_id;

    /**
     * No-argument constructor, so an empty instance can be made and then filled through the
     * setters.
     */
    public CouponUser() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getFriend_code() {
        return friend_code;
    }

    public void setFriend_code(String friend_code) {
        this.friend_code = friend_code;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public void setQq_app_id(String qq_app_id) {
        this.qq_app_id = qq_app_id;
    }

    public void setWechat_app_id(String wechat_app_id) {
        this.wechat_app_id = wechat_app_id;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getEasemob_password() {
        return easemob_password;
    }

    public void setEasemob_password(String easemob_password) {
        this.easemob_password = easemob_password;
    }

    public String getTaobao_id() {
        return taobao_id;
    }

    public void setTaobao_id(String taobao_id) {
        this.taobao_id = taobao_id;
    }
}
