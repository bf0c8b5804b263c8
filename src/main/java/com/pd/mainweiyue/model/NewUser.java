package com.pd.mainweiyue.model;

/**
 * 新用户Bean
 */
public class NewUser {
}
