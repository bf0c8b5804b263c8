/*
 * Handles a tap on a push notification delivered through the Umeng message SDK and turns its JSON
 * body into a screen to open. onMessage uses isExistMainActivity to check whether HomeActivity
 * already roots a running task. If it does, the body is parsed and the book or category screen
 * opens directly; otherwise LoadingActivity starts with the raw body, so the app launches first.
 * The activity finishes itself after either path.
 */
package com.pd.mainweiyue.view.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.model.BookCategoryBean;
import com.pd.mainweiyue.model.ExtraBean;
import com.pd.mainweiyue.model.UmengClickBean;
import com.pd.mainweiyue.util.CommonUtils;
import com.umeng.message.UmengNotifyClickActivity;

import java.util.List;

public class UmengClickActivity extends UmengNotifyClickActivity {
    private static String TAG = UmengClickActivity.class.getName();

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        Log.e("umenguuu", "intent onMessagebody:" + intent.getStringExtra("body"));
        boolean appAlive = CommonUtils.isAppAlive(MyApplacation.getAppContext(), this.getPackageName());
        Log.e("umenguuu", "intent onMessage isexist:" + appAlive);

        String umengClick = intent.getStringExtra("body");
        UmengClickBean clickBean;
        Intent it = null;
        if (isExistMainActivity(HomeActivity.class)) {

            clickBean = new Gson().fromJson(umengClick, UmengClickBean.class);
            // Gson yields null for a null body, and a body without an extra has nothing to open;
            // in both cases no intent is built and the activity only finishes.
            if (clickBean != null && clickBean.getExtra() != null) {
              ExtraBean extraBean = clickBean.getExtra();
                int type = extraBean.getType();
                // Type 1 opens a book's detail page by id. Type 2 opens the category list with
                // fromtag "more", and every other type opens it with fromtag "category"; both
                // carry a BookCategoryBean built from the extra's id and title.
                if (type == 1) {
                    it = new Intent(this,BookDetailActivity.class);
                    it.putExtra("id",extraBean.getId());
                }else {
                    BookCategoryBean categoryBean = new BookCategoryBean();
                    categoryBean.setId(extraBean.getId());
                    categoryBean.setName(extraBean.getTitle());
                    it = new Intent(this,CategoryListActivity.class);
                    if (type == 2) {
                        it.putExtra("fromtag","more");
                    }else  {
                        it.putExtra("fromtag","category");
                    }
                    it.putExtra("data",categoryBean);
                }

            }
        } else {
            it = new Intent(this, LoadingActivity.class);
            // NEW_TASK lets LoadingActivity start a fresh task while HomeActivity is not running.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("data",umengClick);
            it.putExtra("tag",1);
        }

        if (it != null) {
            startActivity(it);
        }
        this.finish();
    }


    @TargetApi(Build.VERSION_CODES.Q)
    private boolean isExistMainActivity(Class<?> cls) {
        boolean isExist = false;
        Intent intent = new Intent(this, cls);
        ComponentName cmpName = intent.resolveActivity(this.getPackageManager());

        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) this
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            //获取最近启动的一个任务，即正在运行的任务
            ActivityManager.RunningTaskInfo taskInfo = taskInfoList.get(0);
            int numActivity = taskInfoList.get(0).numActivities;
            for (ActivityManager.RunningTaskInfo taskInfo1 : taskInfoList) {
                if (taskInfo1.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    isExist = true;
                    break;  //跳出循环，优化效率
                }
            }

        }
        return isExist;
    }
}
