package app.home;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the dot row in step with the pager by redrawing it whenever onPageSelected(position) runs.
 */
class IndicatorPageListener implements ViewPager.OnPageChangeListener {
    private final ViewPager pager;
    private final LinearLayout layout;
    private final PagerBannerAdapter adapter;
    private final HomeFragment2 homeFragment;

    IndicatorPageListener(HomeFragment2 homeFragment, LinearLayout layout, PagerBannerAdapter adapter, ViewPager pager) {
        this.homeFragment = homeFragment;
        this.layout = layout;
        this.adapter = adapter;
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position must be below adapter.getCount() for updateIndicators to mark a dot.
        homeFragment.updateIndicators(layout,adapter.getCount(),position, pager);
    }

    @Override
    public void onPageScrollStateChanged(int value) {

    }
}
