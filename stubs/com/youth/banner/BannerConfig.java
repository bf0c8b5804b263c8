// Stand-in for youth Banner 1.4 BannerConfig (com.youth.banner, 1.4 not served): indicator gravity.
package com.youth.banner;

import android.view.Gravity;

public class BannerConfig {
    public static final int CENTER = Gravity.CENTER;
}
