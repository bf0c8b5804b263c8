/*
 * Mutable profile and account holder with a getter and setter for every field, so it can be
 * rebuilt or edited field by field. All values are Strings except is_sign_in, which is an int.
 * Setters only store values and do no checking, so empty or null values pass straight through.
 */
package com.pd.mainweiyue.model;

/**
 * 用户信息, 以 JSON 保存在 Constant.USER_INFO
 */
public class UserInfo {
    private String uid;
    private String user_name;
    private String face_img;
    private String sex; // 1 男 2 女
    private String birthday;
    private String province;
    private String city;
    /**
     * Balance and the two amount fields are text, so any arithmetic or comparison on them needs
     * parsing first.
     */
    private String balance;
    private String amount;
    private String today_amount;
    /**
     * Int flag that defaults to 0 when never set.
     */
    private int is_sign_in;
    private String binding_mobile;
    private String binding_wx;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getFace_img() {
        return face_img;
    }

    public void setFace_img(String face_img) {
        this.face_img = face_img;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getToday_amount() {
        return today_amount;
    }

    public void setToday_amount(String today_amount) {
        this.today_amount = today_amount;
    }

    public int getIs_sign_in() {
        return is_sign_in;
    }

    public void setIs_sign_in(int is_sign_in) {
        this.is_sign_in = is_sign_in;
    }

    public String getBinding_mobile() {
        return binding_mobile;
    }

    public void setBinding_mobile(String binding_mobile) {
        this.binding_mobile = binding_mobile;
    }

    public String getBinding_wx() {
        return binding_wx;
    }

    public void setBinding_wx(String binding_wx) {
        this.binding_wx = binding_wx;
    }
}
