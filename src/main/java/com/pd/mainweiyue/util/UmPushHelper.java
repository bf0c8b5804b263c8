/*
 * Sets up push messaging through the Umeng SDK and routes incoming push payloads into the app.
 * init registers the device and the vendor push channels, binds the stored user's uid as an alias,
 * and then installs one handler for arriving notifications and another for taps on them. Both
 * handlers read fields such as type, id and title from the message's extra map. Arrivals that have
 * a cover are stored in the database while no activity is open and are shown as a dialog
 * otherwise. Taps open either a book detail screen or a category list screen.
 */
package com.pd.mainweiyue.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.model.BookCategoryBean;
import com.pd.mainweiyue.model.ExtraBean;
import com.pd.mainweiyue.model.UserInfo;
import com.pd.mainweiyue.page.greendao.dao.ExtraBeanDao;
import com.pd.mainweiyue.util.compress.StringUtil;
import com.pd.mainweiyue.view.activity.BookDetailActivity;
import com.pd.mainweiyue.view.activity.CategoryListActivity;
import com.pd.mainweiyue.view.activity.NotificationDialogActivity;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;
import com.umeng.socialize.PlatformConfig;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONException;

public class UmPushHelper {
    static UmPushHelper umPushHelper;
    public static final String TAG = "UmPushHelper";
    private PushAgent mPushAgent;
    Context context = MyApplacation.getAppContext();

    /**
     * Lazily created shared instance, so every caller reaches the same PushAgent reference set up
     * by init.
     */
    public static UmPushHelper getInstance() {
        if (umPushHelper == null) {
            umPushHelper = new UmPushHelper();
        }
        return umPushHelper;
    }

    /**
     * Must run before anything else here uses mPushAgent, since it is assigned only in this
     * method; the alias and handler setup at the end rely on that.
     */
    public void init() {
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_MESSAGE_SECRET");
        PlatformConfig.setWeixin(Constant.WX_APPID, Constant.WX_SECRET);
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        UMConfigure.setLogEnabled(false);
        mPushAgent = PushAgent.getInstance(context);
        // Registration is asynchronous; the device token is only logged, not stored.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
        //小米通道
        MiPushRegistar.register(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        //华为通道
        HuaWeiRegister.register(MyApplacation.getApplication());
        //魅族通道
        MeizuRegister.register(context, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");

        mPushAgent.onAppStart();
        // Caps at 10 how many of this app's push notifications the SDK keeps in the tray at once.
        mPushAgent.setDisplayNotificationNumber(10);

        setUserAlias();
        setMessageHandler();
        setNotificationClickHandler();
    }

    /**
     * 设置用户的标签
     */
    private void setUserTag() {
        mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {

            }
        }, "movie", "sport");
    }

    /**
     * 设置用户的Alias
     */
    private void setUserAlias() {
        // Reads the cached user JSON; when it yields no user, no alias is bound.
        UserInfo userInfo = JSONObject.parseObject(
                SharedPreUtils.getInstance().getString(Constant.USER_INFO, ""), UserInfo.class);
        if (userInfo == null) {
            return;
        }
        // Binds the uid under the alias type "uid", letting the server address this device by user
        // id; the result is only logged.
        mPushAgent.addAlias(userInfo.getUid(), "uid", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                Log.e("umeng", "messagae:" + b + "-" + s + "");
            }
        });
    }

    /**
     * 接收消息
     */
    private void setMessageHandler() {
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                // The default handling runs first, so the system notification is shown before the
                // extra fields are parsed and even when parsing fails below.
                super.dealWithNotificationMessage(context, uMessage);
                Log.e(TAG, "um dealWithNotificationMessage msg.extra" + uMessage.toString());
                Log.e(TAG, "um notification msg.extra" + uMessage.extra);
                try {
                    // Each of type, id, cover, title and summary must be present; a missing field
                    // or a non-numeric type throws JSONException, which is printed and the payload
                    // dropped.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(uMessage.extra);
                    int type = jsonObject.getInt("type");
                    String id = jsonObject.getString("id");
                    String cover = jsonObject.getString("cover");
                    String title = jsonObject.getString("title");
                    String summary = jsonObject.getString("summary");
                    ExtraBean extraBean = new ExtraBean();
                    extraBean.setId(id);
                    extraBean.setCover(cover);
                    extraBean.setSummary(summary);
                    extraBean.setType(type);
                    extraBean.setTitle(title);
                    // Payloads without a cover are neither stored nor shown as a dialog.
                    if (StringUtil.isEmpty(cover)) {
                        return;
                    }
                    // With no activity running, the payload is saved to the database, replacing
                    // any row with the same key; otherwise a dialog activity shows it at once.
                    if (MyApplacation.getMyApplication().getActivityCount() == 0) {
                        ExtraBeanDao extraBeanDao = MyApplacation.getMyApplication().getDaoSession().getExtraBeanDao();
                        extraBeanDao.insertOrReplace(extraBean);
                        LogUtils.e("umenguuu dao num:" + extraBeanDao.queryBuilder().list().size());
                    } else {
                        Intent intent = new Intent(context, NotificationDialogActivity.class);
                        intent.putExtra("bean", extraBean);
                        // The context here is not guaranteed to be an activity, and starting an
                        // activity from a non-activity context requires a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        PushAgent.getInstance(context).setMessageHandler(messageHandler);
    }

    private void setNotificationClickHandler() {
        // Overrides the tap actions: launchApp and openUrl only log before the default behaviour,
        // and custom actions are only logged.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            @Override
            public void launchApp(Context context, UMessage msg) {
                android.util.Log.e("umenguuu", "helper launchApp extra:" + msg.extra.toString());
                super.launchApp(context, msg);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                android.util.Log.e("umenguuu", "helper openUrl extra:" + msg.extra.toString());
                super.openUrl(context, msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                android.util.Log.e("umenguuu", "helper openActivity extra:" + msg.extra.toString());
                try {
                    // Type 1 opens the book detail screen with the id. Type 2 opens the category
                    // list tagged more, and any other type opens it tagged category, both with a
                    // category bean built from id and title. E.g. extra {type:2, id:"7",
                    // title:"x"} opens the list with fromtag more.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(msg.extra);
                    String id = jsonObject.getString("id");
                    String title = jsonObject.getString("title");
                    int type = jsonObject.getInt("type");
                    android.util.Log.e("umenguuu", "helper type:" + type);
                    Intent intent;
                    if (type == 1) {//书籍
                        intent = new Intent(context, BookDetailActivity.class);
                        intent.putExtra("id", id);
                    } else {
                        BookCategoryBean bookCategoryBean = new BookCategoryBean();
                        bookCategoryBean.setId(id);
                        bookCategoryBean.setName(title);
                        intent = new Intent(context, CategoryListActivity.class);
                        if (type == 2) {
                            intent.putExtra("fromtag", "more");
                        } else {
                            intent.putExtra("fromtag", "category");
                        }
                        intent.putExtra("data", bookCategoryBean);

                    }
                    // Same new-task requirement as above; a JSONException skips navigation
                    // entirely.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                android.util.Log.e("umenguuu", "helper dealWithCustomAction extra:" + msg.extra.toString());
            }
        };
        PushAgent.getInstance(context).setNotificationClickHandler(notificationClickHandler);
    }
}
