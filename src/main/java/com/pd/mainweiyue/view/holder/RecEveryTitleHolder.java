/*
 * Binds one category heading in a book-recommendation list: the title, an optional subtitle and
 * cover, and a divider whose visibility depends on the item's position. The "more" area and the
 * cover image both open the category list screen with the same request built from the item's id
 * and title. The context passed in is used both to load the cover and to start that screen.
 */
package com.pd.mainweiyue.view.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.BookCategoryBean;
import com.pd.mainweiyue.model.BookClassifyItem;
import com.pd.mainweiyue.util.ScreenUtils;
import com.pd.mainweiyue.view.activity.CategoryListActivity;

public class RecEveryTitleHolder<T extends BookClassifyItem> extends BaseViewHolderManager<T> {
    private Context mContext;

    public RecEveryTitleHolder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.rec_every_title_holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final T item) {
        View vDivider = getView(holder, R.id.v_divider);
        LinearLayout llTitle = getView(holder, R.id.ll_title_1);
        TextView tvTitle = getView(holder, R.id.tv_title);
        LinearLayout llMore = getView(holder, R.id.ll_more);

        TextView subTitle = getView(holder, R.id.tv_subtitle);
        ImageView imgRectangles = getView(holder, R.id.img_cover);

        // The same navigation is wired to the cover image below; a change to the extras must be
        // made in both listeners so the two entry points stay the same.
        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("111111", "id:" + item.getId());
                // Builds the category object the list screen reads from the "data" extra; only the
                // id and the name are filled, the name coming from the item title.
                BookCategoryBean categoryBean = new BookCategoryBean();
                categoryBean.setId(item.getId());
                categoryBean.setName(item.getTitle());
                Intent intent = new Intent(mContext, CategoryListActivity.class);
                intent.putExtra("data", categoryBean);
                // Tags the launch as coming from the "more" entry; both tap targets send the same
                // value.
                intent.putExtra("fromtag", "more");
                mContext.startActivity(intent);
            }
        });

        tvTitle.setText(item.getTitle());

        // Because -1 is also not 0, the divider is hidden only when the position is exactly 0:
        // position 0 gives GONE, while -1 and 3 both give VISIBLE.
        vDivider.setVisibility(item.getPos() == -1 ||
                item.getPos() != 0 ? View.VISIBLE : View.GONE);

        // One flag drives the subtitle and the cover together, so they always appear or disappear
        // as a pair.
        subTitle.setVisibility(item.isShow() ? View.VISIBLE : View.GONE);
        imgRectangles.setVisibility(item.isShow() ? View.VISIBLE : View.GONE);
        // The subtitle text is cleared when hidden, so a recycled row never briefly shows an old
        // summary.
        subTitle.setText(item.isShow() ? item.getSummary() : "");

        int widthPixels = ScreenUtils.getAppSize()[0];
        int allMargin = ScreenUtils.dpToPx(26);

        // The cover is requested even when the image view is hidden, so a later flag change shows
        // it without a new bind.
        Glide.with(mContext).load(Uri.parse(item.getCover())).into(imgRectangles);

        // Gives the same result as tapping "more", so a tap on the cover image also opens the
        // category list.
        imgRectangles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("111111", "id:" + item.getId());
                BookCategoryBean categoryBean = new BookCategoryBean();
                categoryBean.setId(item.getId());
                categoryBean.setName(item.getTitle());
                Intent intent = new Intent(mContext, CategoryListActivity.class);
                intent.putExtra("data", categoryBean);
                intent.putExtra("fromtag", "more");
                mContext.startActivity(intent);

            }
        });



    }
}
