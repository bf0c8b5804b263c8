/*
 * Binds one comment row: avatar, user name, formatted time, praise icon and count, and the comment
 * text passed through TextViewSeeAll. Tapping the praise count reports the row's position to the
 * OnBookCommentCallBack given at construction. Any change to the praise state is left to that
 * callback.
 */
package com.pd.mainweiyue.view.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.BookCommentBean;
import com.pd.mainweiyue.util.DateUtils;
import com.pd.mainweiyue.util.TextViewSeeAll;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class BookCommentHolder<T extends BookCommentBean> extends BaseViewHolderManager<T> {
    private Activity mContext;
    private TextViewSeeAll mTextViewSeeAll;
    private OnBookCommentCallBack mCallBack;

    /**
     * callBack must not be null, since the praise click calls it without a check.
     */
    public BookCommentHolder(Activity context, OnBookCommentCallBack callBack) {
        this.mContext = context;
        mTextViewSeeAll = new TextViewSeeAll();
        this.mCallBack = callBack;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.adapter_book_comment_item;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, T bean) {
        ImageView ivHeadPhoto = getView(holder.itemView, R.id.ivHeadPhoto);
        TextView tvName = getView(holder.itemView, R.id.tvName);
        EmojiconTextView tvContent = getView(holder.itemView, R.id.tvContent);
        TextView tvTime = getView(holder.itemView, R.id.tvTime);
        TextView tvSpotGoodNum = getView(holder.itemView, R.id.tvSpotGoodNum);
        // The avatar is circle-cropped, with img_slider_header shown both while loading and on
        // failure.
        RequestOptions options = RequestOptions.circleCropTransform()
                .error(R.mipmap.img_slider_header)
                .placeholder(R.mipmap.img_slider_header);
        Glide.with(mContext).load(bean.getFace_img()).apply(options).into(ivHeadPhoto);
        tvName.setText(bean.getUser_name());
        // add_time is in seconds and is turned into milliseconds; the long literal keeps the
        // product a long, so if add_time is an int, values above 2,147,483 do not overflow.
        tvTime.setText(DateUtils.formatData(bean.getAdd_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        // Only is_praise == 1 shows the selected icon; any other value shows the default one.
        if (bean.getIs_praise() == 1) {
            Drawable icon_spot_good_select = mContext.getResources().getDrawable(R.mipmap.icon_spot_good_select);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without them the icon would have no size.
            icon_spot_good_select.setBounds(0, 0, icon_spot_good_select.getMinimumWidth(), icon_spot_good_select.getMinimumHeight());
            tvSpotGoodNum.setCompoundDrawables(icon_spot_good_select, null, null, null);
        } else {
            Drawable icon_spot_good_default = mContext.getResources().getDrawable(R.mipmap.icon_spot_good_default);
            icon_spot_good_default.setBounds(0, 0, icon_spot_good_default.getMinimumWidth(), icon_spot_good_default.getMinimumHeight());
            tvSpotGoodNum.setCompoundDrawables(icon_spot_good_default, null, null, null);
        }
        tvSpotGoodNum.setText(bean.getPraise_num());
        // The content is handed to TextViewSeeAll together with the EmojiconTextView and a limit
        // of 2.
        new TextViewSeeAll().getLastIndexForLimit(mContext, tvContent, 2, bean.getContent());

        tvSpotGoodNum.setOnClickListener((v) -> {
            // The position is looked up when the tap happens rather than captured at bind time.
            mCallBack.spotGoodNum(getPosition(holder));
        });
    }

    public interface OnBookCommentCallBack {
        void spotGoodNum(int position);
    }
}
