/*
 * Wraps one static OkHttpClient shared by every instance and static method; an init overload has
 * to build it before any request. The client carries the saved login cookie, a package-name
 * header, body logging, and either 3-second or 20-second timeouts. createRequest turns a parameter
 * map into a JSON body. Requests then run synchronously, through a caller's Callback, or through a
 * PostListener whose results are posted to the Activity's UI thread while an optional Loading
 * dialog is shown and dismissed. loginEnqueuePost stores Set-Cookie values, which later init calls
 * read.
 */
package com.pd.mainweiyue.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.util.SharedPreUtils;
import com.pd.mainweiyue.view.widget.Loading;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * OkHttp配置
 */
public class OkHttpUtils {

    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";
    private static final String METHOD_PUT = "PUT";
    private static final String METHOD_DELETE = "DELETE";
    /**
     * This is the outgoing header name; Constant.USER_COOKIE is instead the preference key under
     * which the cookie string is stored.
     */
    private static final String USER_COOKIE = "Cookie";
    /**
     * 请求格式
     */
    private static final String MEDIA_TYPE = "application/json;charset=utf-8";
    /**
     * Static, so each init call replaces the client for all instances and static methods, and the
     * most recent init wins.
     */
    private static OkHttpClient okHttpClient;
    private static Gson gson = new Gson();
    private Loading mLoading;
    /**
     * Set by the first init; the callbacks post to the UI thread through it, and isLoading is
     * overwritten per request by the listener-based enqueue methods.
     */
    private Activity mContext;
    private boolean isLoading;

    /**
     * Builds the 3-second client tied to an Activity. A Loading dialog is created only when
     * context is non-null and isLoading is true. An exception from its construction is swallowed
     * and leaves mLoading as it was, so showLoading may then do nothing.
     */
    public void init(Map headers, Activity context, boolean isLoading) {
        mContext = context;
        this.isLoading = isLoading;
        if (mContext != null) {
            try {
                if (isLoading) {
                    mLoading = new Loading(mContext, R.style.dialog);
                }
            } catch (Exception e) {
            }
        }
        // A null map is replaced with a new one. A non-null map is changed in place, so the
        // caller's map gains the Cookie and package-name entries.
        if (headers == null)
            headers = new HashMap<>();
        // The cookie is read only at this moment, so a cookie saved after this call reaches
        // requests only after the next init.
        String cookie = SharedPreUtils.getInstance().getString(Constant.USER_COOKIE, "");
        if (!TextUtils.isEmpty(cookie)) {
            headers.put(USER_COOKIE, cookie);
        }
        headers.put("http-request-package-name", MyApplacation.getAppContext().getPackageName());

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new OKHeaderInterceptor(headers));
        // 3000 ms each for connect, read and write, that is 3 seconds; a slower server ends in
        // onFailure.
        builder.connectTimeout(3000, TimeUnit.MILLISECONDS);
        builder.readTimeout(3000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(3000, TimeUnit.MILLISECONDS);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies, including the JSON parameters.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(loggingInterceptor);
        okHttpClient = builder.build();
    }

    /**
     * Same setup with 20-second timeouts and no Activity or dialog. mContext is left untouched, so
     * the listener callbacks use whatever Activity an earlier init on this instance stored, or
     * report errors directly when there is none.
     */
    public void init(Map headers) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
        builder.readTimeout(20000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(20000, TimeUnit.MILLISECONDS);
        if (headers == null)
            headers = new HashMap<>();
        String cookie = SharedPreUtils.getInstance().getString(Constant.USER_COOKIE, "");
        if (!TextUtils.isEmpty(cookie)) {
            headers.put(USER_COOKIE, cookie);
        }
        headers.put("http-request-package-name", MyApplacation.getAppContext().getPackageName());

        builder.addInterceptor(new OKHeaderInterceptor(headers));
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(loggingInterceptor);
        okHttpClient = builder.build();
    }

