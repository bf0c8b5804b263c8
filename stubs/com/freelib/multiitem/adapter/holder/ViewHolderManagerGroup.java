// Stand-in for MultiItem's ViewHolderManagerGroup (com.freelib.multiitem, not served): picks one of several managers per item.
package com.freelib.multiitem.adapter.holder;

public abstract class ViewHolderManagerGroup<T> {
    private final BaseViewHolderManager[] managers;

    public ViewHolderManagerGroup(BaseViewHolderManager... managers) {
        this.managers = managers;
    }

    /** 返回 item 使用的 manager 在构造参数中的下标 */
    public abstract int getViewHolderManagerIndex(T item);

    public BaseViewHolderManager[] getViewHolderManagers() {
        return managers;
    }
}
