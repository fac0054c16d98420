/*
 * Checks how JadwalTrxActivity reacts when its first request gets a reply other than a schedule
 * list. Each test first arranges that reply: a rewritten data file through restartServer, a
 * changed member id in the user table, a port with no listener, or one fixed JSON body through
 * replyAlways. It then signs in, builds the screen and waits for the first titled dialog. Most
 * tests then press the positive button and check the Intent that starts next or the static
 * homeRefresh flag. The dialog checks wait on the main looper, so they only pass once the reply
 * has been handled.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.quasarix.otoreport.library.setting;

import java.net.ServerSocket;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.home.SessionViewModel;

/** The dialogs for a server reply that is no list: update, logout, no connection. */
@RunWith(RobolectricTestRunner.class)
public class JadwalTrxReplyTest extends JadwalTrxTestBase {

    /**
     * Passing null lets any titled, showing dialog count, because replyDialog's title check
     * already skips the untitled please-wait dialog. The server and the member's row must be set
     * up before this is called.
     */
    static AlertDialog firstReplyDialog() throws Exception {
        Robolectric.buildActivity(JadwalTrxActivity.class, screen()).setup();
        return replyDialog(null);
    }

    @Test
    public void oldAppVersionGetsUpdateDialogOpeningStore() throws Exception {
        // Sets minVersion to [12,0,0] in a copy of the shared data file, and the server restarts
        // on that copy. The test then expects the update dialog, with a message that names 12.0.0.
        JSONObject data = new JSONObject(Files.readString(TestSupport.DATA)).put("minVersion", new JSONArray("[12,0,0]"));
        restartServer(data, "data-update");
        TestSupport.signIn("M0001");

        AlertDialog update = firstReplyDialog();
        assertEquals("Versi Baru", title(update));
        assertTrue(message(update), message(update).contains("12.0.0"));
        assertEquals("Perbarui", update.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Pressing Perbarui is expected to start an ACTION_VIEW intent for the app's market
        // details URI, which getNextStartedActivity takes from the shadow application's queue.
        press(update, AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.quasarix.otoreport", store.getDataString());
    }

    @Test
    public void unknownMemberGetsLogoutDialogSigningOut() throws Exception {
        TestSupport.signIn("M0001");
        // The SQL edit has to come after signIn, because signIn rewrites row id=1 and would
        // restore M0001.
        SQLiteDatabase db = new SessionViewModel.UserTable(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("UPDATE user SET idmember='M0404' WHERE id=1");
        AlertDialog logout = firstReplyDialog();
        assertEquals("Sesi Berakhir", title(logout));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_keluar),
                logout.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The button labelled with txt_keluar must restart MainActivity with the boolean extra
        // logout set to true.
        press(logout, AlertDialog.BUTTON_POSITIVE);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("logout", false));
    }

    @Test
    public void noConnectionGetsDialogBackToRefreshedHome() throws Exception {
        // Port 0 takes a free port, and closing the socket at the end of the try leaves nothing
        // listening there. Requests to serverUrl are then refused, which reaches the no-connection
        // path without a real network.
        try (ServerSocket closed = new ServerSocket(0)) {
            setting.serverUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/api";
        }
        TestSupport.signIn("M0001");
        // homeRefresh is static and outlives a test, so it is cleared here. The assertTrue below
        // then proves that the dialog's button set it.
        MainActivity.homeRefresh.set(false);
        AlertDialog error = firstReplyDialog();
        // The title must equal the string resource with this id, the same one the unreadable-reply
        // test expects.
        assertEquals(RuntimeEnvironment.getApplication().getString(0x7f120094), title(error));
        press(error, AlertDialog.BUTTON_POSITIVE);
        assertTrue(MainActivity.homeRefresh.get());
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    /** A status that no branch names lets go of the please-wait dialog. */
    @Test
    public void otherStatusWithoutFiguresClosesPleaseWait() throws Exception {
        // Every request gets status 05 with only 0101 and 0102 beside it. The test expects no
        // titled dialog, only that the please-wait dialog goes away.
        replyAlways(new JSONObject().put("0001", "05").put("0101", "x").put("0102", "y"));
        TestSupport.signIn("M0001");
        Robolectric.buildActivity(JadwalTrxActivity.class, screen()).setup();
        // The first dialog shown during setup is taken to be the please-wait dialog. waitFor idles
        // the looper up to 500 times, 20 ms apart, so it gives up after about 10 s.
        Dialog wait = ShadowDialog.getShownDialogs().get(0);
        assertTrue(TestSupport.waitFor(() -> !wait.isShowing()));
    }

    /** A reply that can't be read (here the figures lack "level") gets the no-connection dialog. */
    @Test
    public void unreadableReplyGetsNoConnectionDialog() throws Exception {
        // Status 00 with saldo but without level is the reply this test expects to fail parsing.
        replyAlways(new JSONObject().put("0001", "00").put("saldo", "5"));
        TestSupport.signIn("M0001");
        AlertDialog error = firstReplyDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(0x7f120094), title(error));
        // The please-wait dialog must already be dismissed when the error dialog shows.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());  // please wait
    }
}
