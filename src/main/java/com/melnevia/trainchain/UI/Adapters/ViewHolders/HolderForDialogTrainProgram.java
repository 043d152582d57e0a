/*
 * Holds a text view and a back image for one row of a training program list in a dialog, both
 * looked up once at construction; the package-access fields can also be read directly within this
 * package.
 */
package com.melnevia.trainchain.UI.Adapters.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnevia.trainchain.R;

public class HolderForDialogTrainProgram extends RecyclerView.ViewHolder {

    TextView textView;
    ImageView imageViewBack;

    public HolderForDialogTrainProgram(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.textView);
        imageViewBack = itemView.findViewById(R.id.imageViewBack);
    }

    public ImageView getImageViewBack() {
        return imageViewBack;
    }

    public TextView getTextView() {
        return textView;
    }
}