    /**
     * 不支持的方法或无参数的PUT请求返回null
     */
    public static Request createRequest(String url, String method, Map<String, String> params) {
        Request request = null;
        RequestBody requestBody = null;
        // Gson turns params into a JSON object, for example {"id":"5"} for a one-entry map; with
        // null params no body is built.
        if (params != null) {
            String json = gson.toJson(params);
            requestBody = RequestBody.create(MediaType.parse(MEDIA_TYPE), json);
        }
        Request.Builder builder = new Request.Builder().url(url);
        switch (method) {
            // GET sends no body even when params were given.
            case METHOD_GET:
                request = builder.build();
                break;
            // PUT without params leaves request null.
            case METHOD_PUT:
                if (requestBody != null)
                    request = builder.put(requestBody).build();
                break;
            case METHOD_POST:
                request = builder.post(requestBody).build();
                break;
            // DELETE sends the JSON body when present and a bodyless DELETE otherwise.
            case METHOD_DELETE:
                if (requestBody != null)
                    request = builder.delete(requestBody).build();
                else
                    request = builder.delete().build();
                break;
            // Any other method string leaves request null.
            default:
                break;
        }
        return request;
    }

    /**
     * post异步请求
     *
     * @param url      请求
     * @param params   参数
     * @param callback 回调
     */
    public static void enqueuePost(String url, Map<String, String> params, Callback callback) {
        // params is dereferenced for logging before the request is built, so it has to be non-null
        // here.
        Log.e("enqueuePost", params.toString());
        Request request = createRequest(url, METHOD_POST, params);
        // The caller's Callback runs on OkHttp's background thread; nothing is posted to the UI
        // thread.
        okHttpClient.newCall(request).enqueue(callback);
    }


