/*
 * Shows the list that SearchActivity fills and changes in place as one row per person plus a
 * "more" row. getItemViewType decides each row's kind from whether its entry is null, and
 * onCreateViewHolder and onBindViewHolder pick the layout and binding from that kind. Taps are
 * passed to two listeners the activity sets: one gets the tapped person's id, row view and
 * position, and the other is told to load more.
 */
package com.melnevia.trainchain.UI.Adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.melnevia.trainchain.Interface.Clickers.OnSearchClickListener;
import com.melnevia.trainchain.Interface.Clickers.OnUniversalClick;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Model.AccountFriend;
import com.melnevia.trainchain.Providers.Net.LoadPictures;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderForSearch;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderUnivesal;

import java.util.ArrayList;

/**
 * People found by SearchActivity: one row per AccountFriend, and a "more" row for the null entry
 * the activity appends when more people may exist.
 */
public class RvAdapterSearch extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every non-null entry gets this type, so every non-null entry must be an AccountFriend or the
     * cast in binding fails.
     */
    private final int TYPE_PERSON = SettingsConstants.GROUPER_FRIEND_ACCOUNT;
    private final int TYPE_MORE = SettingsConstants.GROUPER_MOREE;

    /**
     * The activity's own list, changed in place by it.
     */
    private ArrayList<ItemGrouper> people;
    /**
     * The Firebase Storage root, taken once in the constructor and shared by the picture loads of
     * all rows.
     */
    private StorageReference mStorageRef;
    private OnSearchClickListener onSearchClickListener;
    private OnUniversalClick onUniversalClick;

    /**
     * The list is kept as given, so after changing it the activity must call the notify methods
     * for the rows to match.
     */
    public RvAdapterSearch(ArrayList<ItemGrouper> people) {
        this.people = people;
        mStorageRef = FirebaseStorage.getInstance().getReference();
    }

    /**
     * Gets (person id, row view, position) on a tap of a person.
     */
    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    /**
     * Called on a tap of the "more" row.
     */
    public void setOnUniversalClick(OnUniversalClick onUniversalClick) {
        this.onUniversalClick = onUniversalClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the null entry uses the "more" layout; every other type inflates the person row.
        if (viewType == TYPE_MORE) {
            return new HolderUnivesal(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.conteiner_moreee, parent, false));
        }
        return new HolderForSearch(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.conteiner_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The kind is read again for the holder's adapter position, so it matches the kind that
        // chose this holder.
        if (getItemViewType(holder.getAdapterPosition()) == TYPE_MORE) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read at tap time, so a listener set after binding
                    // still works, and a tap before one is set does nothing.
                    if (onUniversalClick != null) {
                        onUniversalClick.onUniversalClickListener();
                    }
                }
            });
            return;
        }

        final HolderForSearch holderSearch = (HolderForSearch) holder;
        AccountFriend person = (AccountFriend) people.get(holderSearch.getAdapterPosition());

        holderSearch.getFriendName().setText(person.getName());
        holderSearch.getFriendCity().setText(person.getCity());
        holderSearch.getQualificationTypeAccount().setText(
                String.valueOf(SettingsConstants.QUAL_TRAINER).equals(person.getQualificationAccount())
                        ? R.string.status_trainer : R.string.status_sport);

        // The placeholder stays when the person has no picture, and hides a recycled row's photo.
        holderSearch.getImageProfile().setImageResource(R.drawable.placeholder_photo);
        // The picture is looked up in the USER_PICTURES folder under the person's id.
        new LoadPictures(mStorageRef, holderSearch.itemView.getContext(), holderSearch.getImageProfile())
                .addFullPicToPrifile(SettingsConstants.USER_PICTURES, person.getPersonId());

        holderSearch.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than kept from binding, so rows added or
                // removed above still give the right person. A row being removed reports
                // NO_POSITION, and its tap is ignored.
                int now = holderSearch.getAdapterPosition();
                if (onSearchClickListener != null && now != RecyclerView.NO_POSITION) {
                    onSearchClickListener.setOnSearchClickListener(
                            ((AccountFriend) people.get(now)).getPersonId(), holderSearch.itemView, now);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return people.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, the list [A, B, null] gives person, person, more, with an item count of 3.
        return people.get(position) == null ? TYPE_MORE : TYPE_PERSON;
    }
}
