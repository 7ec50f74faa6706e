// Stand-in for the UniversalAdapter library (com.prohua.universal): only the calls this project makes.
package com.prohua.universal;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class UniversalViewHolder extends RecyclerView.ViewHolder {

    public UniversalViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }
}
