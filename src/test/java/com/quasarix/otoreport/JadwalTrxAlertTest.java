/*
 * Checks how JadwalTrxActivity answers the in-app alert broadcast: an intent whose action is the
 * package name plus ".updsts", with act=alert, a title under "judul" and a message under "pesan".
 * Each test opens the screen, sends the broadcast through send and then inspects the newest
 * dialog. The cases are a plain alert, a transaction alert that offers a receipt, and an image
 * alert that opens a separate promo dialog. Two cases must show nothing: alerts turned off in
 * preferences, and a paused screen.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** In-app alert broadcasts "<package>.updsts" with act=alert while the screen is in front. */
@RunWith(RobolectricTestRunner.class)
public class JadwalTrxAlertTest extends JadwalTrxTestBase {

    /**
     * Builds the base alert; the tests add idtrx or gbc on top to pick the other kinds.
     */
    static Intent alert(String title, String message) {
        return new Intent(RuntimeEnvironment.getApplication().getPackageName() + ".updsts")
                .putExtra("act", "alert").putExtra("judul", title).putExtra("pesan", message);
    }

    static void send(JadwalTrxActivity activity, Intent broadcast) {
        // sendBroadcast only queues delivery on the main looper; idle() runs it and anything it
        // posts, so the dialog already exists when the caller looks.
        activity.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void plainAlertShowsTitleAndMessage() throws Exception {
        JadwalTrxActivity activity = openLoaded();
        send(activity, alert("Info", "Deposit diterima"));
        AlertDialog shown = latest();
        assertTrue(shown.isShowing());
        assertEquals("Info", title(shown));
        assertEquals("Deposit diterima", message(shown));
    }

    @Test
    public void successfulTransactionAlertOpensReceipt() throws Exception {
        JadwalTrxActivity activity = openLoaded();
        // An idtrx extra makes this a transaction alert whose negative button carries the receipt
        // label.
        send(activity, alert("Transaksi", "Isi pulsa SUKSES").putExtra("idtrx", "123"));
        AlertDialog shown = latest();
        assertEquals(activity.getString(R.string.txt_struk), shown.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        press(shown, AlertDialog.BUTTON_NEGATIVE);
        Intent receipt = shadowOf(activity).getNextStartedActivity();
        assertEquals(StrukTransaksi.class.getName(), receipt.getComponent().getClassName());
        // The receipt screen receives the transaction id under "kodedata".
        assertEquals("123", receipt.getStringExtra("kodedata"));
    }

    @Test
    public void alertWithImageShowsPromoDialog() throws Exception {
        JadwalTrxActivity activity = openLoaded();
        // Taken before the broadcast. Because the newest AlertDialog stays the same object
        // afterwards, the promo is shown to be a different kind of dialog.
        AlertDialog before = latest();
        // gbc points at an image on the local server's port; with it, the alert opens the promo
        // dialog instead.
        send(activity, alert("Promo", "Diskon pulsa").putExtra("gbc", "http://127.0.0.1:" + server.port() + "/p.png"));
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertSame(before, latest());
        assertEquals("Promo", ((TextView) promo.findViewById(R.id.DTHEADV)).getText().toString());
        assertEquals("Diskon pulsa", ((TextView) promo.findViewById(R.id.WLCTXTV)).getText().toString());
        // In the promo, RBVTBL is hidden and RBVTBR closes the dialog.
        assertEquals(View.GONE, promo.findViewById(R.id.RBVTBL).getVisibility());
        promo.findViewById(R.id.RBVTBR).performClick();
        assertFalse(promo.isShowing());
    }

    @Test
    public void alertsTurnedOffShowNothing() throws Exception {
        // commit() writes synchronously, so the setting is stored before the screen opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pesanalertaktif", false).commit();
        JadwalTrxActivity activity = openLoaded();
        Dialog before = ShadowDialog.getLatestDialog();
        send(activity, alert("Info", "Deposit diterima"));
        // assertSame on the latest dialog of any kind proves that no new dialog appeared.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void pausedScreenShowsNoAlert() throws Exception {
        TestSupport.signIn("M0001");
        // Built by hand rather than through openLoaded so the controller is kept and can pause the
        // screen.
        ActivityController<JadwalTrxActivity> screen = Robolectric.buildActivity(JadwalTrxActivity.class, screen()).setup();
        // 21 rows means the first page of 20 plus the show-more row.
        assertTrue(TestSupport.waitFor(() -> ids(screen.get()).size() == 21));
        // The broadcast still goes out while paused; the screen must not show it.
        screen.pause();
        Dialog before = ShadowDialog.getLatestDialog();
        send(screen.get(), alert("Info", "Deposit diterima"));
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
