/*
 * Lists a book's chapters as a table of contents. Each row gets a left icon chosen by whether the
 * chapter has a nonzero book id. The selected chapter is drawn in red, and other chapters are
 * colored by whether their content is empty.
 */
package com.pd.mainweiyue.view.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.bean.BookChapterBean;
import com.pd.mainweiyue.page.greendao.dao.BookChapterBeanDao;

import java.util.List;

import org.greenrobot.greendao.query.Query;

public class ReadCategoryAdapter extends BaseQuickAdapter<BookChapterBean, BaseViewHolder> {

    BookBean mCollBook;
    BookChapterBeanDao bookChapterBeanDao;

    /**
     * The activity's application must be a MyApplacation, since the chapter DAO is taken from its
     * DaoSession; any other application class throws ClassCastException.
     */
    public ReadCategoryAdapter(@Nullable List<BookChapterBean> data, Activity activity, BookBean book) {
        super(R.layout.item_category, data);
        bookChapterBeanDao = ((MyApplacation) activity.getApplication()).getDaoSession().getBookChapterBeanDao();
        mCollBook = book;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookChapterBean item) {
        mCollBook.getIsLocal();
        Drawable drawable = null;
        // A nonzero book id picks the load selector, and zero picks the unload selector.
        if (item.getBook_id() != 0) {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.selector_category_load);
        } else {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.selector_category_unload);
        }
        TextView textView = helper.getView(R.id.category_tv_chapter);
        // The icon goes on the left at its own intrinsic size. setSelected on the next lines
        // switches the selector drawable's state along with the text.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        textView.setSelected(item.getIsSelect());
        textView.setText(item.getTitle());
        // Selection overrides content. An unselected chapter whose content is null or empty
        // (TextUtils.isEmpty) gets the item_content_font color; any other unselected chapter is
        // drawn in black.
        if (item.getIsSelect()) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ec4a48));
        } else {
            if (TextUtils.isEmpty(item.getContent()))
                textView.setTextColor(mContext.getResources().getColor(R.color.item_content_font));
            else textView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
    }

    private boolean setChapterContent(BookChapterBean item) {
        Query<BookChapterBean> query = bookChapterBeanDao.queryBuilder().where(
                BookChapterBeanDao.Properties.Book_id.eq(mCollBook.getId()),
                BookChapterBeanDao.Properties.Id.eq(item.getId()))
                .build();
        if (query.list().size() > 0) {
            item.setContent(query.list().get(0).getContent());
            return true;
        }
        return false;
    }
}
