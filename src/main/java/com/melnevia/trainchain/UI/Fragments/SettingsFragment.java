/*
 * Gives the signed-in user three actions: deleting the account after three confirmations, signing
 * out, and clearing the locally cached training. The Firebase user, database root and auth object
 * are taken from the SingleTonUser instance when the fragment object is constructed, and the
 * storage root from FirebaseStorage. Deletion shows a progress dialog, then hands a
 * RemoveAccountProvider to a one-time read of the user's "Training" node and waits for
 * callingBackRemoveAcc to close the dialog and the activity. Sign-out and cache clearing both go
 * through SaveTraining.deleteCacheTrain.
 */
package com.melnevia.trainchain.UI.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.melnevia.trainchain.Providers.Net.AccountsProviders.RemoveAccountProvider;
import com.melnevia.trainchain.Providers.SaveTraining;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.SingleTonUser;

public class SettingsFragment extends Fragment implements View.OnClickListener, RemoveAccountProvider.Callback {
    /**
     * These initializers run once per fragment instance, so the user, root and auth object are
     * captured at construction and are not re-read on each click.
     */
    private FirebaseUser user = SingleTonUser.getInstance().getUser();
    private DatabaseReference myRef = SingleTonUser.getInstance().getMyRef();
    private LinearLayout deleteClick, exitClick, removeCacheTrain;
    private FirebaseAuth mAuth = SingleTonUser.getInstance().getmAuth();
    private StorageReference mStorageRef = FirebaseStorage.getInstance().getReference();
    /**
     * Set by deleteAccount and dismissed by callingBackRemoveAcc, so that callback relies on
     * deleteAccount having run first.
     */
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        deleteClick = view.findViewById(R.id.deleteClick);
        exitClick = view.findViewById(R.id.exitClick);
        removeCacheTrain = view.findViewById(R.id.removeCacheTrain);

        // All three rows share one listener; onClick tells them apart by view id.
        deleteClick.setOnClickListener(this);
        exitClick.setOnClickListener(this);
        removeCacheTrain.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.deleteClick:
                // Each confirmation dialog is built inside the previous dialog's positive handler,
                // so deleteAccount runs only after three "yes" taps in a row. A cancel at any step
                // has a null listener, which just closes that dialog and stops the chain.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.create();
                builder.setTitle(R.string.account_delete_dialog);
                builder.setMessage(R.string.acc_del_dialog);
                builder.setPositiveButton(R.string.yes_dialog, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.create();
                        builder.setTitle(R.string.account_delete_dialog);
                        builder.setMessage(R.string.del_acc_two);
                        builder.setPositiveButton(R.string.yes_dialog, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.create();
                                builder.setTitle(R.string.account_delete_dialog);
                                builder.setMessage(R.string.delete_three_dialog);
                                builder.setPositiveButton(R.string.yes_dialog, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // getContext() is read here, when the third "yes" is
                                        // tapped, not when the first dialog was built.
                                        deleteAccount(getContext());
                                    }
                                });
                                builder.setNegativeButton(R.string.cancel_dialog, null);
                                builder.show();
                            }
                        });
                        builder.setNegativeButton(R.string.cancel_dialog, null);
                        builder.show();
                    }
                });
                builder.setNegativeButton(R.string.cancel_dialog, null);
                builder.show();
                break;
            case R.id.exitClick:
                Toast.makeText(getContext(), R.string.exit_from_account, Toast.LENGTH_SHORT).show();
                new SaveTraining(getContext(), null, mStorageRef).deleteCacheTrain();
                // getInstance is static, so this signs out the default FirebaseAuth instance
                // whatever mAuth holds.
                mAuth.getInstance().signOut();
                getActivity().finish();
                break;
            case R.id.removeCacheTrain:
                Toast.makeText(getContext(), R.string.delete_cache_train_sett, Toast.LENGTH_SHORT).show();
                new SaveTraining(getContext(), null, mStorageRef).deleteCacheTrain();
                break;
        }

    }

    private void deleteAccount(Context context) {
        // The dialog is not cancelable, so it stays up until callingBackRemoveAcc dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.wait_fr));
        progressDialog.show();
        RemoveAccountProvider removeAccountProvider = new RemoveAccountProvider(user, myRef, mStorageRef);
        // The callback is registered before the provider is attached as a listener, so it is in
        // place when the read completes.
        removeAccountProvider.registerCallBack(this);
        // The provider serves as a one-shot value listener on <uid>/Training; the fragment learns
        // that deletion has finished only through callingBackRemoveAcc.
        myRef.child(user.getUid()).child("Training").addListenerForSingleValueEvent(removeAccountProvider);

    }

    @Override
    public void callingBackRemoveAcc() {
        // The dialog is dismissed before the activity is finished, since finishing would tear down
        // the window the dialog is attached to.
        progressDialog.dismiss();
        getActivity().finish();
    }
}
