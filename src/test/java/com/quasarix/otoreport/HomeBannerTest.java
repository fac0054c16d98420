/*
 * Drives the banners on the second and third home pages of MainActivity against a local server,
 * with frames paused so that the Homes helpers move the clock and frames on explicitly. Tests
 * launch the activity, reach a home fragment with home or show, and then idle by a given number of
 * milliseconds to reach slide times, touch pauses and image loads; next reads back the intent the
 * app started. Two tests cover lifetime: a home view made again after being let go, and replies
 * that arrive after the activity is destroyed.
 */
package com.quasarix.otoreport;

import static com.quasarix.otoreport.Homes.banners;
import static com.quasarix.otoreport.Homes.frameByFrameUntil;
import static com.quasarix.otoreport.Homes.home;
import static com.quasarix.otoreport.Homes.idle;
import static com.quasarix.otoreport.Homes.launch;
import static com.quasarix.otoreport.Homes.next;
import static com.quasarix.otoreport.Homes.page;
import static com.quasarix.otoreport.Homes.selectedDot;
import static com.quasarix.otoreport.Homes.show;
import static com.quasarix.otoreport.Homes.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import standin.ResellerServer;

/** HomeFragment2's and HomeFragment3's banners: loading, sliding with dots, pausing on touch, links. */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerTest {
    private ResellerServer server;

    @Before
    public void setUp() throws Exception {
        // Frames come only as a test moves the clock, so an animating strip can't run the clock on.
        ShadowChoreographer.setPaused(true);
        // Each test gets its own server and sign-in, so every launch starts from the same data and
        // member.
        server = TestSupport.startServer();
        TestSupport.signIn("M0001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bannersLoadIntoPagersDotsAndStripWithTheirImages() throws Exception {
        MainActivity activity = launch().get();
        Fragment second = home(activity, 1);
        ViewPager secondPager = banners(second);
        // Each home has two banner pages, one dot per banner, and the second home's strip holds
        // two cards.
        assertEquals(2, secondPager.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) view(second, R.id.bannerIndicator)).getChildCount());
        RecyclerView strip = view(second, R.id.bannerRecycler);
        assertEquals(2, strip.getAdapter().getItemCount());
        Fragment third = show(activity, 2);
        ViewPager thirdPager = banners(third);
        assertEquals(2, thirdPager.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) view(third, R.id.bannerIndicator)).getChildCount());
        idle(100);  // lays the pages and cards out
        ImageView[] images = {(ImageView) page(secondPager, 0), (ImageView) page(thirdPager, 0),
                strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bannerImage)};
        for (ImageView image : images) {
            // Images arrive asynchronously, so each one is awaited frame by frame rather than
            // checked at once.
            assertTrue("banner image not loaded", frameByFrameUntil(() -> image.getDrawable() != null));
        }
    }

    @Test
    public void bannersSlideEverySevenSecondsWithTheDotFollowing() throws Exception {
        MainActivity activity = launch().get();
        assertSlides(home(activity, 1), R.drawable.selecteditem_dot);
        assertSlides(show(activity, 2), R.drawable.ic_selected);
    }

    /**
     * Trace: at 6.5 s nothing has moved; one more second crosses 7 s and page 1 shows with its
     * dot; 7 s more, at 14.5 s, crosses 14 s and wraps back to page 0. Each home marks its
     * selected dot with its own drawable, passed in here.
     */
    private static void assertSlides(Fragment home, int selectedDot) throws Exception {
        ViewPager pager = banners(home);
        idle(6500);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, selectedDot(home, selectedDot));
        idle(1000);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, selectedDot(home, selectedDot));
        idle(7000);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, selectedDot(home, selectedDot));
    }

    @Test
    public void touchingABannerPausesSlidingForThreeSeconds() throws Exception {
        MainActivity activity = launch().get();
        assertTouchPauses(home(activity, 1));
        assertTouchPauses(show(activity, 2));
    }

    private static void assertTouchPauses(Fragment home) throws Exception {
        ViewPager pager = banners(home);
        // At 5 s a down event at the pager's centre starts a three-second pause that lasts until 8
        // s.
        idle(5000);
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pager.getWidth() / 2f, pager.getHeight() / 2f, 0));
        idle(2500);  // the slide due at 7 s falls inside the pause
        assertEquals(0, pager.getCurrentItem());
        idle(7000);  // sliding resumed at 8 s, so the one due at 14 s moves on
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void tappingABannerOpensItsLink() throws Exception {
        MainActivity activity = launch().get();
        Fragment second = home(activity, 1);
        ViewPager pager = banners(second);
        idle(100);  // lays the pages and cards out
        // Page 0 opens WebViewActivity with its link as the target extra, page 1's PDF link goes
        // out as an ACTION_VIEW intent with the link as data, and the strip's first card also
        // opens in WebViewActivity.
        page(pager, 0).performClick();
        Intent web = next(activity);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/promo/pulsa", web.getStringExtra("target"));
        page(pager, 1).performClick();
        Intent pdf = next(activity);
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("https://example.com/promo/brosur.pdf", pdf.getDataString());
        RecyclerView strip = view(second, R.id.bannerRecycler);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bannerImage).performClick();
        assertEquals("https://example.com/berita/terbaru", next(activity).getStringExtra("target"));
    }

    /** A view let go and made again slides its new banners only; the old pager stays where it was. */
    @Test
    public void aRecreatedHomeSlidesOnlyItsNewBanners() throws Exception {
        MainActivity activity = launch().get();
        ViewPager old = banners(show(activity, 2));
        show(activity, 0);  // page 2 is out of reach: its view is let go
        ViewPager recreated = banners(show(activity, 2));
        // 7.5 s passes the slide due at 7 s for the recreated pager only.
        idle(7500);
        assertEquals(1, recreated.getCurrentItem());
        assertEquals(0, old.getCurrentItem());
    }

    /** Banner replies that come after the homes have left their activity are dropped, not a crash. */
    @Test
    public void bannerRepliesAfterTheHomesLeftAreDropped() throws Exception {
        // Crashes on any thread are collected through the default handler instead of stopping the
        // run; the earlier handler is restored in finally so later tests keep it.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            synchronized (server) {  // the stand-in answers nothing until the activity is gone
                ActivityController<MainActivity> controller = launch();
                show(controller.get(), 2);
                controller.pause().stop().destroy();
            }
            // Waits up to about 2 seconds, 100 rounds of 20 ms, for a late reply to crash; the
            // crash list doubles as the failure message.
            for (int i = 0; i < 100 && crashes.isEmpty(); i++) Thread.sleep(20);
            assertTrue(String.valueOf(crashes), crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
