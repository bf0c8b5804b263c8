/*
 * Lists files as selectable rows showing name and size, with each row's selection kept by position
 * in mMap rather than in the views. addList sorts the whole list and resets every position to
 * unselected. Callers read choices back through getMap, whose keys are indices into getList.
 * Checking a row writes mMap and calls ItemSelectListener, so a listener must be set before any
 * row is toggled.
 */
package com.pd.mainweiyue.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pd.mainweiyue.R;
import com.pd.mainweiyue.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class BookManagerAdapter extends RecyclerView.Adapter<BookManagerAdapter.BookManagerHolder> {
    private static final String TAG = "BookManagerAdapter";
    private Context mContext;
    private List<File> mList;
    /**
     * Holds the holder most recently bound at each position. Entries are overwritten on rebind but
     * never removed.
     */
    private LinkedHashMap<Integer, BookManagerHolder> mHashMap;
    /**
     * Keeps an entry for every index of mList, because onBindViewHolder unboxes
     * mMap.get(position).
     */
    private LinkedHashMap<Integer, Boolean> mMap;
    private ItemSelectListener mListener;
    public BookManagerAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mHashMap = new LinkedHashMap<>();
        initMap();

    }

    public void addList(List<File> l) {
        if (l != null && l.size() > 0) {
            mList.addAll(l);
            // Sorting by File's natural pathname order can shift earlier files to new positions.
            // initMap then clears all selections, so no old flag stays attached to a position that
            // now holds another file.
            Collections.sort(mList);
            initMap();
            notifyDataSetChanged();
        }

    }

    public List<File> getList() {
        return mList;
    }

    @NonNull
    @Override
    public BookManagerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_book, parent, false);
        return new BookManagerHolder(view);
    }

    public void setListener(ItemSelectListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final BookManagerHolder holder, final int position) {
        mHashMap.put(position, holder);
        final File file = mList.get(position);
        holder.name.setText(file.getName());
        Log.e(TAG, "onBindViewHolder: " + position + "==" + mMap.get(position) );
        long size = FileUtils.getDirSize(file);
        String s = FileUtils.getFileSize(size);
        // The size comes from FileUtils.getDirSize. The text is left blank when its formatted form
        // is "0".
        holder.size.setText(s.equals("0")?"":s);
        // The listener is replaced before setChecked so that a recycled holder's old listener
        // cannot write this row's state into its previous position. setChecked then fires the new
        // listener only if the state actually changes.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mMap.put(position, isChecked);
                Log.e(TAG, "onBindViewHolder: put" + position + "==" + mMap.get(position));
                mListener.onItemSelect();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
            }
        });
        // Restores the stored selection for this position. For example, right after addList every
        // row comes back unchecked.
        holder.checkBox.setChecked(mMap.get(position));
    }

    private void initMap() {
        mMap = new LinkedHashMap<>();
        for (int i = 0; i < mList.size(); i++) {
            mMap.put(i, false);
            Log.e(TAG, "initMap: put" + i + "==false");
        }
    }

    public LinkedHashMap<Integer, Boolean> getMap() {
        return mMap;
    }
    public LinkedHashMap<Integer, BookManagerHolder> getHashMap() {
        return mHashMap;
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class BookManagerHolder extends RecyclerView.ViewHolder {
        private TextView name, size;
        public CheckBox checkBox;

        public BookManagerHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            size = itemView.findViewById(R.id.tv_size);
            checkBox = itemView.findViewById(R.id.cb_select);
        }
    }

    public interface ItemSelectListener {
        void onItemSelect();
    }
}
