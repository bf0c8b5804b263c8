// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk; an ad service, not rebuilt): a dislike reason of an ad.
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String mName;

    FilterWord(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
