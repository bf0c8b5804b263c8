/*
 * Copies every entry of the header map given at construction onto each outgoing request as it
 * passes through the OkHttp interceptor chain, then continues the chain with the rebuilt request.
 */
package com.pd.mainweiyue.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上公共请求头(Cookie, 包名)
 */
public class OKHeaderInterceptor implements Interceptor {

    private Map<String, String> headers;

    public OKHeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // header() replaces any header of the same name, so map values win over headers
            // already on the request.
            builder.header(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}
