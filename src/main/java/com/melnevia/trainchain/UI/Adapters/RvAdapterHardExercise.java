/*
 * Binds each exercise of a TrainingHard to a row with an exercise name that offers drop-down
 * suggestions, a timer button, and COUNT_FOR_HARD_EXERCISE pairs of count and weight fields. Text
 * edits go through one shared TextWatcher that rereads the whole row and writes it back with
 * setExercise. The time picker writes through setTime, and the delete button removes the entry
 * after confirmation. The scratch fields and the binding flag are shared by every row, so a bind
 * fills the fields before any watcher is allowed to act again.
 */
package com.melnevia.trainchain.UI.Adapters;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TimePicker;

import com.melnevia.trainchain.Providers.TrainingHard;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SettingsConstants;
import com.melnevia.trainchain.UI.Adapters.ViewHolders.HolderForHardExercice;

public class RvAdapterHardExercise extends RecyclerView.Adapter<HolderForHardExercice> {

    /**
     * Replaced by the constructor's argument, which the adapter then changes through its setters.
     */
    private TrainingHard training = new TrainingHard();
    /**
     * Scratch values shared by all rows: bind overwrites the arrays with the model's values, and
     * the watcher replaces all four with values read from whichever row fired.
     */
    private float[] myExWeight = null;
    private int[] myExCount = null;
    private String nameExercise = null;
    private String timerExercise = null;
    /**
     * True while onBindViewHolder fills a row. A recycled row still has the watchers of its
     * earlier binds, which must not save the half-filled fields.
     */
    private boolean binding = false;

    public RvAdapterHardExercise(TrainingHard traning) {
        this.training = traning;
    }

