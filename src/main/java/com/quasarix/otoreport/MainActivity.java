/*
 * Hosts the three homes in a ViewPager once the first session value arrives, and relays side-menu
 * choices to them through the activity-scoped MainViewModel. Launch extras steer it: "keluar"
 * closes the task before any layout is set, and "logout" empties the member row before the
 * observer first runs. homeRefresh is a static flag shared across screens: one sets it, and
 * onResume consumes it so one change causes one reload.
 */
package com.quasarix.otoreport;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import java.util.concurrent.atomic.AtomicBoolean;

import app.home.HomeFragment;
import app.home.HomeFragment2;
import app.home.HomeFragment3;
import app.home.MainViewModel;
import app.home.SessionViewModel;

/**
 * The launcher: the three home screens in a pager, and the side menu in the options menu.
 */
public class MainActivity extends AppCompatActivity {
    /** Set by screens that changed the member's figures: the session is read again on resume. */
    public static final AtomicBoolean homeRefresh = new AtomicBoolean(false);

    private SessionViewModel sessionViewModel;
    private MainViewModel mainViewModel;
    private ViewPager homePager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView so an exit intent builds nothing; returning here leaves
        // the view models null, which onResume tests for.
        if (getIntent().getBooleanExtra("keluar", false)) {
            finishAndRemoveTask();
            return;
        }
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.mainToolbar));
        homePager = findViewById(R.id.homePager);
        sessionViewModel = new ViewModelProvider(this).get(SessionViewModel.class);
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // signOut reloads the row, so the session the observer then receives is the emptied one.
        if (getIntent().getBooleanExtra("logout", false)) {
            sessionViewModel.signOut();
        }
        // The homes are made once, for the member of the first session read.
        sessionViewModel.getSession().observe(this, session -> {
            // Later posts, from reload or sign-out, reach this observer too; the null check keeps
            // the homes and their member id from being rebuilt.
            if (homePager.getAdapter() == null) {
                String memberId = session.getMemberId();
                // With this behaviour only the visible home is resumed; the others stay started,
                // so their onResume work runs only when shown.
                homePager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    @Override
                    public Fragment getItem(int position) {
                        if (position == 0) return HomeFragment.newInstance(position, memberId);
                        if (position == 1) return HomeFragment2.newInstance(position, memberId);
                        // Every position from 2 up gets HomeFragment3, but getCount keeps
                        // positions at 0 to 2.
                        return HomeFragment3.newInstance(position, memberId);
                    }

                    @Override
                    public int getCount() {
                        return 3;
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getAndSet reads and clears the flag in one step, so a flag set while this screen was
        // away causes exactly one reload.
        if (sessionViewModel != null && homeRefresh.getAndSet(false)) {
            sessionViewModel.reload();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.side_menu, menu);
        return true;
    }

    /** Each entry's id is named after its menu code; the home shown opens it. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        mainViewModel.setMenuCode(getResources().getResourceEntryName(item.getItemId()));
        return true;
    }
}
