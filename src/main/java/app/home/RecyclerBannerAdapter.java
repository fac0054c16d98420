/*
 * Binds each banner map to a card inflated from the layout passed in, loading "gambar" with Glide
 * and a cross-fade of effect milliseconds, then hands the image view to
 * PagerBannerAdapter.bindBannerActions for the touch pause and the link tap. RecyclerView reuses
 * holders, so each bind replaces the image and the listeners the view had for its earlier banner.
 * Nothing is copied: the list is read live, so the caller must notify the adapter after changing
 * it.
 */
package app.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.quasarix.otoreport.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cards of banner images for the home's horizontal strip. The item layout (card_image_view or
 * card_image_view2) must hold an ImageView with id bannerImage. Touch and tap behave as in
 * PagerBannerAdapter.
 */
public class RecyclerBannerAdapter extends RecyclerView.Adapter<RecyclerBannerAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<HashMap<String, String>> banners;
    /**
     * Layout resource inflated for every card; findViewById returns null in a layout without
     * bannerImage, so holder.image would be null.
     */
    private final int layout;
    /** Cross-fade duration in milliseconds. */
    private final int effect;
    private final MainViewModel viewModel;

    public RecyclerBannerAdapter(Activity activity, ArrayList<HashMap<String, String>> banners, int layout,
                                 int effect, MainViewModel viewModel) {
        this.activity = activity;
        this.banners = banners;
        this.layout = layout;
        this.effect = effect;
        this.viewModel = viewModel;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the layout params from the XML while
        // leaving RecyclerView to add the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HashMap<String, String> banner = banners.get(position);
        // Loading into a reused ImageView makes Glide drop any request still pending for the
        // banner the view showed before.
        Glide.with(holder.image)
                .load(PagerBannerAdapter.value(banner, "gambar"))
                .transition(DrawableTransitionOptions.withCrossFade(effect))
                .into(holder.image);
        PagerBannerAdapter.bindBannerActions(activity, holder.image, banner, viewModel);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.bannerImage);
        }
    }
}
