/*
 * Lists the books read on this device, most recently read first. Each time the screen resumes it
 * queries the greenDAO book table and feeds the rows to a multi-type adapter, whose BookBean
 * holder renders each item and opens reading on tap. An empty result switches the status view to
 * its empty state.
 */
package com.pd.mainweiyue.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.pd.mainweiyue.CommStatusBarActivity;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.dao.BookBeanDao;
import com.pd.mainweiyue.view.holder.BookItemOneImgHolderManager;
import com.pd.mainweiyue.view.widget.MultipleStatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读记录：本地读过的书（最后阅读时间倒序），点击直接进入阅读
 */
public class BookRecordActivity extends CommStatusBarActivity {

    private BaseItemAdapter adapter;
    private MultipleStatusView multipleStatusView;
    private BookBeanDao bookBeanDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_record_layout);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("阅读记录");
        multipleStatusView = findViewById(R.id.multipleStatusView);
        RecyclerView rvContent = findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseItemAdapter();
        adapter.register(BookBean.class, new BookItemOneImgHolderManager(this));
        rvContent.setAdapter(adapter);
        // The DAO comes from the application's shared session and is kept for the repeated queries
        // in onResume.
        bookBeanDao = ((MyApplacation) getApplication()).getDaoSession().getBookBeanDao();
    }

    /**
     * Re-querying on every resume, not once in onCreate, lets books read in the meantime move to
     * the top when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A logged-out user is queried as uid "0". A logged-in user sees their own rows plus any
        // rows stored under "0".
        String uid = MyApplacation.isLogin(this) ? MyApplacation.getUserId(this) : "0";
        // Last_time must be greater than 0, so books that were stored but never opened are left
        // out.
        List<BookBean> books = bookBeanDao.queryBuilder()
                .where(BookBeanDao.Properties.Last_time.gt(0), BookBeanDao.Properties.Uid.in(uid, "0"))
                .orderDesc(BookBeanDao.Properties.Last_time).list();
        // Copies into a new Object list because setDataItems takes Objects, not the typed BookBean
        // list.
        adapter.setDataItems(new ArrayList<Object>(books));
        if (books.isEmpty()) {
            multipleStatusView.showEmpty();
        } else {
            multipleStatusView.showContent();
        }
    }
}
