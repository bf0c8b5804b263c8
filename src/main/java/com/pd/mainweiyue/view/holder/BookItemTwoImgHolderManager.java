/*
 * Lays out book items two per row: the constructor derives the item width, cover width and two
 * left margins from the app width, and each bind sizes the item and cover, picks a margin by the
 * item's pos modulo 2, loads the cover and fills title, summary, joined tags and score. A tap
 * fetches the book's detail by id and opens the detail screen when the reply is usable.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.util.ScreenUtils;
import com.pd.mainweiyue.util.StringUtils;
import com.pd.mainweiyue.util.ToastUtils;
import com.pd.mainweiyue.view.activity.BookDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookItemTwoImgHolderManager<T extends BookBean> extends BaseViewHolderManager<T> {
    Activity mContext;
    private int itemWidth;
    private int imgWidth;
    private int itemHalf;
    private int marginOne;
    private int marginTwo;
    OkHttpUtils okHttpUtils;

    public BookItemTwoImgHolderManager(Activity mContext) {
        this.mContext = mContext;
        // Two items share what remains after three 15dp gaps (3 × 15 = 45dp); the cover then takes
        // 40% of an item, truncated.
        itemWidth = (ScreenUtils.getAppSize()[0] - ScreenUtils.dpToPx(45)) / 2;
        imgWidth = (int) (itemWidth * 0.4);

        itemHalf = ScreenUtils.getAppSize()[0] / 2;
        marginOne = ScreenUtils.dpToPx(15);
        // The second margin absorbs the first half's slack so both items stay 15dp apart inside
        // half-width slots. Example: width 1080 and 15dp = 45px give itemWidth 472, imgWidth 188,
        // itemHalf 540 and marginTwo 22; the second item starts at 562, 45px after the first ends
        // at 517.
        marginTwo = marginOne - (itemHalf - (itemWidth + marginOne));
        okHttpUtils = new OkHttpUtils();
        okHttpUtils.init(null, mContext, false);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.book_item_two_img;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, T data) {
        LinearLayout group = getView(holder, R.id.ll_content);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) group.getLayoutParams();
        params.width = itemWidth;

        // A negative pos matches no case and keeps the params' previous margins.
        int column = data.getPos() % 2;
        switch (column) {
            case 0:
                params.setMargins(marginOne, ScreenUtils.dpToPx(5), 0, ScreenUtils.dpToPx(5));
                break;
            case 1:
                params.setMargins(marginTwo, ScreenUtils.dpToPx(5), 0, ScreenUtils.dpToPx(5));
                break;
            case 2:
                params.setMargins(marginOne, ScreenUtils.dpToPx(5), 0, ScreenUtils.dpToPx(5));
                break;
        }
        ImageView imageView = getView(holder, R.id.img_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = imgWidth;
        // Casting 4 to double avoids integer division (4 / 3 would be 1); a 188px cover becomes
        // 250px tall.
        layoutParams.height = (int) (layoutParams.width * ((double) 4 / 3));

        TextView title = getView(holder, R.id.title);
        TextView des = getView(holder, R.id.tv_des);
        TextView tags = getView(holder, R.id.tv_tags);
        TextView score = getView(holder, R.id.tv_mark);
        // A null or empty cover falls back to the bundled default_two image.
        Uri uri = TextUtils.isEmpty(data.getCover()) ? Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.default_two) : Uri.parse(data.getCover());
        // The outline ambient shadow color exists only from API 28, hence the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            imageView.setOutlineAmbientShadowColor(Color.GREEN);
        }
        Glide.with(mContext).load(uri).into(imageView);
        title.setText(data.getName());
        des.setText(data.getSummary());
        StringBuffer str = new StringBuffer();
        List<String> stringList = data.getTag();
        // Tags are joined with a middle dot and none trailing, e.g. [A, B, C] gives "A·B·C"; a
        // null or empty list leaves the tag text empty.
        if (null != stringList && stringList.size() > 0) {
            for (int k = 0; k < stringList.size(); k++) {
                if (k != stringList.size() - 1)
                    str.append(stringList.get(k) + "·");
                else
                    str.append(stringList.get(k));
            }
        }
        tags.setText(str.toString());
        score.setText(data.getScore());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBookState(data);
            }
        });
    }

    /**
     * Only code 200 with a data string longer than two characters opens BookDetailActivity with
     * the parsed book; shorter data shows book_disable, another code shows the reply's msg, and a
     * failed request shows a generic toast.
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
}
