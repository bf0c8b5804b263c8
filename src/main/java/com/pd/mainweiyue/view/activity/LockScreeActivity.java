/*
 * Shows a book list above the lock screen: a header row with the current time and date, followed
 * by BookBean rows taken from the intent's "BookBeanList" extra. A receiver registered in onCreate
 * refreshes the header every minute and closes the activity when the user unlocks; onDestroy
 * unregisters it. Tapping a book asks the keyguard to dismiss, opens BookDetailActivity and
 * finishes this screen.
 */
package com.pd.mainweiyue.view.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.LockScreenTopData;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.view.holder.LockScreenItemHolder;
import com.pd.mainweiyue.view.holder.LockScreenItemTopHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 锁屏书单：LockScreenService在灭屏时启动，显示在锁屏之上；解锁后关闭
 */
public class LockScreeActivity extends Activity implements LockScreenItemHolder.OnLockScreenItemClickCallBack {

    private BaseItemAdapter adapter;
    /**
     * Index 0 always holds the time header, because showList adds it first. Books follow from
     * index 1, which lets the receiver replace position 0 blindly.
     */
    private ArrayList<Object> dataList = new ArrayList<>();

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // USER_PRESENT means the device was unlocked, so the overlay is no longer needed.
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                finish();
            } else {
                // TIME_TICK arrives once a minute. Only the header at position 0 is rebuilt and
                // redrawn, and the book rows are left untouched.
                dataList.set(0, topData());
                adapter.notifyItemChanged(0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setShowWhenLocked exists from API 27. Older releases get the same effect from the window
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setContentView(R.layout.activity_lock_scree);
        RecyclerView rvContent = findViewById(R.id.rcv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseItemAdapter();
        adapter.register(LockScreenTopData.class, new LockScreenItemTopHolder<>());
        adapter.register(BookBean.class, new LockScreenItemHolder<>(this, this));
        rvContent.setAdapter(adapter);
        showList(getIntent());
        // TIME_TICK is delivered only to receivers registered in code, which is why the receiver
        // is registered here and not declared elsewhere.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent consistent when the running instance is reused
        // with a fresh book list.
        setIntent(intent);
        showList(intent);
    }

    private void showList(Intent intent) {
        dataList.clear();
        dataList.add(topData());
        // Unchecked cast: the extra is expected to be a serialized List of BookBean. If it is
        // missing, only the header row is shown.
        List<BookBean> books = (List<BookBean>) intent.getSerializableExtra("BookBeanList");
        if (books != null) {
            dataList.addAll(books);
        }
        adapter.setDataItems(dataList);
    }

    /**
     * Uses Locale.CHINA for all three parts: 24-hour hour:minute, month and day with Chinese unit
     * characters, and the full weekday name.
     */
    private LockScreenTopData topData() {
        Date now = new Date();
        return new LockScreenTopData(new SimpleDateFormat("HH:mm", Locale.CHINA).format(now),
                new SimpleDateFormat("M月d日", Locale.CHINA).format(now), new SimpleDateFormat("EEEE", Locale.CHINA).format(now));
    }

    @Override
    public void clickItem(BookBean book) {
        // requestDismissKeyguard exists from API 26. Below that, the detail screen is started
        // without asking for the lock screen to be dismissed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).requestDismissKeyguard(this, null);
        }
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("data", book);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
