/*
 * Banner image loader that fetches each page's image through Glide, using one drawable resource
 * for both the placeholder and the error image.
 */
package com.pd.mainweiyue.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pd.mainweiyue.model.HomeSlide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图加载(Glide): 每页是一个 HomeSlide, 显示其图片
 */
public class FrescoImageLoader extends ImageLoader {

    private final int mPlaceholder;

    public FrescoImageLoader(int placeholder) {
        mPlaceholder = placeholder;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A HomeSlide is replaced by its image value, and any other object is handed to Glide
        // unchanged.
        Object url = path instanceof HomeSlide ? ((HomeSlide) path).getImg() : path;
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(mPlaceholder).error(mPlaceholder))
                .into(imageView);
    }
}
