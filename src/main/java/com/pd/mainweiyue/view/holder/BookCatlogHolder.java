/*
 * Binds one chapter row of a book's table of contents. Before drawing, each bind looks up the
 * stored copy of the chapter in the local greenDAO table by book id and chapter id, and copies its
 * content onto the item. That content lets the text colour tell selected, empty and filled
 * chapters apart. A click resets the book's read page position and then forwards the book and
 * chapter to the registered ItemClickListener.
 */
package com.pd.mainweiyue.view.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.bean.BookChapterBean;
import com.pd.mainweiyue.page.greendao.dao.BookChapterBeanDao;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 目录
 */
public class BookCatlogHolder<T extends BookChapterBean> extends BaseViewHolderManager<T> {
    /**
     * Optional; when it is null, a click still resets the read page position but notifies nobody.
     */
    private ItemClickListener mItemClickListener;
    Context mContext;
    BookBean netBookBean;

    public interface ItemClickListener {
        void onClick(BookBean netBookBean, BookChapterBean chapterBean);
    }

    /**
     * The Activity's Application must be a MyApplacation, because the cast is how the shared
     * DaoSession is reached.
     */
    public BookCatlogHolder(Activity context, BookBean mBookBean) {
        mContext = context;
        netBookBean = mBookBean;
        bookChapterBeanDao = ((MyApplacation) context.getApplication()).getDaoSession().getBookChapterBeanDao();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_category;
    }


    /**
     * 设置点击
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Chapter table read by setChapterContent; assigned once in the constructor.
     */
    BookChapterBeanDao bookChapterBeanDao;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, T item) {
        // Must run before the colour choice below, because an empty content field selects the grey
        // item_content_font colour.
        setChapterContent(item);
        // A non-zero book_id picks the load selector and zero picks the unload one.
        Drawable left = item.getBook_id() != 0 ?
                ContextCompat.getDrawable(mContext, R.drawable.selector_category_load) :
                ContextCompat.getDrawable(mContext, R.drawable.selector_category_unload);

        //根据内容，显示不同TextView样式
        TextView chapterView = getView(holder, R.id.category_tv_chapter);
        chapterView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        chapterView.setSelected(item.getIsSelect());
        chapterView.setText(item.getTitle());
        // Selection wins over content: a selected chapter is red whatever its content; otherwise
        // empty content is grey and anything else is black.
        if (item.getIsSelect()) {
            chapterView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ec4a48));
        } else {
            if (TextUtils.isEmpty(item.getContent())) {
                chapterView.setTextColor(mContext.getResources().getColor(R.color.item_content_font));
            } else {
                chapterView.setTextColor(ContextCompat.getColor(mContext,R.color.black));
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset before notifying, so the listener receives the book with read_page_pos
                // already 0.
                netBookBean.setRead_page_pos(0);
                if (mItemClickListener != null) {
                    mItemClickListener.onClick(netBookBean, item);
                }
            }
        });
    }

    /**
     * Returns whether a stored row matched; with no match, the item's content is left unchanged.
     * Both conditions must hold, so a chapter id stored under a different book does not match.
     */
    private boolean setChapterContent(BookChapterBean chapterBean) {
        QueryBuilder<BookChapterBean> chapterBeanQueryBuilder = bookChapterBeanDao.queryBuilder();
        Query<BookChapterBean> query = chapterBeanQueryBuilder.where(
                BookChapterBeanDao.Properties.Book_id.eq(netBookBean.getId()),
                BookChapterBeanDao.Properties.Id.eq(chapterBean.getId())
        ).build();
        if (query.list().size() > 0) {
            BookChapterBean chapter = query.list().get(0);
            chapterBean.setContent(chapter.getContent());
            return true;
        } else {
            return false;
        }
    }

}