    @Override
    public HolderForHardExercice onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HolderForHardExercice(LayoutInflater.from(parent.getContext()).inflate(R.layout.conteiner_constructor_hard_exercise, parent, false));
    }

    @Override
    public void onBindViewHolder(final HolderForHardExercice holder, int position) {
        binding = true;
        holder.getNameExercise().setText(training.getNameOneExercise(holder.getAdapterPosition()));
        holder.getTimerExerciseBtn().setText(training.getTimerOneExercise(holder.getAdapterPosition()));
        myExWeight = training.getFullWeightOneExercise(holder.getAdapterPosition()); //Получаем веса упражнения в массив myExWeight
        myExCount = training.getFullCountOneExercise(holder.getAdapterPosition());   //Получаем количество повторений в массив myExCount
        String[] hardWorkEx = holder.itemView.getResources().getStringArray(R.array.hard_exercise);
        // Both model arrays must hold at least COUNT_FOR_HARD_EXERCISE entries, or this loop
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < SettingsConstants.COUNT_FOR_HARD_EXERCISE; i++) {
            holder.getCount()[i].setText(String.valueOf(myExCount[i]));
            holder.getWeight()[i].setText(String.valueOf(myExWeight[i]));
        }
        binding = false;

        ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(holder.itemView.getContext(), R.layout.conteiner_drop_down_text_view, hardWorkEx);
        holder.getNameExercise().setAdapter(aAdapter);
        // addTextChangedListener adds rather than replaces, so a recycled row gains one more
        // watcher per bind; each one reads the holder's current views and adapter position when it
        // fires.
        updateEditTextTrainClick(holder);
        holder.getTimerExerciseBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog mTimePicker;
                // The picker opens at 00:00 in 24-hour mode, whatever time the button already
                // shows.
                mTimePicker = new TimePickerDialog(holder.itemView.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                        // Zero-padded, so 7 hours and 5 minutes shows as 07:05; the model receives
                        // that same text read back from the button.
                        holder.getTimerExerciseBtn().setText(String.format("%02d:%02d", selectedHour, selectedMinute));
                        training.setTime(holder.getAdapterPosition(), holder.getTimerExerciseBtn().getText().toString());
                    }
                }, 0, 0, true);
                mTimePicker.show();
            }
        });
        removeClick(holder);
        blockTrainClick(holder);
    }

    @Override
    public int getItemCount() {
        return training.size();
    }

    /**
     * Toggles the row lock based on the name field's enabled flag. If the field is disabled, every
     * field, the timer and the delete button are enabled and the icon becomes ic_lock_on;
     * otherwise all are disabled and the icon becomes ic_lock_off. The lock state lives only in
     * the views, and onBindViewHolder does not set it.
     */
    private void blockTrainClick(HolderForHardExercice holder) {
        holder.getNumberExercise().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getNameExercise().isEnabled() == false) {
                    for (int i = 0; i < SettingsConstants.COUNT_FOR_HARD_EXERCISE; i++) {
                        holder.getCount()[i].setEnabled(true);
                        holder.getWeight()[i].setEnabled(true);
                    }
                     holder.getTimerExerciseBtn().setEnabled(true);
                    holder.getDeleteEx().setEnabled(true);
                    holder.getNameExercise().setEnabled(true);
                    holder.getNumberExercise().setBackground(holder.itemView.getResources().getDrawable(R.drawable.ic_lock_on));
                } else {
                    for (int i = 0; i < SettingsConstants.COUNT_FOR_HARD_EXERCISE; i++) {
                        holder.getCount()[i].setEnabled(false);
                        holder.getWeight()[i].setEnabled(false);

                    }
                    holder.getNameExercise().setEnabled(false);
                    holder.getTimerExerciseBtn().setEnabled(false);
                    holder.getDeleteEx().setEnabled(false);
                    holder.getNumberExercise().setBackground(holder.itemView.getResources().getDrawable(R.drawable.ic_lock_off));
                }
            }
        });
    }

    /**
     * Builds one watcher shared by all count, weight and name fields, so any single edit saves the
     * whole row at its current adapter position.
     */
    private void updateEditTextTrainClick(HolderForHardExercice holder) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (binding) return;
                // A lone dot would make Float.valueOf throw, so it is cleared; clear() fires this
                // watcher again with empty text before this call continues.
                if (editable.toString().equals(".")) {
                    editable.clear();
                }
                myExWeight = null;
                nameExercise = null;
                myExCount = null;
                timerExercise = null;
                // Fresh arrays are made for each edit, and an empty field is stored as 0, so
                // counts of 12, blank and 8 in the first three fields become 12, 0 and 8.
                myExWeight = new float[SettingsConstants.COUNT_FOR_HARD_EXERCISE];
                myExCount = new int[SettingsConstants.COUNT_FOR_HARD_EXERCISE];
                for (int i = 0; i < SettingsConstants.COUNT_FOR_HARD_EXERCISE; i++) {
                    if (!holder.getCount()[i].getText().toString().equals("")) {
                        myExCount[i] = Integer.valueOf(holder.getCount()[i].getText().toString());
                    } else myExCount[i] = 0;
                    if (!holder.getWeight()[i].getText().toString().equals("")) {
                        myExWeight[i] = Float.valueOf(holder.getWeight()[i].getText().toString());
                    } else myExWeight[i] = 0;
                }
                nameExercise = String.valueOf(holder.getNameExercise().getText());
                // The timer is not watched, so its text reaches the model only here or through
                // setTime.
                timerExercise = String.valueOf(holder.getTimerExerciseBtn().getText());
                training.setExercise(holder.getAdapterPosition(), nameExercise, myExWeight, myExCount, timerExercise);
            }
        };

        // Gaining focus empties a count or weight field so that typing replaces the old value;
        // that setText runs the watcher, which stores 0 for the field until a new number is typed.
        View.OnFocusChangeListener clearOnFocus = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus && view instanceof EditText) {
                    ((EditText) view).setText("");
                }
            }
        };

        for (int i = 0; i < SettingsConstants.COUNT_FOR_HARD_EXERCISE; i++) {
            holder.getCount()[i].addTextChangedListener(watcher);
            holder.getCount()[i].setOnFocusChangeListener(clearOnFocus);
            holder.getWeight()[i].addTextChangedListener(watcher);
            holder.getWeight()[i].setOnFocusChangeListener(clearOnFocus);
        }
        holder.getNameExercise().addTextChangedListener(watcher);
    }

    /**
     * Shows a yes/cancel dialog; only the positive button changes the model, and cancel just
     * dismisses it.
     */
    private void removeClick(final HolderForHardExercice holder) {
        holder.getDeleteEx().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(holder.itemView.getContext());
                mBuilder.create();
                mBuilder.setTitle(R.string.exercise_title);
                mBuilder.setMessage(R.string.del_exercise);
                mBuilder.setPositiveButton(R.string.yes_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The entry is deleted from the model before the notification. Both calls
                        // read the same position, because the adapter has not yet been told of the
                        // removal and getAdapterPosition is unchanged.
                        training.deleteExercise(holder.getAdapterPosition());
                        notifyItemRemoved(holder.getAdapterPosition());
                    }
                });
                mBuilder.setNegativeButton(R.string.cancel_dialog, null);
                mBuilder.show();
            }
        });
    }
}
