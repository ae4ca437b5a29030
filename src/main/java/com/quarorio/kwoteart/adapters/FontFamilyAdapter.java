/*
 * Shows one row per FontOption, each label drawn in its own typeface, for DashboardActivity; a tap
 * passes that typeface to setHighlightTypeface. Create and bind delegate to createFontHolder and
 * bindFontHolder, which inflate item_font_family.
 */
package com.quarorio.kwoteart.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarorio.kwoteart.R;
import com.quarorio.kwoteart.activities.DashboardActivity;
import com.quarorio.kwoteart.models.FontOption;

import java.util.List;

public class FontFamilyAdapter extends RecyclerView.Adapter<FontFamilyAdapter.FontViewHolder> {

    /**
     * Held by reference; RecyclerView position maps straight to an index in this list.
     */
    private List<FontOption> fonts;
    private DashboardActivity activity;

    public FontFamilyAdapter(DashboardActivity activity, List<FontOption> fonts) {

        this.fonts = fonts;
        this.activity = activity;

    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return createFontHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(FontViewHolder fontViewHolder, int i) {

        bindFontHolder(fontViewHolder, i);
    }

    /**
     * font.getText() must not be null, since matches is called on it.
     */
    public void bindFontHolder(FontViewHolder fontViewHolder, int index) {

        final FontOption font = fonts.get(index);

        // matches("") is true only for the empty string, so an item with empty text gets an empty
        // label and no click listener.
        if (!font.getText().matches("")) {
            fontViewHolder.label.setText(font.getText());
            // The empty branch below does not reset the typeface, so a recycled empty row keeps
            // the previous typeface on its blank label.
            fontViewHolder.label.setTypeface(font.getTypeface());

            fontViewHolder.container.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            // Only the typeface is passed on; the label text plays no part in the
                            // choice.
                            activity.setHighlightTypeface(font.getTypeface());

                        }
                    }
            );

        }else{
            // A recycled row must not keep the label or the tap of the font bound before.
            fontViewHolder.label.setText("");
            fontViewHolder.container.setOnClickListener(null);
        }

    }

    public FontViewHolder createFontHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_font_family, viewGroup, false);

        return new FontViewHolder(v);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView label;

        public FontViewHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.rlItemFontFamily);
            label = (TextView) itemView.findViewById(R.id.tvQuotes);

        }
    }
}
