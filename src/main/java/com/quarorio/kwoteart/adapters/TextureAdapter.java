/*
 * Lists IconSetting textures as tappable images. A tap starts DashboardActivity with the texture's
 * index in the "imageId" extra and fades between the screens. Create and bind delegate to
 * createTextureHolder and bindTextureHolder, which inflate item_texture_template.
 */
package com.quarorio.kwoteart.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarorio.kwoteart.R;
import com.quarorio.kwoteart.activities.DashboardActivity;
import com.quarorio.kwoteart.models.IconSetting;

import java.util.List;

public class TextureAdapter extends RecyclerView.Adapter<TextureAdapter.TextureViewHolder> {

    /**
     * This class's fully qualified name, from getClass().getName(), used as the log tag.
     */
    private String tag = getClass().getName();

    private List<IconSetting> textures;
    /**
     * Any Activity works here; it supplies resources and starts DashboardActivity.
     */
    private Activity activity;

    /**
     * Leaves textures and activity null, and getItemCount and binding dereference both.
     */
    public TextureAdapter(){

    }

    public TextureAdapter(List<IconSetting> textures, Activity activity){

        this.textures = textures;
        this.activity = activity;


    }

    @Override
    public int getItemCount() {
        return textures.size();
    }

    @Override
    public TextureViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return createTextureHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(TextureViewHolder textureViewHolder, int i) {

        bindTextureHolder(textureViewHolder, i);
    }

    public void bindTextureHolder(TextureViewHolder textureViewHolder, int i){

        final IconSetting texture = textures.get(i);
        // Before Lollipop, offset the card's content padding by the FAB margin
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            // Unlike the dashboard adapter, card is not null-checked here, so on pre-Lollipop
            // devices the layout must contain cvTextureTemplate. With a 16.0 px margin, each side
            // gets -16.
            textureViewHolder.card.setContentPadding((int) -activity.getResources().getDimension(R.dimen.fab_margin),(int) -activity.getResources().getDimension(R.dimen.fab_margin),(int) -activity.getResources().getDimension(R.dimen.fab_margin),(int) -activity.getResources().getDimension(R.dimen.fab_margin));
        }

        textureViewHolder.image.setImageDrawable(texture.getIcon());

        textureViewHolder.image.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(activity, DashboardActivity.class);
                        // Only the texture's index goes into the intent, under "imageId"; the
                        // drawable itself is not passed.
                        intent.putExtra("imageId", texture.getIndex());
                        // This activity is not finished, so Back returns to the texture list.
                        activity.startActivity(intent);
                        Log.d(tag, "ID TO BE SEND: " + texture.getIndex());

                        // Replaces the transition of the startActivity just made with a fade.
                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
        );

    }

    public TextureViewHolder createTextureHolder(ViewGroup viewGroup, int i){

        //Create Holder
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_texture_template, viewGroup, false);

        return new TextureViewHolder(v);
    }

    public class TextureViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        CardView card;

        public TextureViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.ivBabyShowerImage);
            card = (CardView) itemView.findViewById(R.id.cvTextureTemplate);

        }
    }
}
