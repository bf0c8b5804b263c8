/*
 * Sends multipart form uploads through one shared OkHttp client, which getInstance creates lazily
 * using double-checked locking. The client's interceptor reads the stored login cookie on every
 * request and passes it to OKHeaderInterceptor as a Cookie header. A cookie saved after a later
 * login is therefore used without rebuilding the client. Both upload methods build a form body,
 * post it to the given URL and enqueue the call, so results arrive asynchronously on the supplied
 * Callback.
 */
package com.pd.mainweiyue.net.upload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.net.OKHeaderInterceptor;
import com.pd.mainweiyue.util.SharedPreUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UploadUtils {
    /**
     * volatile makes sure that a thread which sees a non-null value in the unlocked check also
     * sees a fully constructed instance.
     */
    private static volatile UploadUtils mInstance;
    private OkHttpClient mClient;
    private static final Object lock = new Object();
    public static UploadUtils getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating a client.
        if(mInstance == null){
            synchronized (lock){
                if(mInstance == null)
                    mInstance = new UploadUtils();
            }
        }
        return mInstance;
    }

    private UploadUtils(){
        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        // Connecting and each individual read or write is limited to 5 seconds; a stalled transfer
        // is reported through the Callback's onFailure.
        okbuilder.connectTimeout(5000, TimeUnit.MILLISECONDS);
        okbuilder.readTimeout(5000, TimeUnit.MILLISECONDS);
        okbuilder.writeTimeout(5000, TimeUnit.MILLISECONDS);
        // 添加 cookie (每次请求时读取, 重新登录后带上新的 cookie)
        okbuilder.addInterceptor(chain -> {
            String cookie = SharedPreUtils.getInstance().getString(Constant.USER_COOKIE,"");
            Map<String,String> headerMap = new HashMap<>();
            // When no cookie is stored, the header map stays empty, so requests made before login
            // carry no Cookie header.
            if(!TextUtils.isEmpty(cookie)){
                headerMap.put("Cookie", cookie);
            }
            return new OKHeaderInterceptor(headerMap).intercept(chain);
        });
        mClient = okbuilder.build();
    }

    public void upload(@NonNull String url, @NonNull List<UploadParam> uploadParamList , @NonNull Callback callback){

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Entries whose type is neither 1 nor 2 add nothing. A type-2 entry without a file or key
        // is also skipped, and the request is still sent with the remaining parts.
        for(UploadParam uploadParam : uploadParamList){
            // 1: 普通参数, 2: 文件
            switch (uploadParam.getType()){
                case 1:
                    builder.addFormDataPart(uploadParam.getParamsKey(),uploadParam.getParamsValue());
                    break;
                case 2:
                    if(uploadParam.getFile() != null
                            && !TextUtils.isEmpty(uploadParam.getFileKey()))
                    {
                        RequestBody fBody = RequestBody.create(MediaType.parse("multipart/form-data"), uploadParam.getFile());
                        // The part's filename is the file's own name, for example "a.jpg" for
                        // /sdcard/a.jpg.
                        builder.addFormDataPart(uploadParam.getFileKey(), uploadParam.getFile().getName(), fBody);
                    }
                    break;
            }
        }

        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        // enqueue returns at once, and the callback runs on OkHttp's dispatcher thread, not the
        // main thread.
        mClient.newCall(request).enqueue(callback);
    }

    public void upload(@NonNull String url, UploadParam uploadParam , @NonNull Callback callback){

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Unlike the list version, a missing file or key stops the upload. onFailure is then
        // called synchronously on the caller's thread with a null Call, so callbacks must accept a
        // null call.
        if(uploadParam.getFile() != null && !TextUtils.isEmpty(uploadParam.getFileKey()))
        {
            RequestBody fBody = RequestBody.create(MediaType.parse("multipart/form-data"), uploadParam.getFile());
            builder.addFormDataPart(uploadParam.getFileKey(), uploadParam.getFile().getName(), fBody);
        } else {
            callback.onFailure(null, new IOException("no file to upload"));
            return;
        }
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        mClient.newCall(request).enqueue(callback);
    }
}
