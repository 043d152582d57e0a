/*
 * Wraps an item view with no cached children, for rows whose binding works on itemView directly.
 */
package com.melnevia.trainchain.UI.Adapters.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HolderUnivesal extends RecyclerView.ViewHolder {

    public HolderUnivesal(View itemView) {
        super(itemView);
    }
}
