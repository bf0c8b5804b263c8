/*
 * Lists book files found by a scan of the whole external storage and lets the user pick some to
 * save as local shelf entries. onCreateView binds the views and calls initData, which wires up the
 * list, the select-all box and the import button. It then starts a background thread that passes
 * the storage root, a fresh list, the shared thread pool and mHandler to FileUtils.getScanFile.
 * Results come back as handler messages on the main thread and are appended to the adapter.
 * Selection lives in the adapter's position-keyed map, which importBook walks to build BookBean
 * rows in the greenDAO table.
 */
package com.pd.mainweiyue.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.dao.BookBeanDao;
import com.pd.mainweiyue.util.FileUtils;
import com.pd.mainweiyue.view.adapter.BookManagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * 全盘扫描的书籍
 */
public class BookScanningFragment extends Fragment implements View.OnClickListener{

    /**
     * The view fields below are filled by ButterKnife when onCreateView binds the layout, and set
     * back to null by unbind in onDestroyView, so they can only be used between those two calls.
     */
    @BindView(R.id.cb_all)
    CheckBox mCheckBox;
    @BindView(R.id.loading)
    RelativeLayout loading;
    @BindView(R.id.tv_import)
    TextView importBook;
    @BindView(R.id.rv_book)
    RecyclerView bookList;
    BookBeanDao bookBeanDao;
    private BookManagerAdapter mAdapter;

