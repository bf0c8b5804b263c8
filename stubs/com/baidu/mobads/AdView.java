// Stand-in for the Baidu Mobads SDK (com.baidu.mobads; an ad service, not rebuilt): a blank ad view; the app id is not needed.
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    public AdView(Context context, String adPlaceId) {
        super(context);
    }

    public static void setAppSid(Context context, String appSid) {
    }
}
