// Stand-in for Umeng Push (com.umeng.message; the served 6.0.1 connects to Umeng's push servers and loads native libraries): alias callbacks.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
