/*
 * Draws a sign-in calendar of total day cells from three values fixed at construction: days
 * already signed, whether today is signed, and total days. Cells before index days get the signed
 * background and yellow check; the rest get the unsigned background and gray check. When today is
 * unsigned, the cell at index days swaps its check for the sign label on a signed background. Only
 * a five-cell calendar also sizes each cell to fit the screen width.
 */
package com.pd.mainweiyue.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.util.ScreenUtils;

public class CashSignAdapter extends RecyclerView.Adapter<CashSignAdapter.ViewHolder> {

    //已签天数
    private int days ;
    // 是否签到:0未签到
    private int isSign;
    //总天数
    private int total ;

    private Context mContext;

    public CashSignAdapter(Context context,int days ,int isSign,int total) {
        mContext = context;
        this.days = days;
        this.isSign = isSign;
        this.total = total;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cash_sign_layout,parent,false);
        // Only a five-cell calendar is resized. Example: on a 1080 px screen where 120 dp is 360
        // px, w = (1080 - 360) / 5 = 144 and h = 144 * 4 / 3 = 192.
        if (getItemCount() == 5){
            int width = ScreenUtils.getDisplayMetrics().widthPixels;
            int w = (width - ScreenUtils.dpToPx(120) ) / 5;
            //获取宽高的比例
            int h = w * 4 / 3;
            view.getLayoutParams().width = w;
            view.getLayoutParams().height = h;
        }
        return new ViewHolder(view);
    }

    /**
     * Every visual property is set on each bind (sign hidden, pic shown, both backgrounds chosen)
     * because a recycled cell may still carry another day's state. Labels are 1-based, so position
     * 0 reads day 1.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // days = 5 0 1 2 3 4
        // total = 7 0,1,2,3,4,5,6
        holder.day.setText(String.format("第%d天",position + 1));
        // 默认隐藏“签到”两个字
        holder.sign.setVisibility(View.GONE);
        // 表示已签到
        if (days > position){
            // With days = 5, positions 0 to 4 take this signed branch and positions 5 and up take
            // the unsigned one.
            holder.bg.setBackgroundResource(R.mipmap.bg_cash_sign);
            holder.pic.setBackgroundResource(R.mipmap.img_cash_ok_yellow);
        } else {
            holder.pic.setBackgroundResource(R.mipmap.img_cash_ok_gray);
            holder.bg.setBackgroundResource(R.mipmap.bg_cash_unsign);
        }
        // Restored on every bind because the unsigned-today branch below hides it.
        holder.pic.setVisibility(View.VISIBLE);
        // isSign 0 means today is not signed yet. The cell right after the last signed one, index
        // days, then shows the sign label. If days is total or more, no cell matches.
        if (isSign ==0 ) {
            if (position ==  days ) {
                holder.sign.setVisibility(View.VISIBLE);
                holder.bg.setBackgroundResource(R.mipmap.bg_cash_sign);
                holder.pic.setVisibility(View.GONE);
            }
        }



    }

    @Override
    public int getItemCount() {
        // The cell count comes only from the constructor's total; days and isSign are not checked
        // against it.
        return total;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView day;
        private TextView sign;
        private ImageView pic;
        private FrameLayout bg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            day = itemView.findViewById(R.id.num);
            sign = itemView.findViewById(R.id.tv_sign);
            pic = itemView.findViewById(R.id.pic);
            bg = itemView.findViewById(R.id.fl_bg);
        }
    }
}
