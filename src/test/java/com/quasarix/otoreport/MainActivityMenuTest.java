/*
 * Tests MainActivity's side menu and the static homeRefresh flag through the Homes helpers. Before
 * each test, setUp starts the ResellerServer and signs M0001 in, so row id=1 of the user table
 * holds that member. After each test, tearDown stops the server and clears homeRefresh so it
 * cannot leak into the next one. Menu clicks go through the activity's shadow, then Homes.idle and
 * next read the intent that was started. The logout and exit tests build a second MainActivity
 * from that intent to see what it does with the logout or keluar extra.
 */
package com.quasarix.otoreport;

import static com.quasarix.otoreport.Homes.launch;
import static com.quasarix.otoreport.Homes.next;
import static com.quasarix.otoreport.Homes.show;
import static com.quasarix.otoreport.Homes.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.home.SessionViewModel;
import standin.ResellerServer;

/** The launcher's side menu and what its extras and homeRefresh make of the member's row. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityMenuTest {
    private ResellerServer server;
    /**
     * Opened on the same Application as the activity, so the rows it reads and writes are the ones
     * MainActivity reads.
     */
    private SessionViewModel.UserTable table;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn("M0001");
        table = new SessionViewModel.UserTable(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        // homeRefresh is static, and one test sets it to true.
        MainActivity.homeRefresh.set(false);
    }

    @Test
    public void sideMenuEntryOpensItsScreenOnce() throws Exception {
        MainActivity activity = launch().get();
        show(activity, 1);  // all three homes listen to the menu code
        shadowOf(activity).clickMenuItem(R.id.sidemenu7789);
        Homes.idle(0);
        Intent opened = next(activity);
        assertEquals(CekSaldoActivity.class.getName(), opened.getComponent().getClassName());
        show(activity, 2);  // homes made again read the menu code anew
        show(activity, 0);
        // Showing homes again must not start CekSaldoActivity a second time, so one menu click
        // leads to one start.
        assertNull(next(activity));
    }

    @Test
    public void logoutEntryRestartsTheLauncherWhichEmptiesTheMembersRow() throws Exception {
        MainActivity activity = launch().get();
        shadowOf(activity).clickMenuItem(R.id.sidemenu1170);
        Homes.idle(0);
        Intent restart = next(activity);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("logout", false));
        // The restarted launcher is built from the intent itself, so it sees the logout extra.
        Robolectric.buildActivity(MainActivity.class, restart).setup();
        try (Cursor row = table.getReadableDatabase().query("user", null, "id=1", null, null, null, null)) {
            assertTrue(row.moveToFirst());
            for (int i = 0; i < row.getColumnCount(); i++) {
                // Every column other than id must be the empty string. A column left as SQL NULL
                // would fail too, since getString returns null for it.
                if (!row.getColumnName(i).equals("id")) assertEquals(row.getColumnName(i), "", row.getString(i));
            }
        }
    }

    @Test
    public void exitEntryRestartsTheLauncherWhichFinishes() throws Exception {
        MainActivity activity = launch().get();
        shadowOf(activity).clickMenuItem(R.id.sidemenu1171);
        Homes.idle(0);
        Intent exit = next(activity);
        assertTrue(exit.getBooleanExtra("keluar", false));
        // With keluar set, the new launcher must be finishing by the end of setup.
        assertTrue(Robolectric.buildActivity(MainActivity.class, exit).setup().get().isFinishing());
    }

    @Test
    public void homeRefreshMakesTheResumedLauncherReadTheRowAgain() throws Exception {
        ActivityController<MainActivity> controller = launch();
        Fragment second = show(controller.get(), 1);
        ContentValues saldo = new ContentValues();
        saldo.put("saldo", "2.000.000");
        // The balance changes in the database while the launcher runs, so the home shows it only
        // if it reads the row again.
        table.getWritableDatabase().update("user", saldo, "id=?", new String[]{"1"});
        MainActivity.homeRefresh.set(true);
        // Pausing and resuming reaches onResume with the flag set.
        controller.pause().resume();
        Homes.idle(0);
        assertEquals("2.000.000", text(second, R.id.balanceText));
        // The flag must be consumed, so a later resume does not read the row again.
        assertFalse(MainActivity.homeRefresh.get());
    }
}
