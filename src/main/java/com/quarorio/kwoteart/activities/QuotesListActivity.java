/*
 * Lets the user pick a quote category and then browse that category's quotes, both read from
 * string-array resources, in two stacked lists that trade places with fade animations. initViews
 * fills the category list once and attaches an adapter over the quotes list, which starts empty.
 * showQuotesForCategory refills that list, swaps the lists' visibility and attaches a new adapter.
 * onBackPressed undoes the swap; only when the category list is already showing does it return an
 * empty quote and author to the caller and close. loadBackground draws the background and then
 * starts the banner ad.
 */
package com.quarorio.kwoteart.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quarorio.kwoteart.R;
import com.quarorio.kwoteart.adapters.CategoryAdapter;
import com.quarorio.kwoteart.adapters.QuotesListAdapter;
import com.quarorio.kwoteart.models.Category;
import com.quarorio.kwoteart.models.Quote;

import java.util.ArrayList;
import java.util.List;

public class QuotesListActivity extends AppCompatActivity {
    /**
     * Which of these two lists is visible is the screen's only record of whether categories or
     * quotes are shown; showQuotesForCategory and onBackPressed both test it to decide what to do.
     */
    RecyclerView quotesRecycler, categoriesRecycler;
    /**
     * Passed to each QuotesListAdapter built here. showQuotesForCategory clears and refills this
     * same list object in place, because loadQuotes returns the list it was given.
     */
    List<Quote> quotes = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    QuotesListAdapter quotesAdapter;
    CategoryAdapter categoriesAdapter;
    ImageView backgroundImage;
    private AdView bannerAd;
    Animation fadeInAnimation, fadeOutAnimation;

    /**
     * Appends one Category per entry of the quotes_category name array, pairing name i with the
     * drawable id at index i of the icon array; an entry with no resource id gives -1. The names
     * array sets the count, the TypedArray is recycled before returning, and the list passed in is
     * the one returned.
     */
    private List<Category> loadCategories(List<Category> categories) {
        String categoriesArray[] = getResources().getStringArray(R.array.quotes_category);
        TypedArray bullets = getResources().obtainTypedArray(R.array.quotes_category_icons);

        for (int i = 0; i < categoriesArray.length; i++) {
            categories.add(new Category(categoriesArray[i], bullets.getResourceId(i, -1)));
        }
        bullets.recycle();
        return categories;

    }

    /**
     * Appends quotes from one string array to the given list and returns that same list. A
     * non-zero author array id pairs quote i with author i, so that array must hold at least as
     * many entries as the quotes array. An id of 0 gives every quote an empty author; for example,
     * three quotes with id 0 add three Quotes whose author is "".
     */
    private List<Quote> loadQuotes(List<Quote> quotes, int arrayQuotesResId, int arrayAuthorsResID) {

        String quotesArray[] = getResources().getStringArray(arrayQuotesResId);
        if (arrayAuthorsResID != 0) {
            String authorsArray[] = getResources().getStringArray(arrayAuthorsResID);
            for (int i = 0; i < quotesArray.length; i++) {
                quotes.add(new Quote(quotesArray[i], authorsArray[i]));
            }
        } else {
            for (String quote : quotesArray) {
                quotes.add(new Quote(quote, ""));
            }
        }

        return quotes;
    }

    private void initViews() {
        // The same two Animation objects are reused for every list swap, in both directions.
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        quotesRecycler = (RecyclerView) findViewById(R.id.rvListOfQuotes);
        backgroundImage = (ImageView) findViewById(R.id.ivBg);
        categoriesRecycler = (RecyclerView) findViewById(R.id.rvListOfQuotesCategories);
        categoriesRecycler.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager llmCategories = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        categoriesRecycler.setLayoutManager(llmCategories);
        // Called only here, while the list is still empty, so each category appears once.
        categories = loadCategories(categories);
        categoriesAdapter = new CategoryAdapter(this, categories);
        categoriesRecycler.setAdapter(categoriesAdapter);

        quotesRecycler.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        quotesRecycler.setLayoutManager(llm);
        // quotes is still empty at this point, so the quote list has no rows until a category is
        // chosen.
        quotesAdapter = new QuotesListAdapter(this, quotes);
        quotesRecycler.setAdapter(quotesAdapter);

    }

