/*
 * Holds a title and an int type, both private with no accessors.
 */
package com.pd.mainweiyue.model;

public class BookDetailTitleBean {
    private  String title;
    private int type;
}
