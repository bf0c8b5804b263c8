/*
 * Binds one bookshelf grid cell for a BookBean and uses the bean's flags to show it as the
 * trailing add-book cell, an ad cell or a normal book cell. Normal cells show the cover, the
 * author or download progress, and a read percentage computed from read_pos and chapter_sum. Ad
 * cells hand the cell container to whichever ad object was passed to setAdData. Cells with timed
 * permission run a CountDownTimer kept in the permission TextView's tag, which each bind cancels
 * before restarting and a detach listener cancels when the row leaves the window. Checkbox taps
 * toggle the bean's check flag and post an event, and item taps go to the listener from
 * setOnItemClickCustom, which must be set before a non-ad row is tapped.
 */
package com.pd.mainweiyue.view.holder;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.util.LogUtils;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookShelfItemHolder<T extends BookBean> extends BaseViewHolderManager<T> {

        /**
         * Activity used to bind native ads, build the placeholder resource URI and start Glide
         * requests.
         */
        Activity mContext;

        public BookShelfItemHolder(Activity mContext) {
                this.mContext = mContext;
        }

        /**
         * One ad object shared by every ad row. Only TTFeedAd and NativeUnifiedADData instances
         * get bound; anything else, or null, leaves the ad cell with just its text.
         */
        Object mAdData;

        public void setAdData(Object data) {
                this.mAdData = data;
        }

        @Override
        protected int getItemLayoutId() {
                return R.layout.book_item_one_img_shelf;
        }

        /**
         * Runs once per created holder, so the detach listener below is registered once per row
         * view, not once per bind.
         */
        @Override
        protected void onCreateViewHolder(@NonNull BaseViewHolder baseViewHolder) {
                //行离开窗口（刷新换行或页面关闭）时停掉它的倒计时
                baseViewHolder.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {

                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                                // The timer is kept in the TextView's tag, so finding that view
                                // from the detached item view is enough to stop it.
                                cancelEndTime(getView(v, R.id.tv_permission));
                        }
                });
        }

        @Override
        public void onBindViewHolder(BaseViewHolder baseViewHolder, final T data) {
                baseViewHolder.setIsRecyclable(false);

                final ImageView imageView = getView(baseViewHolder, R.id.img_home);
                final RelativeLayout relativeLayout = getView(baseViewHolder, R.id.rl);
                final TextView tvTitle = getView(baseViewHolder, R.id.tv_title);
                final TextView tvPermission = getView(baseViewHolder, R.id.tv_permission);
                final TextView tvAuthor = getView(baseViewHolder, R.id.tv_progress);
                final TextView tvChapterName = getView(baseViewHolder, R.id.tv_chapter_name);
                final TextView tvAdd = getView(baseViewHolder, R.id.tv_add);
                final ImageView ivCheck = getView(baseViewHolder, R.id.imageView);
                final NativeAdContainer nativeAdContainer = getView(baseViewHolder, R.id.parent);
                final LinearLayout adParent = getView(baseViewHolder, R.id.adParent);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        imageView.setOutlineAmbientShadowColor(Color.GREEN);
                }

                // Cancel any countdown from an earlier bind first, or the old timer would keep
                // overwriting the text of a row that now shows another book.
                cancelEndTime(tvPermission);
                // Permission 1 means a timed entitlement and end_time is counted down. Otherwise
                // local books show nothing, downloaded books show a fixed remaining-time text and
                // all others show a no-permission label.
                if (data.getPermission() == 1) {
                        setEndTime(tvPermission, data.getEnd_time());
                } else {
                        if (data.getIsLocal()) {
                                tvPermission.setText("");
                        } else {
                                if (data.getIsDownloaded() == 1) {
                                        tvPermission.setText("剩余时间:7天");
                                } else {
                                        tvPermission.setText("暂无权限");
                                }
                        }
                }


                int isEndNullBook = data.getIsEndNullBook();

                final int isAd = data.getIsAd();

                //1尾部的添加图书
                if (isEndNullBook == 1) {
                        //设置默认添加的图片
                        imageView.setImageResource(R.mipmap.icon_book_add);
                        relativeLayout.setVisibility(View.GONE);
                        tvAdd.setVisibility(View.VISIBLE);
                        ivCheck.setVisibility(View.GONE);
                        LogUtils.e("getIsVisibleCb:" + data.getIsVisibleCb());
                        // In check mode the add cell is made unclickable, and long press is
                        // switched off for it in every mode.
                        if (data.getIsVisibleCb() == 1) {
                                baseViewHolder.itemView.setClickable(false);
                        } else {
                                baseViewHolder.itemView.setClickable(true);
                        }
                        baseViewHolder.itemView.setLongClickable(false);
                } else {
                        relativeLayout.setVisibility(View.VISIBLE);
                        tvAdd.setVisibility(View.GONE);
                        if (data.getIsVisibleCb() == 1) {
                                ivCheck.setVisibility(View.VISIBLE);
                                if (data.getIsCheckedCb() == 1) {
                                        ivCheck.setImageResource(R.mipmap.ic_shelf_checked);
                                } else {
                                        ivCheck.setImageResource(R.mipmap.ic_shelf_unchecked);
                                }
                        } else {
                                ivCheck.setVisibility(View.GONE);
                        }


                        // Local books get a fixed icon instead of a network cover.
                        if (data.getIsLocal()) {
                                imageView.setImageResource(R.mipmap.icon_book_local);
                        } else {
                                visibleCover(data, imageView);
                        }

                        //设置标题
                        tvTitle.setText(data.getName());
                        //广告
                        if (isAd == 1) {
                                // Ad cells put their summary in the author slot and hide the
                                // checkbox, and long press is switched off so they cannot be
                                // selected.
                                tvChapterName.setText("广告");
                                LogUtils.e("summary:" + data.getSummary());
                                tvAuthor.setText(data.getSummary());
                                ivCheck.setVisibility(View.GONE);

                                baseViewHolder.itemView.setLongClickable(false);

                                if (mAdData != null) {
                                        if (mAdData instanceof TTFeedAd) {
                                                ((TTFeedAd) mAdData).registerViewForInteraction(nativeAdContainer, nativeAdContainer, new TTNativeAd.AdInteractionListener() {
                                                        @Override
                                                        public void onAdClicked(View view, TTNativeAd ttNativeAd) {

                                                        }

                                                        @Override
                                                        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {

                                                        }

                                                        @Override
                                                        public void onAdShow(TTNativeAd ttNativeAd) {

                                                        }
                                                });
                                        } else if (mAdData instanceof NativeUnifiedADData) {
                                                NativeUnifiedADData adData = (NativeUnifiedADData) mAdData;
                                                List<View> clickableViews = new ArrayList<>();
                                                clickableViews.add(adParent);

                                                // Only adParent is passed in the clickable view list
                                                // for this ad type.
                                                adData.bindAdToView(mContext, nativeAdContainer, null, clickableViews);
                                        }
                                }
                        } else {
                                // While the book downloads, the author slot shows the download
                                // percentage instead.
                                if (data.getIsDownloading()) {
                                        tvAuthor.setVisibility(View.VISIBLE);
                                        tvAuthor.setText("已下载" + data.getProgress_download() + "%");
                                } else {
                                        tvAuthor.setText(data.getAuthor());
                                }
                                // A read_pos of 0 stays 0, so an unread book shows 0.00%. Any
                                // other position is raised by one before dividing. For example,
                                // read_pos 4 and chapter_sum 20 give 5*100/20 = 25, shown as
                                // "25.00".
                                double index = data.getRead_pos();
                                LogUtils.e("111111index:" + index);
                                if (index != 0) {
                                        index += 1;
                                }
                                double sum = data.getChapter_sum();

                                String number = "0.00";

                                // A zero sum is skipped, so there is no division by zero and
                                // number stays "0.00". A result above 100 is shown as plain "100",
                                // without decimals.
                                if (index != 0 && sum != 0) {
                                        double bai = (index * 100);
                                        double result = bai / sum;
                                        if (result > 100) {
                                                number = "100";
                                        } else {
                                                DecimalFormat df = new DecimalFormat("#0.00");
                                                number = df.format(result);
                                        }
                                }
                                // Local books show no read percentage.
                                if (data.getIsLocal()) {
                                        tvChapterName.setText("");
                                } else {
                                        tvChapterName.setText("已读" + number + "%");
                                }


                        }

                        // The listener changes the bound bean itself, so the checked state
                        // survives rebinding.
                        ivCheck.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        refreshIvAndPostEvent(data, ivCheck);
                                }
                        });
                }
                // Ad rows get no item click listener, which leaves taps to the ad binding. Add
                // cells and book cells pass their position, bean and cover view to
                // customItemClick.
                if (isAd != 1) {
                        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                        customItemClick.onItemClick(baseViewHolder.getItemPosition(), data, imageView);
                                }
                        });
                }
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
                return super.onCreateViewHolder(parent);
        }

        /**
         * Callback set through setOnItemClickCustom and called by every non-ad row click.
         */
        onCustomItemClick customItemClick;

        public void setOnItemClickCustom(onCustomItemClick onCustomItemClick) {
                this.customItemClick = onCustomItemClick;
        }

        public interface onCustomItemClick {
                void onItemClick(int position, BookBean item, ImageView iv);
        }


        private void visibleCover(T data, ImageView imageView) {
                Uri uri;
                if (TextUtils.isEmpty(data.getCover().replace("www.", ""))) {
                        uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.icon_book_placeholder);
                } else {
                        uri = Uri.parse(data.getCover().replace("www.", ""));
                }
                Glide.with(mContext).load(uri).into(imageView);
        }

        /**
         * Flips isCheckedCb between 1 and 0 on the bean, swaps the icon to match, then posts the
         * string "size" on the default EventBus so subscribers can react to the change in
         * selection.
         */
        private void refreshIvAndPostEvent(T data, ImageView iv) {
                if (data.getIsCheckedCb() == 1) {
                        data.setIsCheckedCb(0);
                        iv.setImageResource(R.mipmap.ic_shelf_unchecked);
                } else {
                        data.setIsCheckedCb(1);
                        iv.setImageResource(R.mipmap.ic_shelf_checked);
                }
                EventBus.getDefault().post("size");
        }

        /**
         * Holds the timer started most recently. Cancelling goes through the view tag, not through
         * this field.
         */
        private CountDownTimer timer;

        /**
         * Does nothing when the tag holds no timer, for example on a row that never had a timed
         * permission.
         */
        private void cancelEndTime(TextView tv_permission) {
                if (tv_permission.getTag() instanceof CountDownTimer) {
                        ((CountDownTimer) tv_permission.getTag()).cancel();
                }
        }

        /**
         * Parses end_time as "yyyy-MM-dd HH:mm:ss". If parsing fails it returns early and the view
         * keeps its current text.
         */
        private void setEndTime(final TextView tv_permission, String end_time) {
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                        date = sf.parse(end_time);
                } catch (ParseException e) {
                        e.printStackTrace();
                }
                if (date == null) {
                        return;
                }

                // Milliseconds left until the end time. If the end has already passed, this is
                // zero or negative, and CountDownTimer.start calls onFinish at once, showing all
                // zeros.
                long s = date.getTime() - System.currentTimeMillis();


                // Ticks every 30 seconds, which is often enough for a display in whole minutes.
                timer = new CountDownTimer(s, 30000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                                // Example: 90061000 ms left gives second 90061, minute 1501%60 =
                                // 1, hour 25%24 = 1 and day 25/24 = 1, so the text reads 1天1小时1分.
                                int second = (int) (millisUntilFinished / 1000);
                                int minute = second / 60 % 60;
                                int hour = second / 3600 % 24;
                                int day = second / 3600 / 24;

                                tv_permission.setText("剩余时间:" + day + "天" + hour + "小时" + minute + "分");
                        }

                        @Override
                        public void onFinish() {
                                tv_permission.setText("剩余时间:0天0小时0分");
                        }
                };
                // Keeping the timer in the tag lets cancelEndTime find it from the view alone.
                tv_permission.setTag(timer);
                timer.start();
        }
}