    /**
     * Loads a banner into the adView slot. The view is made visible only in onAdLoaded, so a
     * failed request leaves its visibility as the layout set it.
     */
    private void setupBannerAd() {
        bannerAd = (AdView) findViewById(R.id.adView);
        AdRequest AdsRequest = new AdRequest.Builder()
                .addTestDevice("MY TEST DEVICE")
                .build();
        bannerAd.loadAd(AdsRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d("STATUS OF BANNER", "Ad is loaded!");
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Code to be executed when an ad request fails.
                Log.d("STATUS OF BANNER", "Ad failed to load! error code: " + i);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.d("STATUS OF BANNER", "Ad is opened!");
            }

            @Override
            public void onAdClosed() {
                Log.d("STATUS OF BANNER", "Ad is closed!");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d("STATUS OF BANNER", "Ad left application!");

            }
        });
    }

    /**
     * Besides drawing the art_one background scaled to its view, this also starts the banner ad,
     * so onCreate's single call covers both.
     */
    private void loadBackground() {
        int icon = R.drawable.art_one;
        Picasso.with(this).load(icon).fit().into(backgroundImage);
        setupBannerAd();
    }

    /**
     * Clears the list first because loadQuotes only appends; without this step, quotes from the
     * previously chosen category would stay in front of the new ones.
     */
    public void showQuotesForCategory(Category category) {
        quotes.clear();
        // An invisible quote list means the categories are on screen, so the two lists swap with a
        // fade. If quotes are already showing, only the contents change.
        if (quotesRecycler.getVisibility() == View.INVISIBLE) {
            categoriesRecycler.startAnimation(fadeOutAnimation);
            categoriesRecycler.setVisibility(View.INVISIBLE);
            quotesRecycler.startAnimation(fadeInAnimation);
            quotesRecycler.setVisibility(View.VISIBLE);

        }
        // Each branch uses String.matches, which treats the category's resource title as a regular
        // expression that must match the whole name, and the first match picks the quote array.
        // Only famous people, inspirational, leadership, success and teamwork pass an author
        // array. A name that matches no title leaves the list empty.
        if (category.getName().matches(getString(R.string.anniversary)))
            quotes = loadQuotes(quotes, R.array.anniversary, 0);
        else if (category.getName().matches(getString(R.string.birthday)))
            quotes = loadQuotes(quotes, R.array.birthday, 0);
        else if (category.getName().matches(getString(R.string.congratulations)))
            quotes = loadQuotes(quotes, R.array.congratulations, 0);
        else if (category.getName().matches(getString(R.string.cool)))
            quotes = loadQuotes(quotes, R.array.cool, 0);
        else if (category.getName().matches(getString(R.string.famous_people)))
            quotes = loadQuotes(quotes, R.array.famous_people, R.array.famous_people_author);
        else if (category.getName().matches(getString(R.string.fathers_day)))
            quotes = loadQuotes(quotes, R.array.fathers_day, 0);
        else if (category.getName().matches(getString(R.string.friendship_day)))
            quotes = loadQuotes(quotes, R.array.friendship, 0);
        else if (category.getName().matches(getString(R.string.good_night)))
            quotes = loadQuotes(quotes, R.array.good_night, 0);
        else if (category.getName().matches(getString(R.string.good_morning)))
            quotes = loadQuotes(quotes, R.array.good_morning, 0);
        else if (category.getName().matches(getString(R.string.halloween)))
            quotes = loadQuotes(quotes, R.array.halloween, 0);
        else if (category.getName().matches(getString(R.string.happiness)))
            quotes = loadQuotes(quotes, R.array.happiness, 0);
        else if (category.getName().matches(getString(R.string.inspirational)))
            quotes = loadQuotes(quotes, R.array.inspirational, R.array.inspirational_authors);
        else if (category.getName().matches(getString(R.string.journey_wish)))
            quotes = loadQuotes(quotes, R.array.journey_wish, 0);
        else if (category.getName().matches(getString(R.string.leadership)))
            quotes = loadQuotes(quotes, R.array.leadership, R.array.leadership_authors);
        else if (category.getName().matches(getString(R.string.love)))
            quotes = loadQuotes(quotes, R.array.love, 0);
        else if (category.getName().matches(getString(R.string.mothers_day)))
            quotes = loadQuotes(quotes, R.array.mothers_day, 0);
        else if (category.getName().matches(getString(R.string.success)))
            quotes = loadQuotes(quotes, R.array.success, R.array.success_author);
        else if (category.getName().matches(getString(R.string.teachers_day)))
            quotes = loadQuotes(quotes, R.array.teachers_day, 0);
        else if (category.getName().matches(getString(R.string.teamwork)))
            quotes = loadQuotes(quotes, R.array.teamwork, R.array.teamwork_authors);
        else if (category.getName().matches(getString(R.string.thank_you)))
            quotes = loadQuotes(quotes, R.array.thank_you, 0);
        else if (category.getName().matches(getString(R.string.wedding)))
            quotes = loadQuotes(quotes, R.array.wedding, 0);

        // A new adapter is attached over the refilled list instead of notifying the old one, which
        // rebinds every visible row.
        quotesAdapter = new QuotesListAdapter(this, quotes);
        quotesRecycler.setAdapter(quotesAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the fragment in quotes_frame_layout, which must be present in
        // the layout when a result arrives.
        getSupportFragmentManager().findFragmentById(R.id.quotes_frame_layout).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_quotes);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The toolbar title font is loaded from assets/fonts/Aleo-Bold.otf each time the activity
        // is created.
        mTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Aleo-Bold.otf"));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // initViews has to run before loadBackground, which draws into backgroundImage, a field
        // that initViews binds.
        initViews();
        loadBackground();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves exactly like the back button. Every item returns true, so none is
        // passed on to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

        }

        return true;
    }

    @Override
    public void onBackPressed() {

        // Hidden categories mean quotes are showing, so back returns to the category list without
        // leaving the screen.
        if (categoriesRecycler.getVisibility() == View.INVISIBLE) {
            quotesRecycler.startAnimation(fadeOutAnimation);
            quotesRecycler.setVisibility(View.INVISIBLE);
            categoriesRecycler.startAnimation(fadeInAnimation);
            categoriesRecycler.setVisibility(View.VISIBLE);

        } else {
            // Otherwise the screen closes and hands back the launching intent with RESULT_OK and
            // empty quote and author extras, so a caller reading the result gets empty strings
            // rather than missing values.
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putString("quote", "");
            bundle.putString("author", "");
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);


            finish();
            // Follows finish() so the default exit animation is replaced with a fade.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
