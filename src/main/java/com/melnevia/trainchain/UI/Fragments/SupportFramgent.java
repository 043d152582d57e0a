/*
 * Shows a FAQ list built from two parallel string-array resources and lets the user send a typed
 * question by mail. Questions and answers are paired by index into AsksAndAnswers items, each
 * created with a false flag, and shown through RvAdapterSupport in a reversed list. The send
 * button puts the typed text into a mailto intent and opens a chooser.
 */
package com.melnevia.trainchain.UI.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.melnevia.trainchain.Model.AsksAndAnswers;
import com.melnevia.trainchain.R;
import com.melnevia.trainchain.Settings.FixAppBarLayoutBehavior;
import com.melnevia.trainchain.UI.Adapters.RvAdapterSupport;

import java.util.ArrayList;

public class SupportFramgent extends Fragment implements View.OnClickListener {
    private RecyclerView rvAsk;
    private ArrayList<AsksAndAnswers> asks_and_answers = new ArrayList<>();
    private EditText editAsk;
    private ImageButton askBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support, container, false);
        // The list is a field and outlives the view, so without this clear a second onCreateView
        // on the same fragment would append every FAQ entry again.
        asks_and_answers.clear();
        rvAsk = view.findViewById(R.id.rvAsk);
        askBtn = view.findViewById(R.id.askBtn);
        editAsk = view.findViewById(R.id.editAsk);

        askBtn.setOnClickListener(this);

        // The arrays are paired by index, so answers_faq needs at least as many entries as
        // questions_faq; a shorter answers array makes the loop throw
        // ArrayIndexOutOfBoundsException.
        String[] enQue = getResources().getStringArray(R.array.questions_faq);
        String[] enAns = getResources().getStringArray(R.array.answers_faq);

        RvAdapterSupport rvAdapterSupport = new RvAdapterSupport(asks_and_answers);
        AppBarLayout appBarLayout = view.findViewById(R.id.appbarfix);
        ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).setBehavior(new FixAppBarLayoutBehavior());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // With a reverse layout, item 0 is drawn at the bottom and later items stack above it.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        rvAsk.setLayoutManager(linearLayoutManager);
        rvAsk.setNestedScrollingEnabled(false);
        rvAsk.setHasFixedSize(true);
        ((SimpleItemAnimator) rvAsk.getItemAnimator()).setSupportsChangeAnimations(false);
        for (int i = 0; i < enQue.length; i++) {
            asks_and_answers.add(new AsksAndAnswers(enQue[i], enAns[i], false));
        }
        // Now we have answers & questions
        rvAsk.setAdapter(rvAdapterSupport);
        // The list is filled before setAdapter, and this notify makes the adapter pick up the
        // current contents.
        rvAdapterSupport.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(getContext(), R.string.wait_fr, Toast.LENGTH_SHORT).show();
        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW on a mailto: URI, sent through a chooser, lets the user pick a mail app. The
        // typed question goes into the body, encoded so that its "&", "#" or "?" stay in it.
        emailIntent.setData(Uri.parse("mailto:?subject=" + "Вопрос по приложению Train Chain" + "&body=" + Uri.encode(editAsk.getText().toString()) + "&to=" + "support@mail.example"));
        startActivity(Intent.createChooser(emailIntent, "send mail"));
    }
}
