/*
 * Lists Quote items with their text, an optional author line and alternating row colours. Tapping
 * a row returns that quote to the caller: the text and author go into the activity's own launch
 * intent as "quote" and "author" extras, that intent becomes the RESULT_OK result, and the
 * activity finishes with a fade. Create and bind delegate to createQuoteHolder and
 * bindQuoteHolder.
 */
package com.quarorio.kwoteart.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarorio.kwoteart.R;
import com.quarorio.kwoteart.models.Quote;

import java.util.List;

public class QuotesListAdapter extends RecyclerView.Adapter<QuotesListAdapter.QuoteViewHolder> {

    private List<Quote> quotes;
    /**
     * Supplies colours and the result intent, and the adapter finishes this activity on a tap.
     */
    private Activity activity;

    public QuotesListAdapter(Activity activity, List<Quote> quotes){

        this.quotes = quotes;
        this.activity = activity;


    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    @Override
    public QuoteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return createQuoteHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(QuoteViewHolder quoteViewHolder, int i) {

        bindQuoteHolder(quoteViewHolder, i);
    }

    public void bindQuoteHolder(QuoteViewHolder quoteViewHolder, int i){

        final Quote quote = quotes.get(i);

        quoteViewHolder.quoteText.setText(quote.getText());
        // getAuthor() must not be null. A non-empty author such as "Anon" shows as "-Anon"; an
        // empty one hides the line with GONE, so it takes no space.
        if(!quote.getAuthor().matches("")){
            quoteViewHolder.authorText.setText("-" + quote.getAuthor());
            // Visibility is set in both branches so a recycled row never keeps the author state of
            // its previous quote.
            quoteViewHolder.authorText.setVisibility(View.VISIBLE);
        }else{
            quoteViewHolder.authorText.setVisibility(View.GONE);
        }

        // Even positions (0, 2, 4, ...) get the grey_7 background, odd ones white.
        if(i % 2 == 0){
            quoteViewHolder.card.setBackgroundColor(ContextCompat.getColor(activity, R.color.grey_7));
        }else{
            quoteViewHolder.card.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }


        quoteViewHolder.card.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Both branches yield the author unchanged, and an empty author stays
                        // empty.
                        String author = (quote.getAuthor().matches("") ? "" : quote.getAuthor());

                        // Reuses the intent that started this activity, so its existing extras go
                        // back with the result; putExtras overwrites any earlier "quote" or
                        // "author".
                        Intent resultIntent = activity.getIntent();
                        Bundle extras = new Bundle();
                        extras.putString("quote", quote.getText());
                        extras.putString("author", author);
                        resultIntent.putExtras(extras);
                        activity.setResult(Activity.RESULT_OK, resultIntent);
                        activity.finish();

                        // Called right after finish so the fade replaces the default exit
                        // animation.
                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
        );

    }

    public QuoteViewHolder createQuoteHolder(ViewGroup viewGroup, int i){

        //Create Holder
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_quotes_list, viewGroup, false);

        return new QuoteViewHolder(v);
    }

    public class QuoteViewHolder extends RecyclerView.ViewHolder {

        CardView card;
        TextView quoteText;
        TextView authorText;

        public QuoteViewHolder(View itemView) {
            super(itemView);

            card = (CardView) itemView.findViewById(R.id.llItemQuotesList);
            quoteText = (TextView) itemView.findViewById(R.id.tvQuotes);
            authorText = (TextView) itemView.findViewById(R.id.tvAuthor);
        }
    }
}
