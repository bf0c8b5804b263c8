/*
 * Lays out book items four per row: the constructor derives one cover width and four left margins
 * from the app width, and each bind sizes the cover, picks a margin by the item's pos modulo 4,
 * loads the cover with Glide and shows name and summary. A tap fetches the book's detail by id
 * through this manager's own OkHttpUtils and opens the detail screen when the reply is usable.
 */
package com.pd.mainweiyue.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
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
import java.util.Map;

public class BookItemFourImgHolderManager<T extends BookBean> extends BaseViewHolderManager<T> {
    private int imgWidth;
    private int itemWidth;
    Activity mContext;
    private int marginOne;
    private int marginTwo;
    private int marginThree;
    private int marginFour;
    OkHttpUtils okHttpUtils;

    public BookItemFourImgHolderManager(Activity mContext) {
        Log.e("measure", ScreenUtils.dpToPx(15) + "    获取到的15dp值    " + ScreenUtils.getAppSize()[0]);
        // Four covers share what is left after five 15dp gaps (5 × 15 = 75dp), rounded down by
        // integer division.
        imgWidth = (ScreenUtils.getAppSize()[0] - ScreenUtils.dpToPx(75)) / 4;
        itemWidth = ScreenUtils.getAppSize()[0] / 4;
        marginOne = ScreenUtils.dpToPx(15);
        // Each margin absorbs the previous column's slack so covers stay 15dp apart inside slots a
        // quarter of the width wide. Example: width 1080 and 15dp = 45px (so 75dp = 225px) give
        // imgWidth 213, itemWidth 270 and margins 45, 33, 21, 9, so covers start at 45, 303, 561
        // and 819, each 45px after the previous one ends.
        marginTwo = marginOne - (itemWidth - (marginOne + imgWidth));
        marginThree = marginOne - (itemWidth - (marginTwo + imgWidth));
        marginFour = marginOne - (itemWidth - (marginThree + imgWidth));
        this.mContext = mContext;
        okHttpUtils = new OkHttpUtils();
        okHttpUtils.init(null, mContext, false);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.book_item_four_img;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, T data) {
        LinearLayout group = getView(holder, R.id.ll_content);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) group.getLayoutParams();
        params.width = imgWidth;
        ImageView imageView = getView(holder, R.id.img_home);

        imageView.getLayoutParams().width = imgWidth;
        // Covers keep a 3:4 width-to-height ratio; a 213px cover becomes 284px tall.
        imageView.getLayoutParams().height = imgWidth * 4 / 3;

        // A negative pos matches no case and keeps whatever margins the params already had.
        int column = data.getPos() % 4;
        switch (column) {
            case 0:
                params.setMargins(marginOne, 0, 0, 0);
                break;
            case 1:
                params.setMargins(marginTwo, 0, 0, 0);
                break;
            case 2:
                params.setMargins(marginThree, 0, 0, 0);
                break;
            case 3:
                params.setMargins(marginFour, 0, 0, 0);
                break;
            case 4:
                params.setMargins(marginOne, 0, 0, 0);
                break;
        }
        // A null or empty cover falls back to the bundled default_two image through an
        // android.resource URI.
        Uri uri = TextUtils.isEmpty(data.getCover()) ? Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.default_two) : Uri.parse(data.getCover());
        Glide.with(mContext).load(uri).into(imageView);
        TextView title = getView(holder, R.id.title);
        TextView des = getView(holder, R.id.tv_hot);
        title.setText(data.getName());
        des.setText(data.getSummary());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBookState(data);
            }
        });
    }

    /**
     * Only code 200 with a data string longer than two characters opens BookDetailActivity, so
     * "{}" or an empty data field shows book_disable; another code shows the reply's msg and a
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
                        // The detail screen receives the freshly parsed book, not the tapped list
                        // item.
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
