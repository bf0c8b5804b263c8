/*
 * Extends the loading callbacks with three no-argument notifications for chapter loading outcomes.
 */
package com.pd.mainweiyue.page.pageinterface;

public interface IBookChapters extends IBaseLoadView {

    void bookChapters();

    void errorChapters();

    void finishChapters();
}
