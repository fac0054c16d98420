package app.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.quasarix.otoreport.WebViewActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Pages of banner images for the home pager. Each banner is a map with "gambar" (image URL),
 * "jenis" and "link". Touching a banner pauses the home's auto-slide through the view model, and
 * tapping one opens its link when it has one.
 */
public class PagerBannerAdapter extends PagerAdapter {
    private final Activity activity;
    /** Maps of String to String; a wildcard list because the two homes pass differently typed lists. */
    private final ArrayList<?> banners;
    /** Cross-fade duration in milliseconds. */
    private final int effect;
    private final MainViewModel viewModel;

    public PagerBannerAdapter(Activity activity, ArrayList<?> banners, int effect, MainViewModel viewModel) {
        this.activity = activity;
        this.banners = banners;
        this.effect = effect;
        this.viewModel = viewModel;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Map<?, ?> banner = (Map<?, ?>) banners.get(position);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(image)
                .load(value(banner, "gambar"))
                .transition(DrawableTransitionOptions.withCrossFade(effect))
                .into(image);
        bindBannerActions(activity, image, banner, viewModel);
        // ViewPager gives the page its own full-size layout params.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Wires one banner view for both adapters. ACTION_DOWN posts false to the view model's
     * auto-scroll (the home resumes sliding 3 s later), and the listener returns false so the tap
     * still reaches the click listener. The click listener is set only when "link" is not empty;
     * otherwise the view is left unclickable, so a recycled view drops an earlier banner's link.
     */
    static void bindBannerActions(final Activity activity, View view, Map<?, ?> banner,
                                  final MainViewModel viewModel) {
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && viewModel != null) {
                viewModel.setAutoScroll(false);
            }
            return false;
        });
        final String link = value(banner, "link");
        final String jenis = value(banner, "jenis");
        if (link.isEmpty()) {
            view.setOnClickListener(null);
            view.setClickable(false);
        } else {
            view.setOnClickListener(v -> openLink(activity, jenis, link));
        }
    }

    /**
     * Opens a banner link: jenis "1" shows it in WebViewActivity (extra "target"), any other value
     * hands it to the system with ACTION_VIEW. An empty link does nothing, and a link no installed
     * app can open is ignored rather than crashing the home screen.
     */
    static void openLink(Activity activity, String jenis, String link) {
        if (link == null || link.isEmpty()) {
            return;
        }
        Intent intent;
        if ("1".equals(jenis)) {
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("target", link);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The entry's text, or "" when the key is missing or null. */
    static String value(Map<?, ?> banner, String key) {
        Object value = banner == null ? null : banner.get(key);
        return value == null ? "" : value.toString();
    }
}
