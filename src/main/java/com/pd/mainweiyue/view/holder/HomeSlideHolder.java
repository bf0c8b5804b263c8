/*
 * Binds the home banner carousel from a HomeSlideMode and sends banner taps by slide type. Type
 * "1" slides fetch the book over HTTP with getBookState and open its detail screen only when the
 * server returns usable data. Type "2" slides open a category list built from the slide's resource
 * id and title. The OkHttpUtils instance made in the constructor is shared by every detail request
 * from this holder.
 */
package com.pd.mainweiyue.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.BookCategoryBean;
import com.pd.mainweiyue.model.HomeSlideMode;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.util.FrescoImageLoader;
import com.pd.mainweiyue.util.ScreenUtils;
import com.pd.mainweiyue.util.StringUtils;
import com.pd.mainweiyue.util.ToastUtils;
import com.pd.mainweiyue.view.activity.BookDetailActivity;
import com.pd.mainweiyue.view.activity.CategoryListActivity;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.HashMap;
import java.util.Map;

public class HomeSlideHolder<T extends HomeSlideMode> extends BaseViewHolderManager<T> {

    Activity mContext;

    public HomeSlideHolder(Activity mContext) {
        this.mContext = mContext;

        okHttpUtils = new OkHttpUtils();
        okHttpUtils.init(null, mContext, false);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.home_slide;
    }

    OkHttpUtils okHttpUtils;

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, final T t) {
        // Any exception during binding is caught and only printed, so bad slide data leaves the
        // banner partly set up and the list keeps running.
        try {

            Banner banner = getView(baseViewHolder, R.id.banner);
            ViewGroup.LayoutParams linearParams = banner.getLayoutParams();
            // Width is the app width minus 30dp of margin, and height is 35% of the full app
            // width. For example, 1080 px wide gives a banner 1080*35/100 = 378 px tall.
            linearParams.width = ScreenUtils.getAppSize()[0] - ScreenUtils.dpToPx(30);
            linearParams.height = ScreenUtils.getAppSize()[0] * 35 / 100;
            banner.setLayoutParams(linearParams);
            banner.setImageLoader(new FrescoImageLoader(R.mipmap.default_two));
            banner.setBannerAnimation(Transformer.Default);
            // Autoplay moves to the next slide every 5000 ms.
            banner.isAutoPlay(true);
            banner.setDelayTime(5000);
            banner.setIndicatorGravity(BannerConfig.CENTER);
            banner.start();
            //设置图片集合
            banner.update(t.getSlideList());
            // The listener reads t.getSlideList() when tapped, so position indexes the same list
            // that was passed to update.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Tapped slides whose type is neither "1" nor "2" do nothing.
                    if (t.getSlideList().get(position).getType().equals("1")) {
                        String id = String.valueOf(t.getSlideList().get(position).getResource_id());
                        getBookState(id);
                    } else if (t.getSlideList().get(position).getType().equals("2")) {
                        BookCategoryBean categoryBean = new BookCategoryBean();
                        // The numeric resource id is turned into a string because the category
                        // bean stores its id as text.
                        categoryBean.setId(String.valueOf(t.getSlideList().get(position).getResource_id()));
                        categoryBean.setName(t.getSlideList().get(position).getTitle());
                        Intent intent = new Intent(mContext, CategoryListActivity.class);
                        intent.putExtra("data", categoryBean);
                        intent.putExtra("fromtag", "more");
                        mContext.startActivity(intent);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the id to GET_BOOK_DETAIL and handles the JSON reply in the callback.
     */
    public void getBookState(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        okHttpUtils.enqueuePost(Constant.GET_BOOK_DETAIL, params, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String string) {
                JSONObject jsonObject = JSONObject.parseObject(string);
                // On code 200, data is parsed only when it is longer than two characters, which
                // rules out empty data, "{}" and "[]". Otherwise the book_disable toast is shown.
                if (jsonObject.getIntValue("code") == 200) {
                    String dataJson = jsonObject.getString("data");
                    if (StringUtils.isNotEmpty(dataJson) && dataJson.length() > 2) {
                        BookBean bookDetail = JSONObject.parseObject(jsonObject.getString("data"), BookBean.class);
                        Intent intent = new Intent(mContext, BookDetailActivity.class);
                        intent.putExtra("data", bookDetail);
                        mContext.startActivity(intent);
                    } else {
                        ToastUtils.show(R.string.book_disable);
                    }
                } else {
                    // For any other code, the server's msg text is shown as is.
                    ToastUtils.show(jsonObject.getString("msg"));
                }
            }

            @Override
            public void postError(String string) {
                // Runs the base error handling first, then shows a fixed failure toast.
                super.postError(string);
                ToastUtils.show("请求失败");
            }

        });
    }

}
