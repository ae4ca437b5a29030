/*
 * Lets the user type or pick a quote and its author, then hands the combined text to the hosting
 * DashboardActivity. onCreateView inflates the layout, binds the views, wires the four buttons and
 * fills the fields from quoteText and authorText. presetQuote therefore has to run before the view
 * is created for its values to appear, while applyQuote needs the view already built. Authors are
 * stored with underscores in place of spaces and shown with spaces.
 */
package com.quarorio.kwoteart.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.quarorio.kwoteart.R;
import com.quarorio.kwoteart.activities.DashboardActivity;
import com.quarorio.kwoteart.activities.QuotesListActivity;
import com.quarorio.kwoteart.util.UiUtils;

public class QuoteEditFragment extends Fragment {

    ImageView closeButton, doneButton, shuffleButton, listButton, bgImage;
    EditText quoteEditText, authorEditText;
    View rootView;
    /**
     * Empty by default, so populateFields can run even when nothing was preset.
     */
    String quoteText = "", authorText = "";
    Animation fadeInAnimation,fadeOutAnimation;

    /**
     * Parallel arrays: shuffle reads both at one index, so matching positions pair a quote with
     * its author.
     */
    String[] famousQuotes,famousAuthors;

    private void initViews() {
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        quoteEditText = rootView.findViewById(R.id.edtEditQuote);
        authorEditText = rootView.findViewById(R.id.edtEditAuthor);
        closeButton = rootView.findViewById(R.id.ivCloseQuoteFragment);
        doneButton = rootView.findViewById(R.id.ivDoneQuoteFragment);
        shuffleButton = rootView.findViewById(R.id.ivShuffleQuoteFragment);
        listButton = rootView.findViewById(R.id.ivListQuoteFragment);
        bgImage = rootView.findViewById(R.id.ivBgFG);

        famousQuotes=getResources().getStringArray(R.array.famous_people);
        famousAuthors=getResources().getStringArray(R.array.famous_people_author);
    }

    private void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard was opened by populateFields, so it is hidden before leaving.
                UiUtils.hideKeyboard(getActivity());
                getActivity().onBackPressed();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // matches("") is true only for an empty field; a quote of only spaces still counts
                // as text and is sent.
                if (quoteEditText.getText().toString().matches("")) {
                    getActivity().onBackPressed();
                } else {
                    // The author is appended after " -" with its spaces stored as underscores
                    String fullText;
                    if (authorEditText.getText().toString().matches("")) {
                        fullText = " " + quoteEditText.getText().toString().replaceAll("-", "");
                    } else {
                        // Hyphens are stripped from the quote, so the hyphen before the author is
                        // the first one in the result; quote "Be bold" with author "Ada Lovelace"
                        // gives " Be bold -Ada_Lovelace".
                        fullText = " " + quoteEditText.getText().toString().replaceAll("-", "") +
                                " -" + authorEditText.getText().toString().trim().replaceAll(" ", "_");
                    }
                    ((DashboardActivity) getActivity()).setQuoteText(fullText);
                    UiUtils.hideKeyboard(getActivity());
                    getActivity().onBackPressed();
                }
            }
        });

        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Math.random() is in [0,1), so index runs from 0 to length-1; with 10 quotes,
                // 0.999 gives 9.
                int index=(int)(Math.random() * famousQuotes.length);

                quoteEditText.startAnimation(fadeOutAnimation);
                authorEditText.startAnimation(fadeOutAnimation);
                quoteEditText.startAnimation(fadeInAnimation);
                authorEditText.startAnimation(fadeInAnimation);

                quoteEditText.setText(famousQuotes[index]);
                authorEditText.setText(famousAuthors[index]);

            }
        });

        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent quotesList = new Intent(getContext(), QuotesListActivity.class);
                // Launched through the activity, so the result arrives in the activity's
                // onActivityResult rather than this fragment's.
                getActivity().startActivityForResult(quotesList, 1234);
            }
        });
    }

    /**
     * Fills the fields from values set earlier by presetQuote. Underscores in the author
     * become spaces again for display.
     */
    private void populateFields() {
        // Focus is requested first so the keyboard opens on the quote field.
        quoteEditText.requestFocus();
        UiUtils.showKeyboard(getActivity());
        quoteEditText.setText(quoteText);
        authorEditText.setText(authorText.replaceAll("_", " "));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quotes, container, false);
        initViews();
        setListeners();
        populateFields();
        return rootView;
    }

    /**
     * Only stores values and touches no views, so it is safe before onCreateView; a null argument
     * throws on trim.
     */
    public void presetQuote(String pendingQuote, String pendingAuthor) {
        quoteText = pendingQuote.trim();
        authorText = pendingAuthor.trim().replaceAll(" ", "_");
    }

    /**
     * Unlike presetQuote it does not trim, and it writes to the edit texts, so it works only after
     * onCreateView; an author typed as "Ada_Lovelace" is displayed as "Ada Lovelace".
     */
    public void applyQuote(String newQuote, String newAuthor) {
        quoteText = newQuote;
        authorText = newAuthor.replaceAll(" ", "_");
        quoteEditText.setText(quoteText);
        authorEditText.setText(authorText.replaceAll("_", " "));
    }
}
