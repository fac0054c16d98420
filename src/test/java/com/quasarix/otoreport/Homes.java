package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the home tests share: the launcher's start, the homes by page, the main looper's time. */
final class Homes {
    private Homes() {
    }

    /** Starts the app as the launcher does and waits until the pager holds the homes. */
    static ActivityController<MainActivity> launch() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        ViewPager pager = controller.get().findViewById(R.id.homePager);
        assertTrue(TestSupport.waitFor(() -> pager.getAdapter() != null));
        idle(100);  // a frame lays the pager out, which makes its pages
        return controller;
    }

    /** Turns the home pager to page (no animation, so pages out of reach are let go at once). */
    static Fragment show(MainActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.homePager)).setCurrentItem(page, false);
        idle(0);
        return home(activity, page);
    }

    static Fragment home(MainActivity activity, int page) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.homePager + ":" + page);
    }

    static <T extends View> T view(Fragment home, int id) {
        return home.requireView().findViewById(id);
    }

    static String text(Fragment home, int id) {
        return ((TextView) view(home, id)).getText().toString();
    }

    static int visibility(Fragment home, int id) {
        return view(home, id).getVisibility();
    }

    /**
     * The home's banner pager once the stand-in's banners are in it and in the strip, if the home has
     * one. Steps the clock a frame at a time, so the banners' slide loop starts at most a frame ago.
     */
    static ViewPager banners(Fragment home) throws InterruptedException {
        ViewPager pager = view(home, R.id.bannerPager);
        RecyclerView strip = view(home, R.id.bannerRecycler);
        assertTrue(frameByFrameUntil(() -> pager.getAdapter() != null && (strip == null || strip.getAdapter() != null)));
        return pager;
    }

    /** Steps the clock a frame at a time until the condition holds; false after 500 frames. */
    static boolean frameByFrameUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(16);
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** The laid-out page of the banner pager at position. */
    static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + position);
    }

    /** Index of the one dot drawn with the selected drawable, -1 if none or several. */
    static int selectedDot(Fragment home, int selected) {
        LinearLayout dots = view(home, R.id.bannerIndicator);
        int found = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            ImageView dot = (ImageView) dots.getChildAt(i);
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == selected) {
                if (found >= 0) return -1;
                found = i;
            }
        }
        return found;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
