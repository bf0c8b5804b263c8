/*
 * Shows the reading background choices. Each item paints its cell with the drawable at the item's
 * position in a fixed table and shows a check mark when it is selected.
 */
package com.pd.mainweiyue.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.ReadBgBean;

import java.util.List;

public class ReadBgAdapter extends BaseQuickAdapter<ReadBgBean, BaseViewHolder> {

	private int[] bg = new int[]{R.drawable.read_theme_bg_1, R.drawable.read_theme_bg_2, R.drawable.read_theme_bg_3
			, R.drawable.read_theme_bg_4, R.drawable.read_theme_bg_5, R.drawable.read_theme_bg_6, R.drawable.read_theme_bg_7};

	public ReadBgAdapter(@Nullable List<ReadBgBean> data) {
		super(R.layout.item_read_bg, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, ReadBgBean item) {
		// getPosition() indexes the seven-entry table, so it must be 0 to 6; any other value
		// throws ArrayIndexOutOfBoundsException.
		helper.setBackgroundRes(R.id.read_bg_view, bg[item.getPosition()]);
		helper.setVisible(R.id.read_bg_iv_checked, item.isSelect());
	}
}
