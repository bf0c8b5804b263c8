/*
 * Lays out book categories as rows with a title and two overlapping cover images. Both image sizes
 * are derived once from the app width in the constructor. Each bind applies those sizes, loads the
 * first two cover URLs with Glide, and sets a click that opens CategoryListActivity for the bound
 * category. The list given to the constructor is kept as the same reference, so the caller's later
 * changes appear only after the adapter is notified.
 */
package com.pd.mainweiyue.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.BookCategoryBean;
import com.pd.mainweiyue.util.LogUtils;
import com.pd.mainweiyue.util.ScreenUtils;
import com.pd.mainweiyue.view.activity.CategoryListActivity;

import java.util.List;

public class BookCategoryAdapter extends RecyclerView.Adapter<BookCategoryAdapter.BookCategoryHolder>{

    List<BookCategoryBean> categoryBeanList;
    Context mContext;
    int winWidth,imgWidth,imgHeight;
    public BookCategoryAdapter(List<BookCategoryBean> list,Context context){
        categoryBeanList = list;
        mContext = context;
        // The big cover is 14% wide of the app width minus 45dp, and its height is four thirds of
        // its width. For example, if the app width minus 45dp is 1000px, imgWidth is 140 and
        // imgHeight is 186 after truncation.
        int[] app = ScreenUtils.getAppSize();
        winWidth = app[0];
        imgWidth = (int)((winWidth - ScreenUtils.dpToPx(45)) * 0.14);
        imgHeight = (int) (imgWidth * 1.3333333333333333);
    }
    @NonNull
    @Override
    public BookCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.book_category_item,parent,false);
        return new BookCategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookCategoryHolder holder, int position) {
        final BookCategoryBean bookCategoryBean = categoryBeanList.get(position);
        holder.tv_title.setText(bookCategoryBean.getName());
        LogUtils.e("111adapter id:"+categoryBeanList.get(position).getId());
        RelativeLayout.LayoutParams paramsBig = (RelativeLayout.LayoutParams) holder.img_big.getLayoutParams();
        RelativeLayout.LayoutParams paramsSmall = (RelativeLayout.LayoutParams) holder.img_small.getLayoutParams();
        // The big cover takes the full computed size with a 10dp left margin, and the small cover
        // takes 80% of it. With the 140 by 186 example, the small cover is 112 by 148.
        paramsBig.width = imgWidth;
        paramsBig.height = imgHeight;
        paramsBig.setMargins(ScreenUtils.dpToPx(10),0,0,0);
        holder.img_big.setLayoutParams(paramsBig);
        paramsSmall.width = (int)(imgWidth * .8);
        paramsSmall.height = (int)(imgHeight * .8);
        holder.img_small.setLayoutParams(paramsSmall);
        Glide.with(mContext).clear(holder.img_big);
        Glide.with(mContext).clear(holder.img_small);
        if(null != bookCategoryBean.getCover()){
            if(bookCategoryBean.getCover().length> 0){
                Uri uri;
                if(TextUtils.isEmpty(bookCategoryBean.getCover()[0])){
                    uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.default_two);
                }else{
                    uri = Uri.parse(bookCategoryBean.getCover()[0]);
                }
                Glide.with(mContext).load(uri).into(holder.img_big);
            }


            // The second cover only loads when the array has at least two entries. It is decoded
            // at 70% of the big size, which is 98 by 130 in the example, slightly under the 80%
            // view it fills.
            if(bookCategoryBean.getCover().length> 1){
                Uri uri;
                if(TextUtils.isEmpty(bookCategoryBean.getCover()[1])){
                    uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.mipmap.default_two);
                }else{
                    uri = Uri.parse(bookCategoryBean.getCover()[1]);
                }

                RequestOptions requestOptions = new RequestOptions().override((int)(imgWidth * 0.7),(int)(imgHeight * 0.7));
                Glide.with(mContext).load(uri).apply(requestOptions).into(holder.img_small);
            }
        }


        // bookCategoryBean is final, so the listener keeps the category of this particular bind.
        // Passing it as an extra requires the bean to be Serializable or Parcelable.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, CategoryListActivity.class);
                it.putExtra("data",bookCategoryBean);
                it.putExtra("fromtag","category");
                mContext.startActivity(it);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryBeanList.size();
    }

    class BookCategoryHolder extends RecyclerView.ViewHolder{
        TextView tv_title,tv_des;
        ImageView img_big,img_small;
        LinearLayout ll_textContent;
        public BookCategoryHolder(@NonNull View itemView) {
            super(itemView);
            img_big = itemView.findViewById(R.id.img_big);
            img_small = itemView.findViewById(R.id.img_small);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_des = itemView.findViewById(R.id.tv_des);
            ll_textContent = itemView.findViewById(R.id.ll_textContent);
        }
    }
}
