/*
 * Declares one callback that takes a network state as a plain int; the code here gives no meaning
 * to its values.
 */
package com.pd.mainweiyue.receiver;

public interface OnNetChangeListener {
    void onNetChange(int netWorkState);
}
