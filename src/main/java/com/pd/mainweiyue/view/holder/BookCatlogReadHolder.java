/*
 * Binds one chapter row of the table of contents shown while reading. Highlighting depends on
 * chapterIdPos, which the caller sets through setChapterId. For local or downloaded books it is
 * matched against the row position, and for other books against the chapter id. For those other
 * books, stored content copied in from greenDAO on each bind also decides between grey and black
 * text.
 */
package com.pd.mainweiyue.view.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
 * 目录阅读
 */
public class BookCatlogReadHolder<T extends BookChapterBean> extends BaseViewHolderManager<T> {

    Activity mContext;
    BookBean netBookBean;
    /**
     * Holds a list position or a chapter id depending on the book (see onBindViewHolder); it stays
     * 0 until setChapterId is called.
     */
    long chapterIdPos;

    public void setChapterId(long chapterIdPos) {
        this.chapterIdPos = chapterIdPos;
    }

    public long getChapterId() {
        return chapterIdPos;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_category;
    }

    /**
     * The Activity's Application must be a MyApplacation for the cast that reaches the DaoSession.
     */
    public BookCatlogReadHolder(Activity context, BookBean bookBean) {
        mContext = context;
        netBookBean = bookBean;
        bookChapterBeanDao = ((MyApplacation) context.getApplication()).getDaoSession().getBookChapterBeanDao();
    }

    BookChapterBeanDao bookChapterBeanDao;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, T bean) {
        // Does nothing for local books; for the rest, it copies the stored content onto the bean
        // before the colour is chosen.
        setChapterContent(bean);
        Drawable left = bean.getBook_id() != 0 ?
                ContextCompat.getDrawable(mContext, R.drawable.selector_category_load) :
                ContextCompat.getDrawable(mContext, R.drawable.selector_category_unload);

        //根据内容，显示不同TextView样式
        TextView chapterView = getView(holder, R.id.category_tv_chapter);
        chapterView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        chapterView.setSelected(bean.getIsSelect());
        chapterView.setText(bean.getTitle());
        // Content is not checked here; the row is red when its position equals chapterIdPos and
        // black otherwise. For example, chapterIdPos 5 marks the row at position 5.
        if (netBookBean.getIsLocal() || netBookBean.getIsDownloaded() == 1) { //本地或者是缓存
            //本地txt或者网络缓存不需要判断空
            if (chapterIdPos == holder.getItemPosition()) {
                chapterView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ec4a48));
            } else {
                chapterView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            }
        } else if (chapterIdPos == bean.getId()) {
            chapterView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ec4a48));
        } else if (TextUtils.isEmpty(bean.getContent())) {
            chapterView.setTextColor(mContext.getResources().getColor(R.color.item_content_font));
        } else {
            chapterView.setTextColor(ContextCompat.getColor(mContext,R.color.black));
        }
    }

    private boolean setChapterContent(BookChapterBean chapterBean) {
        // Local books skip the query and report true without touching the content.
        if (netBookBean.getIsLocal()) {
            return true;
        } else {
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
}
