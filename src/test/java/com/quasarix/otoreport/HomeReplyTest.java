/*
 * Checks the dialogs the homes show when the banner request's reply asks for an update or ends the
 * session, and where each dialog's positive button leads. One test restarts the server on a copy
 * of the data whose minVersion is 99; the other changes the stored member id to M9999. Both then
 * launch MainActivity, show page 2 so the third home loads too, wait for three dialogs and click
 * through each, reading the started intent with next.
 */
package com.quasarix.otoreport;

import static com.quasarix.otoreport.Homes.launch;
import static com.quasarix.otoreport.Homes.next;
import static com.quasarix.otoreport.Homes.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import com.quasarix.otoreport.library.setting;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.home.SessionViewModel;
import standin.ResellerServer;

/** What the homes do with the banner request's update and logout replies. */
@RunWith(RobolectricTestRunner.class)
public class HomeReplyTest {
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

    /** HomeFragment2's pager and strip and HomeFragment3's pager each answer the reply with a dialog. */
    private static List<Dialog> dialogs() throws InterruptedException {
        // Polls until exactly three dialogs have been shown, then returns them all.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().size() == 3));
        return ShadowDialog.getShownDialogs();
    }

    @Test
    public void updateReplyShowsItsTitleAndAButtonToTheStore() throws Exception {
        // Copies the shared data with minVersion set to an array holding 99, writes it under
        // target, and restarts the server on it; the new server's port is read back and serverUrl
        // repointed so the app reaches it.
        JSONObject data = new JSONObject(Files.readString(TestSupport.DATA)).put("minVersion", new JSONArray().put(99));
        Path file = Files.writeString(Path.of("target/data-update-home.json"), data.toString());
        server.stop();
        server = ResellerServer.start(0, file);
        setting.serverUrl = "http://127.0.0.1:" + server.port() + "/api";
        MainActivity activity = launch().get();
        show(activity, 2);
        // Each of the three dialogs must carry the update title and a button that opens the app's
        // store page.
        for (Dialog dialog : dialogs()) {
            assertEquals("Versi Baru", shadowOf((AlertDialog) dialog).getTitle().toString());
            Button button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            assertEquals("Perbarui", button.getText().toString());
            button.performClick();
            Homes.idle(0);  // the dialog hands the click on through a message
            Intent store = next(activity);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.quasarix.otoreport", store.getDataString());
        }
    }

    @Test
    public void logoutReplyShowsADialogWhoseButtonSignsOut() throws Exception {
        // Rewrites idmember in the user row with id 1 to M9999 before launch, so the homes start
        // with that member stored.
        ContentValues unknown = new ContentValues();
        unknown.put("idmember", "M9999");
        new SessionViewModel.UserTable(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .update("user", unknown, "id=?", new String[]{"1"});
        MainActivity activity = launch().get();
        show(activity, 2);
        Set<String> buttons = new HashSet<>();
        for (Dialog dialog : dialogs()) {
            assertEquals("Sesi Berakhir", shadowOf((AlertDialog) dialog).getTitle().toString());
            Button button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            buttons.add(button.getText().toString());
            button.performClick();
            Homes.idle(0);  // the dialog hands the click on through a message
            Intent restart = next(activity);
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue(restart.getBooleanExtra("logout", false));
        }
        // Across the three dialogs the positive buttons use exactly two labels, exit and ok, so at
        // least two dialogs share one.
        assertEquals(Set.of(activity.getString(R.string.btn_exit), activity.getString(R.string.ok)), buttons);
    }

}
