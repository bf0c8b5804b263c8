/*
 * Lets the user browse folders from the external storage root and pick book files to save as local
 * shelf entries. mFile holds the folder on screen and mList its sorted contents, which the adapter
 * shows and whose positions key the adapter's selection map. The first listing is read on a
 * background thread and delivered through mHandler. Moving into a child folder (adapter click) or
 * up to the parent (tv_last) reloads on the main thread. importBook turns checked entries into
 * BookBean rows in the greenDAO table and posts an EventBus notice.
 */
package com.pd.mainweiyue.view.fragment;

import android.content.pm.PackageManager;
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
import com.pd.mainweiyue.view.adapter.BookSystemCatalogueAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统目录下的书籍
 */
public class BookSystemCatalogueFragment extends Fragment implements BookSystemCatalogueAdapter.ItemClickListener {

    /**
     * These view fields are set by ButterKnife in onCreateView and cleared by unbind in
     * onDestroyView.
     */
    @BindView(R.id.rv_book)
    RecyclerView bookList;
    @BindView(R.id.cb_all)
    CheckBox mCheckBox;
    @BindView(R.id.tv_path)
    TextView path;
    @BindView(R.id.tv_last)
    TextView last;
    @BindView(R.id.tv_import)
    TextView importBook;
    @BindView(R.id.loading)
    RelativeLayout loading;
    private BookSystemCatalogueAdapter mAdapter;
    /**
     * The folder currently shown; it starts at the external storage root, which is also where
     * going up closes the activity instead.
     */
    private File mFile = Environment.getExternalStorageDirectory();
    private Handler mHandler;
    /**
     * Listing of mFile, shared with the adapter by position; it is replaced on each navigation, so
     * selection indexes refer to the latest listing.
     */
    private List<File> mList;
    Unbinder unbinder;
    BookBeanDao bookBeanDao;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.book_manager_system_fragment,container,false);
        unbinder = ButterKnife.bind(this,view);

        initData(view);

        return view;
    }

    private void initData(View view) {

        // Created on the main thread in initData, so the sort, the adapter update and hiding the
        // spinner all run on the UI thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what == 2 is the signal from the initial listing thread that mList has been
                // filled.
                if (msg.what == 2){
                    // File.compareTo orders by path name, so entries in one folder come out in
                    // name order.
                    Collections.sort(mList);
                    mAdapter.addList(mList);
                    loading.setVisibility(View.GONE);
                }
            }
        };

        bookBeanDao = ((MyApplacation) getActivity().getApplication()).getDaoSession().getBookBeanDao();
        mAdapter = new BookSystemCatalogueAdapter(getContext());
        mAdapter.setListener(this);
        path.setText(mFile.getPath());

        //全选
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The label flips to the opposite action: 全不选 while checked, 全选 otherwise.
                mCheckBox.setText(isChecked ? "全不选" : "全选");
                int count = 0;
                // Only file rows are set and folder rows keep their flag; count covers just the files,
                // e.g. 3 folders and 5 files shows an import count of 5.
                for (int position = 0; position<mAdapter.getMap().size(); position++){
                    if (!mList.get(position).isDirectory()){
                        mAdapter.getMap().put(position,isChecked);
                        if (isChecked){
                            count++;
                        }
                    }
                }
                if (isChecked){
                    importBook.setText(getResources().getString(R.string.book_manager_import_num,count));
                    importBook.setTextColor(Color.parseColor("#ffffff"));
                    importBook.setBackground(getResources().getDrawable(R.drawable.bg_book_import_blue));
                }else {
                    importBook.setText(getResources().getString(R.string.book_manager_import_num,0));
                    importBook.setTextColor(Color.parseColor("#666666"));
                    importBook.setBackground(getResources().getDrawable(R.drawable.bg_book_import_gray));
                }

                // Every row is redrawn so each check box follows the map.
                mAdapter.notifyDataSetChanged();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        bookList.setLayoutManager(manager);
        bookList.setAdapter(mAdapter);

        // The spinner stays visible until the handler receives message 2.
        loading.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The listing is read on the worker thread; the empty message 2 then hands control
                // back to the main thread.
                mList = FileUtils.getFileList(mFile,new ArrayList<File>());
                mHandler.sendEmptyMessage(2);
            }
        }).start();

        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At the storage root, the back action closes the activity rather than going
                // higher.
                if (mFile.getPath().equals(Environment.getExternalStorageDirectory().getPath())){
                    getActivity().finish();
                }else{
                    // The parent is found by cutting the path at its last '/', e.g.
                    // /storage/emulated/0/Books becomes /storage/emulated/0.
                    mFile = new File(mFile.getPath().substring(0,mFile.getPath().lastIndexOf("/")));
                    path.setText(mFile.getPath());
                    mList = FileUtils.getFileList(mFile,new ArrayList<File>());
                    // Only a non-empty listing is sorted; addList receives whatever came back.
                    if (mList != null && mList.size() > 0){
                        Collections.sort(mList);
                    }
                    mAdapter.addList(mList);
                }

            }
        });

        importBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importBook();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reacts only to request code 2 with its first permission granted, then lists the storage
        // root again and shows it sorted.
        if (requestCode == 2 && grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            mList = FileUtils.getFileList(Environment.getExternalStorageDirectory(),new ArrayList<>());
            Collections.sort(mList);
            mAdapter.addList(mList);
        }
    }

    /**
     * Adapter callback when the row named name is opened; unchecking select-all first stops the
     * box from claiming a selection in the new folder.
     */
    @Override
    public void onClick(String name, int position) {
        mCheckBox.setChecked(false);
        // The child path is built by appending "/" and the row's name to the current path.
        mFile = new File(mFile.getPath()+"/"+name);
        path.setText(mFile.getPath());
        mList = FileUtils.getFileList(mFile,new ArrayList<File>());
        if (mList != null && mList.size() > 0){
            Collections.sort(mList);
        }
        mAdapter.addList(mList);

    }

    /**
     * The adapter calls this after one row is toggled; it counts the true entries in the position
     * map, so 0 gives the grey style and any higher count gives the blue style.
     */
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

    /**
     * Walks the map by position; each true entry maps to the file at the same index of mList, so
     * mList must be the listing the adapter is showing.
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
                bookBean.setIsLocal(true);
                bookBean.setIsInShelf(1);
                bookBean.setUid(getUserId());
                bookBean.setLocal_path(file.getPath());
                bookBean.setCover("");
                bookBean.setAuthor("本地导入书籍");
                bookBean.setSummary("");
                // insertOrReplace overwrites any row with the same id, so the id from
                // getLocalRandomId decides whether a new row is added.
                if (bookBeanDao != null) bookBeanDao.insertOrReplace(bookBean);
                // Subscribers on the default EventBus receive the plain string "update".
                EventBus.getDefault().post("update");
                getActivity().finish();

            }
        }
    }

    /**
     * Picks an id from 2137483647 to 2147483647: nextInt gives 0..2147483646, % 10000001 narrows
     * it to 0..10000000, and adding the offset stays within int range at 2147483647.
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

    /**
     * Books imported while not logged in are stored under user id "0".
     */
    private String getUserId() {
        return MyApplacation.isLogin(getActivity()) ? MyApplacation.getUserId(getActivity()) : "0";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound view fields back to null, pairing with the bind in onCreateView.
        unbinder.unbind();
    }
}
