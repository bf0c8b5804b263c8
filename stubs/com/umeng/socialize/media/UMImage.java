// Stand-in for Umeng Share (com.umeng.socialize; a share and sign-in service, not rebuilt): a picture to share; the system share sheet carries text only, so it is not kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }
}
