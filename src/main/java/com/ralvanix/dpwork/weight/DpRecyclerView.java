/*
 * RecyclerView subclass that offers only the two attribute-set constructors used when inflating
 * from XML and adds no behaviour of its own.
 */
package com.ralvanix.dpwork.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class DpRecyclerView extends RecyclerView {

    public DpRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DpRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
