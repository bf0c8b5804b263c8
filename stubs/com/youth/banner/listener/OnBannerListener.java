// Stand-in for youth Banner 1.4 OnBannerListener (com.youth.banner, 1.4 not served).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
