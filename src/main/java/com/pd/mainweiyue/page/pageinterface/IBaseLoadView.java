/*
 * Declares a pair of no-argument callbacks for starting and stopping a loading display.
 */
package com.pd.mainweiyue.page.pageinterface;

public interface IBaseLoadView {

    void showLoading();

    void stopLoading();
}
