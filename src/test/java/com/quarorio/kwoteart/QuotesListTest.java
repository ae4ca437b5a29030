/*
 * Drives the quotes list screen, which shows categories in one list and a category's quotes in a
 * second, and returns the chosen quote as its result. Each row is scrolled into view and waited
 * for before it is read or tapped. Back from the quotes returns to the categories. Back from the
 * categories finishes the screen with an empty quote and author.
 */
package com.quarorio.kwoteart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quarorio.kwoteart.activities.QuotesListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The quotes list: categories, their quotes with or without authors, and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuotesListTest {

    /**
     * Scrolls the position into view and gives the list up to 1 s to bind it, then returns the
     * row. If the row is still missing, the call ends in a NullPointerException.
     */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        Screens.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps category, then the quote at position, and returns the result the screen sets. */
    static Intent pick(QuotesListActivity list, int category, int quote) throws InterruptedException {
        row(list.findViewById(R.id.rvListOfQuotesCategories), category).performClick();
        row(list.findViewById(R.id.rvListOfQuotes), quote).performClick();
        // Tapping a quote finishes the screen at once with RESULT_OK.
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        return shadowOf(list).getResultIntent();
    }

    @Test
    public void categoriesShowTheirQuotesWithOrWithoutAuthors() throws Exception {
        QuotesListActivity list = Robolectric.buildActivity(QuotesListActivity.class, new Intent()).setup().get();
        RecyclerView categories = list.findViewById(R.id.rvListOfQuotesCategories);
        RecyclerView quotes = list.findViewById(R.id.rvListOfQuotes);
        // There are 21 categories; position 4 is famous people, whose quotes have authors.
        assertEquals(21, categories.getAdapter().getItemCount());
        assertEquals(list.getString(R.string.famous_people),
                ((TextView) row(categories, 4).findViewById(R.id.tvQuotesCategory)).getText().toString());

        row(categories, 4).performClick();
        // Picking a category swaps the lists: the quotes are shown, and the categories become
        // invisible but keep their layout space.
        assertEquals(View.VISIBLE, quotes.getVisibility());
        assertEquals(View.INVISIBLE, categories.getVisibility());
        String author = list.getResources().getStringArray(R.array.famous_people_author)[0];
        // The author is shown after a hyphen and is read from the famous_people_author array in
        // the same order as the quotes.
        assertEquals("-" + author, ((TextView) row(quotes, 0).findViewById(R.id.tvAuthor)).getText().toString());

        list.onBackPressed();
        assertEquals(View.VISIBLE, categories.getVisibility());
        // Position 1 is the birthday category, whose quotes have no author, so the author view is
        // GONE.
        row(categories, 1).performClick();
        String[] birthday = list.getResources().getStringArray(R.array.birthday);
        assertEquals(birthday.length, quotes.getAdapter().getItemCount());
        View first = row(quotes, 0);
        assertEquals(birthday[0], ((TextView) first.findViewById(R.id.tvQuotes)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.tvAuthor).getVisibility());

        first.performClick();
        assertEquals(birthday[0], shadowOf(list).getResultIntent().getStringExtra("quote"));
        // A quote with no author returns an empty string rather than a missing extra.
        assertEquals("", shadowOf(list).getResultIntent().getStringExtra("author"));
    }

    @Test
    public void backFromQuotesShowsCategoriesThenReturnsAnEmptyQuote() throws Exception {
        QuotesListActivity list = Robolectric.buildActivity(QuotesListActivity.class, new Intent()).setup().get();
        // Position 20 is the last category.
        row(list.findViewById(R.id.rvListOfQuotesCategories), 20).performClick();
        list.onBackPressed();
        assertEquals(View.VISIBLE, list.findViewById(R.id.rvListOfQuotesCategories).getVisibility());
        // The first back only returns to the categories.
        assertEquals(false, list.isFinishing());

        list.onBackPressed();
        assertTrue(list.isFinishing());
        // Leaving without picking a quote still sets a result, with both extras empty.
        assertEquals("", shadowOf(list).getResultIntent().getStringExtra("quote"));
        assertEquals("", shadowOf(list).getResultIntent().getStringExtra("author"));
    }
}
