/*
 * Binds the comment section of a book detail page: total count, write and more buttons, and a
 * preview of up to three comments inflated by hand into llCommentListParent. Each preview row
 * mirrors a comment list row, with avatar, name, text, time and praise icon. Taps go to the
 * OnBookDetailCommentCallBack, and the praise tap also passes the tapped count view and its
 * comment.
 */
package com.pd.mainweiyue.view.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.BookCommentBean;
import com.pd.mainweiyue.model.BookDetailCommentBean;
import com.pd.mainweiyue.util.DateUtils;
import com.pd.mainweiyue.util.TextViewSeeAll;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class BookDetailCommentHolder<T extends BookDetailCommentBean> extends BaseViewHolderManager<T> {
    private Activity mContext;
    /**
     * Created once from the Activity and used to inflate every preview row.
     */
    private LayoutInflater mInflater;
    private OnBookDetailCommentCallBack mCallBack;

    /**
     * callBack must not be null, because all three click handlers call it unchecked.
     */
    public BookDetailCommentHolder(Activity context, OnBookDetailCommentCallBack callBack) {
        this.mContext = context;
        this.mCallBack = callBack;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.adapter_book_details_comment;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, T bean) {
        LinearLayout llCommentParent = getView(holder.itemView, R.id.llCommentParent);
        LinearLayout llCommentListParent = getView(holder.itemView, R.id.llCommentListParent);
        TextView tvCommentTotal = getView(holder.itemView, R.id.tvCommentTotal);
        TextView tvCommentWrite = getView(holder.itemView, R.id.tvCommentWrite);
        TextView tvMoreComment = getView(holder.itemView, R.id.tvMoreComment);
        tvCommentTotal.setText(bean.getCommentSize());
        tvCommentWrite.setOnClickListener((v) -> {
            mCallBack.writeComment();
        });
        tvMoreComment.setOnClickListener((v) -> {
            mCallBack.moreComment();
        });
        List<BookCommentBean> commentBeanList = bean.getCommentBeanList();
        // A null list leaves the container rows and the more button as an earlier bind left them.
        if (commentBeanList != null) {
            // Clears rows from an earlier bind, so a recycled item does not stack previews.
            llCommentListParent.removeAllViews();
            for (BookCommentBean commentBean : commentBeanList) {
                // Rows stop at three: child counts 0, 1 and 2 add a row and count 3 skips. A list
                // of 5 gives 3 rows, and the loop still walks the remaining comments without
                // adding anything.
                int childCount = llCommentListParent.getChildCount();
                if (childCount > 2) {
                    continue;
                }
                // Inflated with a null parent, so the root's layout_ attributes are not applied
                // and addView gives the row default LinearLayout params.
                View view = mInflater.inflate(R.layout.view_book_comment_item, null);
                ImageView ivHeadPhoto = view.findViewById(R.id.ivHeadPhoto);
                TextView tvName = view.findViewById(R.id.tvName);
                EmojiconTextView tvContent = view.findViewById(R.id.tvContent);
                TextView tvTime = view.findViewById(R.id.tvTime);
                TextView tvSpotGoodNum = view.findViewById(R.id.tvSpotGoodNum);
                tvName.setText(commentBean.getUser_name());
                RequestOptions options = RequestOptions.circleCropTransform()
                        .error(R.mipmap.img_slider_header)
                        .placeholder(R.mipmap.img_slider_header);
                Glide.with(mContext).load(commentBean.getFace_img()).apply(options).into(ivHeadPhoto);
                TextViewSeeAll textViewSeeAll = new TextViewSeeAll();
                // A fresh TextViewSeeAll per row, with the same limit of 2 as the comment list
                // rows.
                textViewSeeAll.getLastIndexForLimit(mContext, tvContent, 2, commentBean.getContent());
                // The icon is sized from its minimum size because setCompoundDrawables draws with
                // the drawable's own bounds.
                if (commentBean.getIs_praise() == 1) {
                    Drawable icon_spot_good_select = mContext.getResources().getDrawable(R.mipmap.icon_spot_good_select);
                    icon_spot_good_select.setBounds(0, 0, icon_spot_good_select.getMinimumWidth(), icon_spot_good_select.getMinimumHeight());
                    tvSpotGoodNum.setCompoundDrawables(icon_spot_good_select, null, null, null);
                } else {
                    Drawable icon_spot_good_default = mContext.getResources().getDrawable(R.mipmap.icon_spot_good_default);
                    icon_spot_good_default.setBounds(0, 0, icon_spot_good_default.getMinimumWidth(), icon_spot_good_default.getMinimumHeight());
                    tvSpotGoodNum.setCompoundDrawables(icon_spot_good_default, null, null, null);
                }
                // add_time is in seconds; multiplying by 1000L gives the milliseconds that are
                // formatted.
                tvTime.setText(DateUtils.formatData(commentBean.getAdd_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
                tvSpotGoodNum.setText(commentBean.getPraise_num());
                tvSpotGoodNum.setOnClickListener((v) -> {
                    // Passes this row's own count view and comment, both captured when the row was
                    // built.
                    mCallBack.spotComment(tvSpotGoodNum, commentBean);
                });
                llCommentListParent.addView(view);
            }
            // The more button shows only when the list exceeds the preview: 4 comments give 3 rows
            // plus the button, while 3 comments give 3 rows and hide it.
            if (commentBeanList.size() > 3) {
                tvMoreComment.setVisibility(View.VISIBLE);
            } else {
                tvMoreComment.setVisibility(View.GONE);
            }
        }
    }

    public interface OnBookDetailCommentCallBack {
        void writeComment();

        void moreComment();

        void spotComment(TextView tvSpotGoodNum, BookCommentBean bookCommentBean);
    }
}
