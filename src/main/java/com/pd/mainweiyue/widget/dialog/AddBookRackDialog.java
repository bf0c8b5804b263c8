/*
 * Shown when leaving the reader with a book that is not on the shelf: the cover, name and number
 * of readers online, with an optional banner ad. Add or exit goes to the host's
 * OnAddBookRackCallBack, then the dialog closes.
 */
package com.pd.mainweiyue.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.ad.LoadAdWrap;
import com.pd.mainweiyue.model.AdContentBean;

/**
 * Needs arguments under bookName, bookOnLinePeopleNum, bookCover and AdContentBean. The host
 * activity must implement OnAddBookRackCallBack, because both buttons call it without a null
 * check.
 */
public class AddBookRackDialog extends DialogFragment {
    private OnAddBookRackCallBack mCallBack;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Keeps the host only when it implements the interface; otherwise mCallBack stays null.
        if (context instanceof OnAddBookRackCallBack) {
            mCallBack = (OnAddBookRackCallBack) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns. The transparent window leaves only the
        // layout's own shape visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        View view = inflater.inflate(R.layout.dialog_add_book_rack, container, false);
        // Read without a null check, so the dialog must be created with an arguments Bundle.
        Bundle arguments = getArguments();
        ((TextView) view.findViewById(R.id.tv_book_name)).setText(arguments.getString("bookName"));
        ((TextView) view.findViewById(R.id.tv_online_num)).setText(arguments.getString("bookOnLinePeopleNum") + "人在读");
        // Glide.with(this) ties the cover request to this fragment's lifecycle.
        Glide.with(this).load(arguments.getString("bookCover")).into((ImageView) view.findViewById(R.id.iv_cover));
        view.findViewById(R.id.tv_add).setOnClickListener(v -> choose(true));
        view.findViewById(R.id.tv_exit).setOnClickListener(v -> choose(false));
        loadBannerAd((AdContentBean) arguments.getSerializable("AdContentBean"), view.findViewById(R.id.fl_ad_parent));
        return view;
    }

    private void choose(boolean isAddBookRack) {
        // The callback runs before dismiss, so the host receives the choice while the dialog is
        // still attached.
        mCallBack.addBookRack(isAddBookRack);
        dismiss();
    }

    private void loadBannerAd(AdContentBean bean, FrameLayout adParent) {
        // With no bean, or an empty ad id, nothing is requested and the ad frame stays empty.
        if (bean == null || TextUtils.isEmpty(bean.getAdv_id())) {
            return;
        }
        // A width or height of 0 falls back to the full screen width and a 20:3 strip. On a 1080
        // px wide screen that gives 1080 by 162 px.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        LoadAdWrap.Builder builder = new LoadAdWrap.Builder()
                .setType(bean.getId())
                .setAdType(bean.getAdv_type())
                .setIsNative(bean.getIsNative())
                .setAdId(bean.getAdv_id())
                .setAdParentView(adParent)
                .setWidth(bean.getWidth() == 0 ? screenWidth : bean.getWidth())
                .setHeight(bean.getHeight() == 0 ? screenWidth * 3 / 20 : bean.getHeight())
                .setBannerType(0);
        // Uses the fragment's context, so this must run while the fragment is attached, as it does
        // from onCreateView.
        LoadAdWrap.getInstance().loadAd(getContext(), builder);
    }

    public interface OnAddBookRackCallBack {
        void addBookRack(boolean isAddBookRack);
    }
}
