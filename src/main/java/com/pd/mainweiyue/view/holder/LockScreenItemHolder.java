/*
 * Binds one book row: the cover, the name, the summary, the author and the score, and reports taps
 * through a callback. The cover size is fixed once at construction from the app width and two
 * ratios, and each bind applies it to the cover view and to the image request. Inside the search
 * screen the name is highlighted with the keyword set through setTitle; everywhere else the plain
 * name is shown.
 */
package com.pd.mainweiyue.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.util.KeyWordUtil;
import com.pd.mainweiyue.util.ScreenUtils;
import com.pd.mainweiyue.util.compress.StringUtil;
import com.pd.mainweiyue.view.activity.SearchActivity;

public class LockScreenItemHolder<T extends BookBean> extends BaseViewHolderManager<T> {


    private static final String TAG = "BookItemOneImgHolderMan";

    Context mContext;
    private String keyword;
    private OnLockScreenItemClickCallBack mCallBack;


    /**
     * Fraction of the app width used for the cover width; the next two fields are height-to-width
     * multipliers.
     */
    private double ratioWidthScreen = 0.211;
    private double ratioHeightWidth = 1.265;
    private double ratioShadowHeightWidth = 1.33;
    private int widthShow;
    private int heightShow;
    private int heightShadow;

    private int widthPixels;


    public LockScreenItemHolder(Context mContext, OnLockScreenItemClickCallBack mCallBack) {
        this.mCallBack = mCallBack;
        this.mContext=mContext;
        this.widthPixels = ScreenUtils.getAppSize()[0];
        // Truncating casts: with a width of 1080 px, the cover width is (int)(1080*0.211) = 227
        // and its height is (int)(227*1.265) = 287.
        this.widthShow=(int) (widthPixels * ratioWidthScreen);
        this.heightShow=(int) (widthShow * ratioHeightWidth);
        this.heightShadow=(int) (widthShow * ratioShadowHeightWidth);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.book_item_one_img;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, T bean) {
        ImageView home = getView(holder, R.id.img_home);
        // The fixed size is written straight into the existing layout params on each bind, so
        // every row's cover gets the same dimensions.
        home.getLayoutParams().width = widthShow;
        home.getLayoutParams().height = heightShow;



        TextView title = getView(holder, R.id.title);
        TextView des = getView(holder, R.id.tv_des);
        TextView tv_tags = getView(holder, R.id.tv_tags);
        TextView tv_mark = getView(holder, R.id.tv_mark);
        TextView tv_mark_= getView(holder, R.id.tv_mark_);

        Uri uri;
        // An empty or null cover URL is replaced by an android.resource URI pointing at the
        // bundled default image, so Glide always gets something to load.
        if (TextUtils.isEmpty(bean.getCover())) {
            uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.default_two);
        } else {
            uri = Uri.parse(bean.getCover());
        }
        // setOutlineAmbientShadowColor exists only from API 28 (P) on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            home.setOutlineAmbientShadowColor(Color.GREEN);
        }
        // Falls back to the display metrics width when the stored width is zero.
        if (widthPixels == 0) {
            widthPixels = ScreenUtils.getDisplayMetrics().widthPixels;
        }
        // The request is decoded at the exact cover size and center-cropped; the default image is
        // shown while loading and again if loading fails.
        RequestOptions options = RequestOptions.centerCropTransform()
                .error(R.mipmap.default_two)
                .placeholder(R.mipmap.default_two)
                .override(widthShow, heightShow);
        Glide.with(mContext).load(uri).apply(options).into(home);
        // Highlighting needs both conditions: the holder was built with the search activity as its
        // context, and the keyword is non-null and non-empty.
        if (mContext instanceof SearchActivity) {
            if (keyword != null && !"".equals(keyword)) {
                title.setText(KeyWordUtil.matcherSearchTitle(bean.getName(), keyword));

            }else title.setText(bean.getName());
        } else title.setText(bean.getName());

        des.setText(bean.getSummary());
        tv_tags.setText(bean.getAuthor());
        tv_mark.setText(bean.getScore());
        // The score marker is hidden, but keeps its space, when the score string is empty.
        tv_mark_.setVisibility(StringUtil.isEmpty(bean.getScore())? View.INVISIBLE : View.VISIBLE);


        // The listener captures this bind's bean, so after recycling a tap reports the book now
        // shown; nothing happens while no callback is set.
        holder.itemView.setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.clickItem(bean);
            }

        });
    }

    /**
     * Stores the keyword read on the next bind; rows already bound are not redrawn by this call.
     */
    public void setTitle(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Implemented by the screen that owns the list; it receives the tapped book.
     */
    public interface OnLockScreenItemClickCallBack {
        void clickItem(BookBean book);
    }
}
