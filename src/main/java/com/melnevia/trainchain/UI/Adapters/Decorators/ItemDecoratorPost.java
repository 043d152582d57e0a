/*
 * Pulls each list row after the first up under the row above it by giving it a bottom offset of
 * -55 pixels, so consecutive rows overlap; rows bound to RvAdapterPost.MoreItemss or
 * HolderForAccountFriend keep their default offsets.
 */
package com.melnevia.trainchain.UI.Adapters.Decorators;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnevia.trainchain.UI.Adapters.RvAdapterPost;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderForAccountFriend;

public class ItemDecoratorPost extends RecyclerView.ItemDecoration {

    private int countItems;
    private final int mSpace;

    public ItemDecoratorPost(int countItems) {
        this.countItems = countItems;
        mSpace = -55;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int index = parent.getChildAdapterPosition(view);
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        if (viewHolder instanceof  RvAdapterPost.MoreItemss || viewHolder instanceof HolderForAccountFriend){
            return;
        }
        // Position 0 keeps a zero offset, so only later rows overlap their neighbours.
        if (index != 0) outRect.bottom = mSpace;
    }
}
