/*
 * Shows the chosen feedback photos followed by one add tile, with the add tile dropped at nine
 * photos. Add and delete taps go to an OnSelectPhotoListener, which owns the actual list changes.
 * setFileList only stores the reference and does not notify, so the caller must refresh the
 * adapter itself. Positions below the list size are photo cells with a delete button; the position
 * equal to the size is the add tile.
 */
package com.pd.mainweiyue.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pd.mainweiyue.R;

import java.io.File;
import java.util.List;

public class FeedBackPhotoAdapter extends RecyclerView.Adapter<FeedBackPhotoAdapter.FeedBackPhotoViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<File> mFileList;

    public interface OnSelectPhotoListener{
        void addPhoto();
        void deletePhoto(int position);
    }

    private OnSelectPhotoListener mListener;

    public void setOnSelectPhotoListener(OnSelectPhotoListener listener) {
        this.mListener = listener;
    }

    public FeedBackPhotoAdapter(Context context){
        mContext = context;
        mInflater  = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public FeedBackPhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_feedback_photo,parent,false);
        return new FeedBackPhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedBackPhotoViewHolder holder, int position) {

        final int pos = position;
        final FeedBackPhotoViewHolder itemHolder = holder;
        // Positions at or past the list size, or every position when no list is set, are treated
        // as the add tile. This keeps the add tile after the photos.
        if (mFileList != null && position < mFileList.size()) {
            // The background is cleared in both branches, so the image Glide loads is the cell's
            // only content.
            itemHolder.addView.setBackground(null);
            Glide.with(mContext).load(mFileList.get(position)).into(itemHolder.addView);
            itemHolder.deleteView.setVisibility(View.VISIBLE);

        } else {
            itemHolder.addView.setBackground(null);
            Glide.with(mContext).load(R.mipmap.add_photo_bg).into(itemHolder.addView);
            itemHolder.deleteView.setVisibility(View.GONE);

        }

        //删除按钮
        itemHolder.deleteView.setOnClickListener(view -> {
            // Passes the position captured at bind time. Removing the file and refreshing the
            // adapter are left to the listener.
            if (mListener != null){
                mListener.deletePhoto(pos);
            }

        });
        //增加按钮
        itemHolder.addView.setOnClickListener(view -> {
            // Only the add tile reacts, because its position equals the photo count (0 when no
            // list is set). Taps on the image of a photo cell are ignored.
            if (pos == (mFileList == null ? 0 : mFileList.size())) {
                if (mListener != null){
                    mListener.addPhoto();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // No list gives 1 (the add tile only). Three photos give 4. Nine or more photos give just
        // the photo count, so the add tile disappears.
        if (mFileList == null) {
            return 1;
        } else if (mFileList.size() < 9) {
            return mFileList.size() + 1;
        } else {
            return mFileList.size();
        }
    }

    public void setFileList(List<File> fileList) {
        // Keeps the caller's list reference, so edits the caller makes later show up on the next
        // rebind.
        mFileList = fileList;
    }

    class FeedBackPhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView addView;
        ImageView deleteView;
        public FeedBackPhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            addView = itemView.findViewById(R.id.iv_feedback_addView);
            deleteView = itemView.findViewById(R.id.id_feedback_deleteView);
        }
    }
}
