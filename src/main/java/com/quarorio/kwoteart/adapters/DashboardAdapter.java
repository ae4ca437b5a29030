/*
 * Lists ThemeStyle previews for DashboardActivity. Tapping a preview sets the activity's firstLoad
 * flag and calls applyTheme with that style's style, subtitle font, title font, subtitle and
 * title. The create and bind callbacks delegate to createThemeHolder and bindThemeHolder, which
 * inflate item_dashboard_theme_template.
 */
package com.quarorio.kwoteart.adapters;

import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarorio.kwoteart.R;
import com.quarorio.kwoteart.activities.DashboardActivity;
import com.quarorio.kwoteart.models.ThemeStyle;

import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ThemeViewHolder> {

    private String tag = getClass().getName();

    private List<ThemeStyle> items;
    private DashboardActivity activity;

    /**
     * Leaves items and activity null, and getItemCount and binding dereference both.
     */
    public DashboardAdapter(){

    }

    public DashboardAdapter(List<ThemeStyle> items, DashboardActivity activity){

        this.items = items;
        this.activity = activity;


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return createThemeHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder themeViewHolder, int i) {

        bindThemeHolder(themeViewHolder, i);
    }

    public void bindThemeHolder(final ThemeViewHolder themeViewHolder, int i){

        final ThemeStyle style = items.get(i);
        // Before Lollipop, offset the card's content padding by the FAB margin
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // card is null when the inflated layout has no cvTextureTemplate view, and then the
            // padding step is skipped.
            if (themeViewHolder.card != null) {

                // getDimension returns pixels as a float, and each side gets the negated value
                // cast to int. For example, a 16.0 px margin gives -16 on all four sides.
                themeViewHolder.card.setContentPadding((int) -activity.getResources().getDimension(R.dimen.fab_margin), (int) -activity.getResources().getDimension(R.dimen.fab_margin), (int) -activity.getResources().getDimension(R.dimen.fab_margin), (int) -activity.getResources().getDimension(R.dimen.fab_margin));

            }
        }

        themeViewHolder.image.setImageDrawable(style.getBackground());

        themeViewHolder.image.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Set before applyTheme is called, so it is already true while the theme
                        // is applied.
                        activity.firstLoad = true;
                        activity.applyTheme(style.getStyle(), style.getSubtitleFont(), style.getTitleFont(), style.getSubtitle(), style.getTitle());
                    }
                }
        );

    }

    public ThemeViewHolder createThemeHolder(ViewGroup viewGroup, int i){

        //Create Holder
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dashboard_theme_template, viewGroup, false);

        return new ThemeViewHolder(v);
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        CardView card;

        public ThemeViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.ivBabyShowerImage);
            card = (CardView) itemView.findViewById(R.id.cvTextureTemplate);

        }
    }
}
