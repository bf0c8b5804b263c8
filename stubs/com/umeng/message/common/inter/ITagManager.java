// Stand-in for Umeng Push (com.umeng.message; the served 6.0.1 connects to Umeng's push servers and loads native libraries): tag results.
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {
    }
}
