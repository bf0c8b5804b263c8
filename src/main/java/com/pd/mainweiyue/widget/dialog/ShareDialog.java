/*
 * Shares the book's link, with its name and cover, to WeChat, Moments, QQ or Qzone through the
 * Umeng share API; a choice or cancel closes the dialog.
 */
package com.pd.mainweiyue.widget.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pd.mainweiyue.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Every value is read from getArguments() at click time: the page address under "shareUrl", the
 * title under "name" and the cover image address under "coverImgUrl"; this class sets no callback
 * for the share result.
 */
public class ShareDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Anchored at the bottom of the screen; the width is widened later, in onStart.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        view.findViewById(R.id.tv_wechat).setOnClickListener(v -> share(SHARE_MEDIA.WEIXIN));
        view.findViewById(R.id.tv_moments).setOnClickListener(v -> share(SHARE_MEDIA.WEIXIN_CIRCLE));
        view.findViewById(R.id.tv_qq).setOnClickListener(v -> share(SHARE_MEDIA.QQ));
        view.findViewById(R.id.tv_qzone).setOnClickListener(v -> share(SHARE_MEDIA.QZONE));
        // Cancel only dismisses, while each of the four platform views passes its SHARE_MEDIA
        // value to share().
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // By now super.onStart() has shown the dialog, so setting the layout here makes it span
        // the full screen width while its height still wraps the content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void share(SHARE_MEDIA platform) {
        Bundle arguments = getArguments();
        UMWeb web = new UMWeb(arguments.getString("shareUrl"));
        web.setTitle(arguments.getString("name"));
        web.setThumb(new UMImage(getActivity(), arguments.getString("coverImgUrl")));
        // The share goes through a ShareAction on the current activity, and the dialog is
        // dismissed straight after, however the share ends.
        new ShareAction(getActivity()).setPlatform(platform).withMedia(web).share();
        dismiss();
    }
}
