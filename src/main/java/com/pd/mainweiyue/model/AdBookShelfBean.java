/*
 * Subclass of BookBean that declares no members of its own.
 */
package com.pd.mainweiyue.model;

import com.pd.mainweiyue.page.greendao.bean.BookBean;

public class AdBookShelfBean extends  BookBean{
}
