/*
 * Displays Category items as cards, each with its name in the Aleo font and an icon, and passes a
 * tapped card's Category to QuotesListActivity.showQuotesForCategory. onCreateViewHolder and
 * onBindViewHolder delegate to createCategoryHolder and bindCategoryHolder, which inflate
 * item_quotes_categories and fill one row by position.
 */
package com.quarorio.kwoteart.adapters;

import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorio.kwoteart.R;
import com.quarorio.kwoteart.activities.QuotesListActivity;
import com.quarorio.kwoteart.models.Category;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Held by reference, so changes to this list show only after the adapter is notified.
     */
    private List<Category> categories;
    private QuotesListActivity activity;

    public CategoryAdapter(QuotesListActivity activity, List<Category> categories) {

        this.categories = categories;
        this.activity = activity;

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return createCategoryHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int i) {

        bindCategoryHolder(categoryViewHolder, i);
    }

    public void bindCategoryHolder(CategoryViewHolder categoryViewHolder, int i) {

        // Captured as final so the listener opens the category this row was last bound to;
        // rebinding a recycled row replaces the listener.
        final Category category = categories.get(i);

        categoryViewHolder.titleText.setText(category.getName());
        // The font is loaded from assets on every bind, so each bind creates a new Typeface.
        categoryViewHolder.titleText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Aleo-Regular.otf"));
        categoryViewHolder.iconImage.setImageResource(category.getIconRes());

        categoryViewHolder.card.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        activity.showQuotesForCategory(category);
                    }
                }
        );

    }

    public CategoryViewHolder createCategoryHolder(ViewGroup viewGroup, int i) {

        //Create Holder
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_quotes_categories, viewGroup, false);

        return new CategoryViewHolder(v);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        CardView card;
        TextView titleText;
        ImageView iconImage;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            card = (CardView) itemView.findViewById(R.id.llItemQuotesList);
            titleText = (TextView) itemView.findViewById(R.id.tvQuotesCategory);
            iconImage = (ImageView) itemView.findViewById(R.id.ivCategoryIcon);
        }
    }
}
