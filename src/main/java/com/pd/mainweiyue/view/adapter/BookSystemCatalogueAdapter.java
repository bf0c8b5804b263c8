/*
 * Shows one folder's entries as rows, where directories navigate and files can be selected.
 * addList replaces the whole list and clears every selection. Clicking a directory reports its
 * name and position through ItemClickListener.onClick. Clicking a file toggles its checkbox, which
 * records the state in mMap and calls onItemSelect. Callers read selections through getMap and
 * file holders through getHashMap.
 */
package com.pd.mainweiyue.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pd.mainweiyue.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BookSystemCatalogueAdapter extends RecyclerView.Adapter<BookSystemCatalogueAdapter.BookManagerHolder> {
    private Context mContext;
    private List<File> mList;
    /**
     * Holds one entry per index of mList, all false after each addList, so its keys always index
     * the current list.
     */
    private LinkedHashMap<Integer, Boolean> mMap;
    private ItemClickListener mListener;
    /**
     * Records only file rows, keyed by position; directory rows are skipped. Entries from earlier
     * lists are never cleared.
     */
    private LinkedHashMap<Integer, BookSystemCatalogueAdapter.BookManagerHolder> mHashMap;
    public BookSystemCatalogueAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mHashMap = new LinkedHashMap<>();
        initMap();
    }

    private void initMap() {
        mMap = new LinkedHashMap<>();
        for (int i = 0; i < mList.size(); i++) {
            mMap.put(i, false);
        }
    }

    /**
     * Null or empty input still clears the list, so an empty folder shows no rows rather than the
     * previous folder's.
     */
    public void addList(List<File> l) {
        if (l != null && l.size() > 0) {
            mList.clear();
            mList.addAll(l);
            initMap();
            notifyDataSetChanged();
        } else {
            mList.clear();
            initMap();
            notifyDataSetChanged();
        }
    }

    public void setListener(ItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public BookSystemCatalogueAdapter.BookManagerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_book_system, parent, false);
        return new BookSystemCatalogueAdapter.BookManagerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BookSystemCatalogueAdapter.BookManagerHolder holder, final int position) {
        final File file = mList.get(position);
        holder.name.setText(file.getName());
        // Directories hide the checkbox and use the folder icon. Files show the checkbox with the
        // text icon.
        if(file.isDirectory()){
            holder.checkBox.setVisibility(View.GONE);
            holder.book.setBackgroundResource(R.mipmap.book_scan_file);
        }else{
            mHashMap.put(position, holder);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.book.setBackgroundResource(R.mipmap.book_scan_txt);
        }

        // The listener is bound before setChecked so that a recycled holder reports for this
        // position. A directory's hidden checkbox keeps its false entry, because only file clicks
        // toggle it.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mMap.put(position, isChecked);
                mListener.onItemSelect();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // file and position are captured for each bind, so the click acts on the entry
                // this row currently shows.
                if(file.isDirectory()){
                    mListener.onClick(file.getName(),position);
                }else{
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                }
            }
        });
        holder.checkBox.setChecked(mMap.get(position));
    }

    public LinkedHashMap<Integer, Boolean> getMap() {
        return mMap;
    }
    public LinkedHashMap<Integer, BookSystemCatalogueAdapter.BookManagerHolder> getHashMap() {
        return mHashMap;
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class BookManagerHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView book;
        public CheckBox checkBox;

        public BookManagerHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.cb_select);
            book = itemView.findViewById(R.id.iv_book);
        }
    }
    public interface ItemClickListener {
        void onItemSelect();
        void onClick(String path,int pos);
    }
}
