/*
 * Shows one book per row with a fixed-size cover, title, summary, author and category, and score,
 * with the cover size taken from the app width in the constructor. In a SearchActivity the title
 * can highlight the keyword passed to setTitle, which has to be called before binding to take
 * effect. A tap opens the reader directly when the host is a BookRecordActivity and otherwise
 * fetches the book's detail by id before opening the detail screen.
 */
package com.pd.mainweiyue.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.util.KeyWordUtil;
import com.pd.mainweiyue.util.ScreenUtils;
import com.pd.mainweiyue.util.StringUtils;
import com.pd.mainweiyue.util.ToastUtils;
import com.pd.mainweiyue.util.compress.StringUtil;
import com.pd.mainweiyue.view.activity.BookDetailActivity;
import com.pd.mainweiyue.view.activity.BookRecordActivity;
import com.pd.mainweiyue.view.activity.ReadActivity;
import com.pd.mainweiyue.view.activity.SearchActivity;

import java.util.HashMap;
import java.util.Map;

public class BookItemOneImgHolderManager<T extends BookBean> extends BaseViewHolderManager<T> {
    Activity mContext;

    /**
     * 小图占手机屏幕宽比
     */
    private double ratioWidthScreen = 0.211;
    /**
     * 封面高宽比
     */
    private double ratioHeightWidth = 1.265;
    /**
     * 投影的高度是宽的多少倍
     */
    private double ratioShadowHeightWidth = 1.33;
    private int widthShow;
    private int heightShow;
    private int heightShadow;
    /**
     * 获取宽度
     */
    private int widthPixels;
    OkHttpUtils okHttpUtils;
    private static final String TAG = "BookItemOneImgHolderMan";

    public BookItemOneImgHolderManager(Activity mContext) {
        this.mContext = mContext;
        widthPixels = ScreenUtils.getAppSize()[0];
        // Cover width is 21.1% of the app width and its height 1.265 times that, both truncated: a
        // 1080px-wide app gives 227 × 287.
        widthShow = (int) (widthPixels * ratioWidthScreen);
        heightShow = (int) (widthShow * ratioHeightWidth);
        heightShadow = (int) (widthShow * ratioShadowHeightWidth);
        okHttpUtils = new OkHttpUtils();
        okHttpUtils.init(null, mContext, false);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.book_item_one_img;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, T data) {
        ImageView imageView = getView(holder, R.id.img_home);
        imageView.getLayoutParams().width = widthShow;
        imageView.getLayoutParams().height = heightShow;
        TextView title = getView(holder, R.id.title);
        TextView des = getView(holder, R.id.tv_des);
        TextView tags = getView(holder, R.id.tv_tags);
        TextView score = getView(holder, R.id.tv_mark);
        TextView scoreMark = getView(holder, R.id.tv_mark_);
        Uri uri = TextUtils.isEmpty(data.getCover()) ? Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.default_two) : Uri.parse(data.getCover());

        // The outline ambient shadow color exists only from API 28, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            imageView.setOutlineAmbientShadowColor(Color.GREEN);
        }
        if (widthPixels == 0) {
            widthPixels = ScreenUtils.getDisplayMetrics().widthPixels;
        }
        Glide.with(mContext).load(uri).into(imageView);
        if (mContext instanceof SearchActivity) {
            // Highlighting applies only in search and only for a non-null, non-empty keyword;
            // elsewhere the plain name is shown.
            if (keyword != null && !"".equals(keyword)) {
                title.setText(KeyWordUtil.matcherSearchTitle(data.getName(), keyword));
            } else {
                title.setText(data.getName());
            }
        } else {
            title.setText(data.getName());
        }
        des.setText(data.getSummary());
        StringBuffer str = new StringBuffer();
        String s = data.getCategory_name();
        // Tags read author·category, e.g. author A in category B gives "A·B"; without a category
        // only the author is shown.
        if (StringUtils.isNotEmpty(s)) {
            tags.setText(data.getAuthor() + "·" + s);
        } else {
            tags.setText(data.getAuthor());
        }
        score.setText(data.getScore());
        // INVISIBLE hides the score label but keeps its space in the layout.
        scoreMark.setVisibility(StringUtil.isEmpty(data.getScore()) ? View.INVISIBLE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the reading-record screen the tapped item itself goes to ReadActivity with
                // no request; everywhere else the detail is fetched first.
                if (mContext instanceof BookRecordActivity) {
                    Intent intent = new Intent(mContext, ReadActivity.class);
                    intent.putExtra("data", data);
                    mContext.startActivity(intent);
                } else {
                    getBookState(data);
                }
            }
        });
    }

    /**
     * Posts the id to the detail endpoint; code 200 with a data string longer than two characters
     * opens BookDetailActivity with the parsed book, shorter or empty data shows book_disable,
     * another code shows the reply's msg, and a failed request shows a generic toast.
     */
    public void getBookState(BookBean data) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(data.getId()));
        okHttpUtils.enqueuePost(Constant.GET_BOOK_DETAIL, params, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String s) {
                JSONObject object = JSONObject.parseObject(s);
                if (object.getIntValue("code") == 200) {
                    String dataJson = object.getString("data");
                    if (StringUtils.isNotEmpty(dataJson) && dataJson.length() > 2) {
                        BookBean bookBean = JSONObject.parseObject(object.getString("data"), BookBean.class);
                        Intent intent = new Intent(mContext, BookDetailActivity.class);
                        intent.putExtra("data", bookBean);
                        mContext.startActivity(intent);
                    } else {
                        ToastUtils.show(R.string.book_disable);
                    }
                } else
                    ToastUtils.show(object.getString("msg"));
            }

            @Override
            public void postError(String message) {
                super.postError(message);
                ToastUtils.show("请求失败");
            }
        });
    }

    /**
     * Stores the keyword read by later binds; rows already bound keep their old title until bound
     * again.
     */
    public void setTitle(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Null until setTitle is called, which leaves highlighting off.
     */
    private String keyword;

}
