/*
 * Caches an AnimatedPieView and three text views of a statistics row, found once in the
 * constructor and returned unchanged by the getters.
 */
package com.melnevia.trainchain.UI.Adapters.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melnevia.trainchain.R;
import com.razerdp.widget.animatedpieview.AnimatedPieView;

public class HolderForStatisticCircle extends RecyclerView.ViewHolder {

    private AnimatedPieView mAnimatedPieView;
    private TextView hard_dat;
    private TextView card_dat;
    private TextView group_dat;

    public HolderForStatisticCircle(View itemView) {
        super(itemView);
        // The field is named mAnimatedPieView but the layout id is animatedPieView, so the lookup
        // follows the R.id name and not the field name.
        mAnimatedPieView = itemView.findViewById(R.id.animatedPieView);
        hard_dat = itemView.findViewById(R.id.hard_dat);
        card_dat = itemView.findViewById(R.id.card_dat);
        group_dat = itemView.findViewById(R.id.group_dat);

    }

    public AnimatedPieView getmAnimatedPieView() {
        return mAnimatedPieView;
    }

    public TextView getHard_dat() {
        return hard_dat;
    }

    public TextView getCard_dat() {
        return card_dat;
    }

    public TextView getGroup_dat() {
        return group_dat;
    }
}