    /**
     * Built in initData on the main thread; the scan code is given this handler so it can post
     * results back to the UI.
     */
    private Handler mHandler;
    /**
     * Mirror of the adapter's list, refreshed after each scan batch, so that index i of the
     * selection map names file i here when importing.
     */
    private List<File> mList;
    /**
     * Thread pool handed to the scan code; this fragment does not submit work to it itself.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.book_manager_fragment,container,false);
        unbinder = ButterKnife.bind(this,view);

        initData(view);

        return view;
    }

    @SuppressLint("HandlerLeak")
    private void initData(View view) {

        // A Handler made with no arguments binds to the looper of the thread that creates it;
        // initData runs from onCreateView on the main thread, so handleMessage may touch the
        // adapter and views.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what == 1 is handled: msg.obj is a batch of files, which is appended to
                // what is already shown rather than replacing it.
                if (msg.what == 1){
                    mAdapter.addList((List<File>) msg.obj);
                    mList = mAdapter.getList();
                }
            }
        };
        // DAO for the book table, taken from the application-wide greenDAO session; the cast
        // relies on the application object being a MyApplacation.
        bookBeanDao = ((MyApplacation) getActivity().getApplication()).getDaoSession().getBookBeanDao();
        mAdapter = new BookManagerAdapter(getContext());
        importBook.setOnClickListener(this);

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The label flips to the opposite action: 全不选 while everything is checked, 全选
                // otherwise.
                mCheckBox.setText(isChecked ? "全不选" : "全选");

                // Map keys are adapter positions 0..size-1, so every position gets the same flag;
                // with 12 scanned files, all 12 become true.
                for (int i = 0; i<mAdapter.getMap().size(); i++){
                    mAdapter.getMap().put(i,isChecked);
                }
                if (isChecked){
                    // When everything is checked, the count shown is the map size rather than a
                    // recount; white text on the blue background marks the button as active.
                    importBook.setText(getResources().getString(R.string.book_manager_import_num,mAdapter.getMap().size()));
                    importBook.setTextColor(Color.parseColor("#ffffff"));
                    importBook.setBackground(getResources().getDrawable(R.drawable.bg_book_import_blue));
                }else {
                    importBook.setText(getResources().getString(R.string.book_manager_import_num,0));
                    importBook.setTextColor(Color.parseColor("#666666"));
                    importBook.setBackground(getResources().getDrawable(R.drawable.bg_book_import_gray));
                }

                // Every row is redrawn so each check mark follows the map.
                mAdapter.notifyDataSetChanged();
            }
        });
        // The adapter calls this after a single row is toggled; it recounts the true entries so
        // the button matches, e.g. 3 of 10 checked gives count 3 in the blue style, and 0 gives
        // the grey style.
        mAdapter.setListener(new BookManagerAdapter.ItemSelectListener() {
            @Override
            public void onItemSelect() {
                //计算list被选上的数量
                int count = 0;
                for (int i =0 ; i< mAdapter.getMap().size() ; i++){
                    if (mAdapter.getMap().get(i)){
                        count++;
                    }
                }
                importBook.setText(getResources().getString(R.string.book_manager_import_num,count));
                if(count > 0){
                    importBook.setTextColor(Color.parseColor("#ffffff"));
                    importBook.setBackground(getResources().getDrawable(R.drawable.bg_book_import_blue));
                }else{
                    importBook.setTextColor(Color.parseColor("#666666"));
                    importBook.setBackground(getResources().getDrawable(R.drawable.bg_book_import_gray));
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        bookList.setLayoutManager(manager);
        bookList.setAdapter(mAdapter);

        // The scan runs off the main thread, starting at the external storage root with a new list
        // to collect results; findings reach the UI only through mHandler.
        new Thread(()->FileUtils.getScanFile(Environment.getExternalStorageDirectory(),new ArrayList<File>(),executorService,mHandler)).start();

    }

    @Override
    public void onClick(View v) {
        // Only the import button is registered with this listener.
        switch (v.getId()){
            case R.id.tv_import:
                importBook();
                break;
        }

    }

    /**
     * Walks the selection map by position and turns each checked file into a BookBean; the
     * positions line up with mList because both come from the same adapter list.
     */
    private void importBook() {
        LinkedHashMap<Integer, Boolean> map = mAdapter.getMap();
        for (int i =0 ; i< map.size() ; i++) {
           if (map.get(i)){
               File file = mList.get(i);
               BookBean bookBean = new BookBean();
               bookBean.setId(getLocalRandomId());
               // Shelf time is stored in whole seconds, e.g. 1700000123456 ms becomes 1700000123.
               bookBean.setAdd_shelf_time(System.currentTimeMillis()/1000);
               bookBean.setName(file.getName());
               bookBean.setIsInShelf(1);
               bookBean.setUid(getUserId());
               bookBean.setIsLocal(true);
               bookBean.setLocal_path(file.getPath());
               bookBean.setCover("");
               bookBean.setAuthor("本地导入书籍");
               bookBean.setSummary("");
               // insertOrReplace overwrites any row that already has the same id, so the id from
               // getLocalRandomId decides whether this adds a new row.
               if (bookBeanDao != null) bookBeanDao.insertOrReplace(bookBean);
               // Subscribers on the default EventBus receive the plain string "update".
               EventBus.getDefault().post("update");
               getActivity().finish();

           }
        }

    }

    /**
     * Books imported while the user is not logged in are stored under user id "0".
     */
    private String getUserId() {
        return MyApplacation.isLogin(getActivity()) ? MyApplacation.getUserId(getActivity()) : "0";
    }

    /**
     * Picks an id from 2137483647 to 2147483647: nextInt gives 0..2147483646, % 10000001 narrows
     * that to 0..10000000, and the offset is added in int arithmetic, whose top result of
     * 2147483647 still fits. Example: 25000003 % 10000001 = 5000001, plus 2137483647 gives
     * 2142483648.
     */
    private Long getLocalRandomId() {
        Random random = new Random();
        Long localRandomId = (long) (random.nextInt(Integer.MAX_VALUE) % 10000001 + 2137483647);

        List<BookBean> localBooks = bookBeanDao.queryBuilder()
                .where(BookBeanDao.Properties.Id.eq(localRandomId)).list();
        if (!localBooks.isEmpty()) {
            return getLocalRandomId();
        }
        return localRandomId;
    }

    @Override
    public void onDestroyView() {
        // unbind sets the bound view fields back to null, pairing with the bind in onCreateView.
        super.onDestroyView();
        unbinder.unbind();
    }
}
