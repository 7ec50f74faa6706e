// Stand-in for the UniversalAdapter library (com.prohua.universal): only the calls this project makes.
// Rows: optional header, the list items, optional footer (layout id 0 = none).
package com.prohua.universal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class UniversalAdapter extends RecyclerView.Adapter<UniversalViewHolder> {
    private static final int ITEM = 0, HEADER = 1, FOOTER = 2;
    private final Context context;
    private final List list;
    private final int itemLayout, headerLayout, footerLayout;
    private OnBindItemView onBindItemView;
    private OnBindItemClick onBindItemClick;
    private OnBindHeaderView onBindHeaderView;
    private OnBindFooterView onBindFooterView;

    public UniversalAdapter(Context context, List list, int itemLayout, int headerLayout, int footerLayout) {
        this.context = context;
        this.list = list;
        this.itemLayout = itemLayout;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
    }

    private int headers() {
        return headerLayout != 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headers() + list.size() + (footerLayout != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers()) return HEADER;
        return position - headers() < list.size() ? ITEM : FOOTER;
    }

    @NonNull
    @Override
    public UniversalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == HEADER ? headerLayout : viewType == FOOTER ? footerLayout : itemLayout;
        return new UniversalViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UniversalViewHolder vh, int position) {
        int type = getItemViewType(position);
        if (type == HEADER) {
            if (onBindHeaderView != null) onBindHeaderView.onBindHeaderViewHolder(vh);
        } else if (type == FOOTER) {
            if (onBindFooterView != null) onBindFooterView.onBindFooterViewHolder(vh);
        } else {
            onBindItemViewHolder(vh, position - headers());
        }
    }

    /** position = index in the list. */
    protected void onBindItemViewHolder(UniversalViewHolder vh, int position) {
        if (onBindItemView != null) onBindItemView.onBindItemViewHolder(vh, position);
        if (onBindItemClick != null) vh.itemView.setOnClickListener(v -> onBindItemClick.onItemClick(v, position));
    }

    public void setOnBindItemView(OnBindItemView l) { onBindItemView = l; }
    public void setOnBindItemClick(OnBindItemClick l) { onBindItemClick = l; }
    public void setOnBindHeaderView(OnBindHeaderView l) { onBindHeaderView = l; }
    public void setOnBindFooterView(OnBindFooterView l) { onBindFooterView = l; }

    public interface OnBindItemView { void onBindItemViewHolder(UniversalViewHolder vh, int position); }
    public interface OnBindItemClick { void onItemClick(View view, int position); }
    public interface OnBindHeaderView { void onBindHeaderViewHolder(UniversalViewHolder vh); }
    public interface OnBindFooterView { void onBindFooterViewHolder(UniversalViewHolder vh); }
}
