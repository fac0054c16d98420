/*
 * Launches MainActivity against a local ResellerServer with member M0001 signed in, and checks
 * that the home pager gets an adapter with three pages and that the member id text shows M0001.
 * The server is started and the sign-in stored before each test, and the server is stopped after
 * it.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ResellerServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private ResellerServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn("M0001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherShowsTheMembersHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.homePager);
        // The home fills in asynchronously, so the test polls; the member id text is read only
        // once its view exists.
        assertTrue(TestSupport.waitFor(() -> pager.getAdapter() != null
                && activity.findViewById(R.id.memberIdText) != null
                && "M0001".contentEquals(((TextView) activity.findViewById(R.id.memberIdText)).getText())));
        assertEquals(3, pager.getAdapter().getCount());
    }
}