    /**
     * post异步请求
     *
     * @param url         请求
     * @param params      参数
     * @param postListener 回调
     */
    public void enqueuePost(final String url, Map<String, String> params, boolean isLoading, final PostListener postListener) {
        // Replaces the isLoading value given to init, for this request and later ones on this
        // instance.
        this.isLoading = isLoading;
        showLoading();
        Request request = createRequest(url, METHOD_POST, params);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Without an Activity, the error goes to the listener directly on OkHttp's
                // background thread, and no dialog is dismissed.
                if (mContext == null) {
                    postListener.postError("请求出错");
                    return;
                }
                // The listener and dialog calls are posted to the UI thread because OkHttp
                // delivers callbacks on a worker thread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("enqueuePost", "请求出错");
                        dismissLoading();
                        postListener.postError("请求出错");
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (mContext == null) {
                    postListener.postError("请求出错");
                    return;
                }
                try {
                    // A missing body is reported with the same generic message as a network
                    // failure.
                    if (response == null || response.body() == null) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                postListener.postError("请求出错");
                            }
                        });
                        return;
                    }
                    // string() reads and consumes the body, so it is read once into finalResult
                    // and reused for logging and for the listener.
                    final String finalResult = response.body().string();
                    Log.e("enqueuePost", url + "\n" + finalResult);
                    Log.e("enqueuePost11", url + "\n" + response.toString());
                    // An empty body counts as an error, not a success.
                    if (TextUtils.isEmpty(finalResult)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                postListener.postError("请求出错");
                            }
                        });
                        return;
                    }
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            postListener.postSuccessful(finalResult);
                        }
                    });
                } catch (IOException e) {
                    // An IOException while reading the body follows the same error path as a
                    // failed call.
                    e.printStackTrace();
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            postListener.postError("请求出错");
                        }
                    });
                }
            }
        });
    }


    /**
     * 广告请求
     *
     * @param url    请求
     * @param params 参数
     */
    public void enqueueAdPost(final String url, Map<String, String> params) {
        // Sends an ad request with no listener. A failure is only logged, on the UI thread, when
        // an Activity is set, and the response body is only logged.
        Request request = createRequest(url, METHOD_POST, params);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (mContext != null) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("enqueueAdPost", "请求出错");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    if (response == null || response.body() == null) {
                        Log.e("enqueueAdPost", "请求出错");
                    }
                    Log.e("enqueuePost", response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("enqueuePost", e.toString());
                }
            }
        });
    }

    /**
     * Like the listener-based enqueuePost, except that on a response it also saves the Set-Cookie
     * headers and passes any body, including an empty one, to postSuccessful.
     */
    public void loginEnqueuePost(final String url, Map<String, String> params, boolean isLoading, final PostListener postListener) {
        this.isLoading = isLoading;
        showLoading();
        Request request = createRequest(url, METHOD_POST, params);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (mContext == null) {
                    postListener.postError("请求出错");
                    return;
                }
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        postListener.postError("请求出错");
                    }
                });
            }


            @Override
            public void onResponse(Call call, final Response response) {
                if (mContext == null) {
                    postListener.postError("请求出错");
                    return;
                }
                try {
                    final String finalResult = response.body().string();
                    StringBuilder sb = new StringBuilder();
                    // Each Set-Cookie value is appended with a trailing semicolon: the headers
                    // "a=1; Path=/" and "b=2" give "a=1; Path=/;b=2;".
                    for (String header : response.headers("Set-Cookie")) {
                        sb.append(header + ";");
                    }
                    // The cookie is saved only when at least one Set-Cookie header arrived, so a
                    // response without one keeps the previous cookie; a new value replaces the old
                    // one whole.
                    if (sb.length() > 0) {
                        SharedPreUtils.getInstance().putString(Constant.USER_COOKIE, sb.toString());
                    }
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            postListener.postSuccessful(finalResult);
                            Log.e("load", finalResult);

                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            Log.e("load", e.toString());
                            postListener.postError("请求出错");
                        }
                    });
                }
            }
        });
    }

    /**
     * get异步请求
     *
     * @param url      请求
     * @param callback 复写callback
     */
    public static void enqueueGet(String url, Callback callback) {
        // GET has no body, so params are passed as null.
        Request request = createRequest(url, METHOD_GET, null);
        okHttpClient.newCall(request).enqueue(callback);
    }


    /**
     * post同步方法   需放在子线程中执行
     *
     * @param url    请求地址
     * @param params 请求参数
     * @return Response对象
     * @throws IOException 异常
     */
    public static Response executePost(String url, Map<String, String> params) throws IOException {
        Request request = createRequest(url, METHOD_POST, params);
        // Returns null without calling when no init has built the client yet; a returned Response
        // has to be closed by the caller.
        if (okHttpClient != null) {
            return okHttpClient.newCall(request).execute();
        }
        return null;
    }


    /**
     * get同步方法   需放在子线程中执行
     *
     * @param url 请求地址
     * @return Response对象
     * @throws IOException
     */
    public static Response executeGet(String url) throws IOException {
        Request request = createRequest(url, METHOD_GET, null);
        return okHttpClient.newCall(request).execute();
    }

    /**
     * post请求监听
     */
    public abstract static class PostListener {

        /**
         * 成功
         *
         * @param response
         */
        public abstract void postSuccessful(String response);

        /**
         * 开启
         */
        public void postStart() {
        }

        /**
         * 错误
         *
         * @param error
         */
        public void postError(String error) {
        }

        /**
         * 无数据
         */
        public void postNull() {

        }

    }


    /**
     * 显示加载进度框
     */
    private void showLoading() {
        // The dialog shows only when the current isLoading flag is set and init managed to create
        // it.
        if (isLoading && mLoading != null) {
            mLoading.show();
        }

    }

    /**
     * 销毁进度框
     */
    private void dismissLoading() {
        // The isShowing check lets this run after the dialog is already closed without calling
        // dismiss again.
        if (isLoading && mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }
}
