/*
 * Immutable pair of a background index and its selected flag. To change the selection, create a
 * new instance.
 */
package com.pd.mainweiyue.model;

/**
 * 阅读背景: position 背景序号, select 是否选中
 */
public class ReadBgBean {
    private int position;
    private boolean select;

    public ReadBgBean(int position, boolean select) {
        this.position = position;
        this.select = select;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelect() {
        return select;
    }
}
