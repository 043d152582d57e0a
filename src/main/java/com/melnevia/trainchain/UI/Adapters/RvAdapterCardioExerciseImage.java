/*
 * Shows a list of cardio exercise images and reports taps on them. Each bind sets the image from
 * the ImageCardio at the holder's position and installs a click handler that passes a position to
 * OnImageCardioClick.
 */
package com.melnevia.trainchain.UI.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnevia.trainchain.Interface.Clickers.OnImageCardioClick;
import com.melnevia.trainchain.Model.ImageCardio;
import com.melnevia.trainchain.R;

import java.util.ArrayList;

public class RvAdapterCardioExerciseImage extends RecyclerView.Adapter<RvAdapterCardioExerciseImage.HolderImageCardio> {
    private OnImageCardioClick onImageClickListener;
    private ArrayList<ImageCardio> exerciseImages = new ArrayList<>();

    public RvAdapterCardioExerciseImage(ArrayList<ImageCardio> exerciseImages, OnImageCardioClick onImageClickListener) {
        this.exerciseImages = exerciseImages;
        this.onImageClickListener = onImageClickListener;
    }

    @Override
    public HolderImageCardio onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HolderImageCardio(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.conteiner_image_cardio_exercise, viewGroup, false)); }



    @Override
    public void onBindViewHolder(HolderImageCardio holder, int position) {
         // Each bind replaces the click handler, so a recycled view reports the position it was
         // last bound to; the position comes from the bind parameter rather than being looked up
         // at click time.
         holder.imageCardio.setImageDrawable(exerciseImages.get(holder.getAdapterPosition()).getImageResources());
        holder.imageCardio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onImageClickListener.onImageClickForName(position);
            }
        });
    }




    @Override
    public int getItemCount() {
        return exerciseImages.size();
    }

    public class HolderImageCardio extends RecyclerView.ViewHolder {
        ImageView imageCardio;

        public HolderImageCardio(View itemView){
            super(itemView);
            // The image view is found once per holder and reused by every later bind.
            imageCardio = itemView.findViewById(R.id.imageardio);
        }
    }
}
