// Stand-in for Umeng Push (com.umeng.message; the served 6.0.1 connects to Umeng's push servers and loads native libraries): result of the registration.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
