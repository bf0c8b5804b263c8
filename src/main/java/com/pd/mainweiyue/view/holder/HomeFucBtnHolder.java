/*
 * Binds a home shortcut button: the bean supplies a drawable resource id and a title, and a tap
 * opens one of three activities chosen from the bean's URL and title. An empty URL opens the
 * category screen. The title 排行 opens the ranking screen, and any other button opens the category
 * list screen with the whole bean passed as the "data" extra.
 */
package com.pd.mainweiyue.view.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.freelib.multiitem.adapter.holder.BaseViewHolder;
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.HomeFucButtonBean;
import com.pd.mainweiyue.view.activity.CategoryActivity;
import com.pd.mainweiyue.view.activity.HomeBookCategoryListActivity;
import com.pd.mainweiyue.view.activity.HomeBookRankActivity;

public class HomeFucBtnHolder<T extends HomeFucButtonBean> extends BaseViewHolderManager<T> {

        /**
         * Used both to load the icon and to start the target activity.
         */
        Context context;

        public HomeFucBtnHolder(Context mContext) {
                this.context = mContext;
        }

        @Override
        protected int getItemLayoutId() {
                return R.layout.home_fuc_btn;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder baseViewHolder, final T data) {
                ImageView img_icon = getView(baseViewHolder, R.id.tab_image);
                TextView tv_title = getView(baseViewHolder, R.id.tab_text);
                // getImgLoc is used as a drawable resource id and resolved through the context's
                // resources.
                img_icon.setImageDrawable(context.getResources().getDrawable(data.getImgLoc()));
                tv_title.setText(data.getTitle());

                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Only checks whether the URL is empty and never reads the URL
                                // itself. The list screen gets the whole bean instead.
                                if (TextUtils.isEmpty(data.getUrl())) {
                                        Intent intent = new Intent(context, CategoryActivity.class);
                                        context.startActivity(intent);
                                } else {
                                        // The title must match exactly, so the ranking screen is
                                        // picked by its label text.
                                        if (data.getTitle().equals("排行")){
                                                Intent intent = new Intent(context, HomeBookRankActivity.class);
                                                context.startActivity(intent);
                                        }else {
                                                Intent intent = new Intent(context, HomeBookCategoryListActivity.class);
                                                intent.putExtra("data",data);
                                                context.startActivity(intent);
                                        }
                                }
                        }
                });
        }
}
