package com.melnevia.trainchain.UI.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melnevia.trainchain.Interface.Clickers.OnLikeProgramClick;
import com.melnevia.trainchain.Interface.Clickers.OnTrainingProgramClickListener;
import com.melnevia.trainchain.Interface.ItemGrouper;
import com.melnevia.trainchain.Model.AccountMy;
import com.melnevia.trainchain.Model.TrainPrograms;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;
import com.melnevia.trainchain.Settings.SingleTonUser;
import com.melnevia.trainchain.UI.Activity.SearchActivity;
import com.melnevia.trainchain.UI.Activity.Training.PreviewMyTrainings;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderForAccount;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderForTrainPrograms;

import java.util.ArrayList;

/**
 * The own account screen: the AccountMy card, the liked programs and, when none is liked, a null
 * entry shown as a row leading to all programs. The view type follows each item's getItemType.
 */
public class RvAdapterAccount extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called from the row shown when no program is liked.
     */
    public interface OnIntentToPrograms {
        void onIntentToPrograms();
    }

    private final int TYPE_PROGRAM = 1;
    private final int TYPE_MY_ACCOUNT = SettingsConstants.GROUPER_MY_ACCOUNT;
    /**
     * The null entry. It is far from the item types so it cannot collide with them.
     */
    private final int TYPE_ZERO_PROGRAMS = SettingsConstants.GROUPER_MOREE;

    /**
     * The fragment's own list, changed in place by it.
     */
    private ArrayList<ItemGrouper> items;
    private OnIntentToPrograms onIntentToPrograms;
    private OnTrainingProgramClickListener onTrainingProgramClickListener;
    private OnLikeProgramClick onLikeProgramClick;

    public RvAdapterAccount(ArrayList<ItemGrouper> items) {
        this.items = items;
    }

    public void setOnZeroProgramClickListener(OnIntentToPrograms onIntentToPrograms) {
        this.onIntentToPrograms = onIntentToPrograms;
    }

    /**
     * Gets (program id, row view, picture resource id, title, position) on a tap of a program.
     */
    public void setOnTrainingProgramClickListener(OnTrainingProgramClickListener onTrainingProgramClickListener) {
        this.onTrainingProgramClickListener = onTrainingProgramClickListener;
    }

    /**
     * Gets (program id, position) when a liked program's like button is tapped, which unlikes it.
     */
    public void setOnLikeProgramClick(OnLikeProgramClick onLikeProgramClick) {
        this.onLikeProgramClick = onLikeProgramClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_MY_ACCOUNT) {
            return new HolderForAccount(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.conteiner_account, parent, false));
        }
        // Programs and the no-program row share the program card.
        return new HolderForTrainPrograms(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.conteiner_train_program, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(holder.getAdapterPosition());

        if (type == TYPE_MY_ACCOUNT) {
            bindAccount((HolderForAccount) holder, (AccountMy) items.get(holder.getAdapterPosition()));
        } else if (type == TYPE_ZERO_PROGRAMS) {
            bindZeroPrograms((HolderForTrainPrograms) holder);
        } else {
            bindProgram((HolderForTrainPrograms) holder);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ItemGrouper item = items.get(position);
        if (item == null) {
            return TYPE_ZERO_PROGRAMS;
        }
        return item.getItemType() == TYPE_MY_ACCOUNT ? TYPE_MY_ACCOUNT : TYPE_PROGRAM;
    }

    /**
     * The profile card. The counters open the own friends (86) and followers (87) lists, the
     * trainings counter the own trainings.
     */
    private void bindAccount(final HolderForAccount holder, AccountMy account) {
        final Context context = holder.itemView.getContext();

        holder.getCityTextView().setText(account.getCityGym());
        holder.getHeightTextView().setText(account.getHeightWeight());
        holder.getFriendsCount().setText(account.getCountMyFriends());
        holder.getFollowersCount().setText(account.getCountMyFollowers());
        // The own profile has no training count, so the counter is a plain label.
        holder.getCountTrainFriend().setText(R.string.count_training_friends);

        View.OnClickListener friends = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPeople(context, SettingsConstants.MY_FRIEND);
            }
        };
        holder.getFriendsCount().setOnClickListener(friends);
        holder.getButtonFriend().setOnClickListener(friends);

        View.OnClickListener followers = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPeople(context, SettingsConstants.MY_FOLLOWERS);
            }
        };
        holder.getFollowersCount().setOnClickListener(followers);
        holder.getButtonFollows().setOnClickListener(followers);

        holder.getCountTrainFriend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PreviewMyTrainings.class);
                intent.putExtra(SettingsConstants.PERSON_ID_INTENT, myId());
                context.startActivity(intent);
            }
        });

        updateLink(holder, account);
    }

    /**
     * A trainer's link shows underlined and opens in a browser when it is longer than 4
     * characters, as on other users' cards. Athletes have no link row.
     */
    private void updateLink(final HolderForAccount holder, AccountMy account) {
        if (String.valueOf(SettingsConstants.QUAL_TRAINER).equals(account.getQualificationAccount())) {
            holder.getUrlTextView().setVisibility(View.VISIBLE);
            holder.getUrlTextView().setPaintFlags(holder.getUrlTextView().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.getUrlTextView().setTextColor(holder.itemView.getResources().getColor(R.color.link_program));
            holder.getUrlTextView().setText(account.getMyUrlAdress());
            if (holder.getUrlTextView().getText().toString().length() > 4) {
                holder.getUrlTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(holder.itemView.getContext(), R.string.wait_fr, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(holder.getUrlTextView().getText().toString()));
                        holder.itemView.getContext().startActivity(intent);
                    }
                });
            } else {
                holder.getUrlTextView().setOnClickListener(null);
            }
        } else {
            holder.getUrlTextView().setOnClickListener(null);
            holder.getUrlTextView().setVisibility(View.GONE);
        }
    }

    /**
     * A liked program. Its like button always shows the liked state, and a tap on it unlikes.
     */
    private void bindProgram(final HolderForTrainPrograms holder) {
        RvAdapterTrainingPrograms.bindProgram(holder, (TrainPrograms) items.get(holder.getAdapterPosition()), true);

        View.OnClickListener openProgram = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int now = holder.getAdapterPosition();
                if (onTrainingProgramClickListener != null && now != RecyclerView.NO_POSITION) {
                    TrainPrograms tapped = (TrainPrograms) items.get(now);
                    // The position comes back from the program screen to remove an unliked row.
                    onTrainingProgramClickListener.setOnTrainingProgramClickListener(tapped.getId(),
                            holder.itemView, RvAdapterTrainingPrograms.PROGRAM_PICTURE, tapped.getTitle(), now);
                }
            }
        };
        holder.itemView.setOnClickListener(openProgram);
        holder.getShowFullProgram().setOnClickListener(openProgram);

        holder.getLikeProgram().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int now = holder.getAdapterPosition();
                if (onLikeProgramClick != null && now != RecyclerView.NO_POSITION) {
                    onLikeProgramClick.setOnLikeProgramClick(items.get(now).getId(), now);
                }
            }
        });
    }

    /**
     * The row shown when no program is liked: the program card with only a message and a link to
     * all programs.
     */
    private void bindZeroPrograms(HolderForTrainPrograms holder) {
        holder.getTitleProgram().setText(R.string.adapter_no_liked_programs);
        holder.getShowFullProgram().setText(R.string.adapter_show_all_programs);
        holder.getImageViewBack().setImageResource(RvAdapterTrainingPrograms.PROGRAM_PICTURE);

        holder.getDurationProgram().setVisibility(View.GONE);
        holder.getGoalProgram().setVisibility(View.GONE);
        holder.getLevelProgram().setVisibility(View.GONE);
        holder.getAuthorProgram().setVisibility(View.GONE);
        holder.getDayInWeekProgram().setVisibility(View.GONE);
        holder.getLikeCount().setVisibility(View.GONE);
        holder.getLikeProgram().setVisibility(View.GONE);
        holder.getAddNameAutoProgram().setVisibility(View.GONE);

        View.OnClickListener toPrograms = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onIntentToPrograms != null) {
                    onIntentToPrograms.onIntentToPrograms();
                }
            }
        };
        holder.itemView.setOnClickListener(toPrograms);
        holder.getShowFullProgram().setOnClickListener(toPrograms);
    }

    private void openPeople(Context context, int mode) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(SettingsConstants.SEARCH_ID_INTENT_STRING, myId());
        intent.putExtra(SettingsConstants.SEARCH_DATA_INTENT, mode);
        context.startActivity(intent);
    }

    /**
     * Read at tap time from the singleton, which holds the signed-in user.
     */
    private String myId() {
        return SingleTonUser.getInstance().getUser().getUid();
    }
}
