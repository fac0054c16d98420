/*
 * Checks the launcher's three home pages under Robolectric against a local reseller server, signed
 * in as member M0001. Before each test the server starts, the member signs in and MainActivity is
 * launched through the launch intent; the server stops after the test. The Homes helpers turn the
 * pager, find a page's fragment by its pager tag and step the main looper so views settle. The
 * tests cover the pager's pages and classes, the figures and running text on each page, tiles
 * hidden until the session's user table changes, and the activities that tiles and buttons start.
 */
package com.quasarix.otoreport;

import static com.quasarix.otoreport.Homes.home;
import static com.quasarix.otoreport.Homes.launch;
import static com.quasarix.otoreport.Homes.next;
import static com.quasarix.otoreport.Homes.show;
import static com.quasarix.otoreport.Homes.text;
import static com.quasarix.otoreport.Homes.view;
import static com.quasarix.otoreport.Homes.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.home.HomeFragment;
import app.home.HomeFragment2;
import app.home.HomeFragment3;
import app.home.SessionViewModel;
import standin.ResellerServer;

/** The three homes in the launcher: the member's figures, the tiles the member may see, tiles and buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * The running text every home shows for M0001; its balance, commission and point figures are
     * the same ones the second and third homes print in their own fields.
     */
    private static final String NEWS = "Halo Toko Maju (M0001): saldo 1.250.000, komisi 15.000, poin 120";
    private ResellerServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Order matters: the server comes first, then the sign-in as M0001, then the launch, so
        // the activity starts already signed in.
        server = TestSupport.startServer();
        TestSupport.signIn("M0001");
        // launch() returns only once the pager has an adapter and a frame has laid it out; setup()
        // has already resumed the activity.
        activity = launch().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherHostsTheThreeHomesEachReachable() {
        // The adapter must hold exactly three pages, one per home.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.homePager)).getAdapter().getCount());
        Class<?>[] homes = {HomeFragment.class, HomeFragment2.class, HomeFragment3.class};
        // Walks from page 2 down to 0. show turns the pager without animation, so the page checked
        // is the current one and must be both resumed and on screen.
        for (int page = 2; page >= 0; page--) {
            Fragment shown = show(activity, page);
            // homes[page] pairs each pager position with the fragment class expected there.
            assertEquals(homes[page], shown.getClass());
            assertTrue(shown.isResumed() && shown.requireView().isShown());
        }
    }

    /** Each home shows its own part of the shared home layout and none of the other home's. */
    @Test
    public void eachHomeShowsTheMembersFiguresAndRunningText() {
        Fragment first = show(activity, 0);
        assertEquals("M0001", text(first, R.id.memberIdText));
        assertEquals("Toko Maju", text(first, R.id.nameText));
        assertEquals(NEWS, text(first, R.id.bannerText));
        // All homes share one layout, so each must also hide the other's views: page 0 shows the
        // name, banner text and menu45492Layout and hides the figures, running text, banner pager,
        // exchange button and menu294370, and page 2 does the reverse.
        assertShown(first, true, R.id.nameText, R.id.bannerText, R.id.menu45492Layout);
        assertShown(first, false, R.id.balanceValue, R.id.runningText, R.id.bannerPager, R.id.exchangeCommissionButton,
                R.id.menu294370);
        Fragment second = show(activity, 1);
        // Joins the four fields with single spaces so one assert checks them all: "1.250.000" + "
        // " + "15.000" + " " + "120" + " " + NEWS.
        assertEquals("1.250.000 15.000 120 " + NEWS, text(second, R.id.balanceText) + " "
                + text(second, R.id.commissionText) + " " + text(second, R.id.pointText) + " " + text(second, R.id.runningText));
        Fragment third = show(activity, 2);
        // The third home's figure fields are balanceValue, commissionValue and pointsValue, not
        // the second home's ...Text ids.
        assertEquals("1.250.000 15.000 120 " + NEWS, text(third, R.id.balanceValue) + " "
                + text(third, R.id.commissionValue) + " " + text(third, R.id.pointsValue) + " " + text(third, R.id.runningText));
        assertShown(third, true, R.id.balanceValue, R.id.runningText, R.id.bannerPager, R.id.exchangeCommissionButton,
                R.id.menu294370);
        assertShown(third, false, R.id.nameText, R.id.bannerText, R.id.menu45492Layout);
    }

    /**
     * Fails on the first id whose shown state differs and names the view by its resource entry
     * name. isShown is true only if the view and every ancestor are visible.
     */
    private static void assertShown(Fragment home, boolean shown, int... ids) {
        for (int id : ids) {
            assertEquals(home.getResources().getResourceEntryName(id), shown, view(home, id).isShown());
        }
    }

    @Test
    public void tilesNamedByFilterOrTagAreHiddenUntilTheSessionChanges() {
        show(activity, 1);  // all three homes are made beside page 1
        // One row per page: the first id is a tile hidden by the member's filter or tag, and the
        // second is a tile on the same page that stays visible.
        int[][] hiddenAndShown = {{R.id.menu45494Layout, R.id.menu45492Layout}, {R.id.menu232423, R.id.menu45453},
                {R.id.menu303570, R.id.menu294370}};
        for (int page = 0; page < 3; page++) {
            // home() finds the fragment by tag, so it also reaches pages that are not on screen,
            // as long as the pager has kept them.
            assertEquals("home " + page, View.GONE, visibility(home(activity, page), hiddenAndShown[page][0]));
            assertEquals("home " + page, View.VISIBLE, visibility(home(activity, page), hiddenAndShown[page][1]));
        }
        // Writes an empty filtermenu and tag into the session's user table for row "1"; after
        // this, the tile that was hidden on each page must be visible.
        new ViewModelProvider(activity).get(SessionViewModel.class).updateTable("user", "filtermenu='', tag=''", "1");
        // Runs the queued main-looper work so the homes apply the session change before the
        // checks.
        Homes.idle(0);
        for (int page = 0; page < 3; page++) {
            assertEquals("home " + page, View.VISIBLE, visibility(home(activity, page), hiddenAndShown[page][0]));
        }
    }


    @Test
    public void aTileOpensItsMenu() {
        // next() takes the next started intent off the activity's queue, so each assert reads the
        // intent from its own click.
        view(show(activity, 0), R.id.menu45554Layout).performClick();
        assertEquals(PriceListActivity.class.getName(), next(activity).getComponent().getClassName());
        view(show(activity, 1), R.id.menu45453).performClick();
        Intent pulsa = next(activity);
        assertEquals(IsiPulsaActivity.class.getName(), pulsa.getComponent().getClassName());
        // The pulsa screen gets its product type under "jenis".
        assertEquals("PULSA", pulsa.getStringExtra("jenis"));
        view(show(activity, 2), R.id.menu294370).performClick();
        Intent voucher = next(activity);
        assertEquals(SubKategoriActivity.class.getName(), voucher.getComponent().getClassName());
        // The voucher tile passes its category group under "grupkategori".
        assertEquals("INJECTVCR", voucher.getStringExtra("grupkategori"));
    }

    @Test
    public void exchangeButtonsOpenTheirScreens() {
        // Each row is {page, button id, expected activity}. The two homes share the commission and
        // deposit ids but name the points button differently: exchangePointButton on page 1,
        // exchangePointsButton on page 2.
        Object[][] buttons = {{1, R.id.exchangeCommissionButton, TukarKomisiActivity.class},
                {1, R.id.depositTicketButton, TiketDepositActivity.class}, {1, R.id.exchangePointButton, TukarPoinActivity.class},
                {2, R.id.exchangeCommissionButton, TukarKomisiActivity.class},
                {2, R.id.depositTicketButton, TiketDepositActivity.class}, {2, R.id.exchangePointsButton, TukarPoinActivity.class}};
        for (Object[] b : buttons) {
            // The table mixes ints and classes, so each cell is cast back from Object.
            view(show(activity, (Integer) b[0]), (Integer) b[1]).performClick();
            assertEquals(((Class<?>) b[2]).getName(), next(activity).getComponent().getClassName());
        }
    }
}
