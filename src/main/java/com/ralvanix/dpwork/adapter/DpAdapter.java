/*
 * Thin fluent wrapper over UniversalAdapter. Its factories and constructors pass the item, header
 * and footer layout IDs straight to the superclass, using 0 for header and footer when only an
 * item layout is given. Each callback setter returns this, so handlers can be chained after
 * newLine.
 */
package com.ralvanix.dpwork.adapter;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.prohua.universal.UniversalAdapter;
import com.prohua.universal.UniversalViewHolder;

import java.util.List;

public class DpAdapter extends UniversalAdapter {

    /**
     * Same as the five-argument factory, with header and footer layout IDs of 0.
     */
    public static DpAdapter newLine(Context context, List list,@LayoutRes int itemViewID){
        return new DpAdapter(context,list,itemViewID,0,0);
    }

    public static DpAdapter newLine(Context context, List list,@LayoutRes int itemViewID,@LayoutRes int headerViewID,@LayoutRes int footerViewID){
        return new DpAdapter(context,list,itemViewID,headerViewID,footerViewID);
    }


    public DpAdapter(Context context, List list, @LayoutRes int itemViewID) {
        super(context, list, itemViewID, 0, 0);
    }
    public DpAdapter(Context context, List list, @LayoutRes int itemViewID,@LayoutRes int headerViewID,@LayoutRes int footerViewID) {
        super(context, list, itemViewID, headerViewID, footerViewID);
    }

    @Override
    protected void onBindItemViewHolder(UniversalViewHolder viewHolder, int position) {
        super.onBindItemViewHolder(viewHolder, position);
    }

    /**
     * Registers the per-item bind callback with the superclass, allowing newLine(context, list,
     * id).itemView(...).itemClick(...).
     */
    public DpAdapter itemView(OnBindItemView onBindItemView){
        super.setOnBindItemView(onBindItemView);
        return this;
    }

    public DpAdapter itemClick(OnBindItemClick onBindItemClick){
        super.setOnBindItemClick(onBindItemClick);
        return this;
    }

    public DpAdapter headerView(OnBindHeaderView onBindHeaderView){
        super.setOnBindHeaderView(onBindHeaderView);
        return this;
    }

    public DpAdapter footerView(OnBindFooterView onBindFooterView){
        super.setOnBindFooterView(onBindFooterView);
        return this;
    }
}
