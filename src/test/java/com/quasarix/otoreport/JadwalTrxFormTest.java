/*
 * Checks the schedule form that JadwalTrxActivity opens when started with a product code under
 * "id", a destination under "tujuan" and, optionally, product names under "output". openForm opens
 * the screen as M0001, waits for the 21-row list and returns the form. confirm presses DlYaBTN and
 * accepts the confirmation dialog. The tests cover fields filled from the extras, the one-time and
 * repeating types with their frequency tabs, a saved schedule appearing first in the list, a
 * chosen monthly day reaching the reply, and three failures: no product code, no destination and a
 * status other than "00".
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasarix.otoreport.library.CryptoHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The schedule form opened from a caller's extras: its views, its choices, saving and its replies. */
@RunWith(RobolectricTestRunner.class)
public class JadwalTrxFormTest extends JadwalTrxTestBase {
    /**
     * Product list under "0101". The form picks the entry whose kode equals the id extra, here
     * S10, so it shows Telkomsel and Simpati 10.000 rather than the first entry.
     */
    static final String OUTPUT = "{\"0101\":[{\"kode\":\"I10\",\"bnama\":\"Indosat\",\"nama\":\"IM3 10.000\"},"
            + "{\"kode\":\"S10\",\"bnama\":\"Telkomsel\",\"nama\":\"Simpati 10.000\"}]}";

    static Intent newSchedule() {
        return screen().putExtra("id", "S10").putExtra("tujuan", "081299990000");
    }

    /**
     * A field rather than a local so the tests' wait lambdas can still read the list after the
     * form closes.
     */
    JadwalTrxActivity activity;

    /** Opens the screen, waits for the list, gives the form dialog it opened. */
    AlertDialog openForm(Intent intent) throws Exception {
        activity = open("M0001", intent);
        // Waits for the first page of 20 plus the show-more row, so the list has loaded before the
        // form is checked.
        assertTrue(TestSupport.waitFor(() -> ids(activity).size() == 21));
        AlertDialog form = shownForm();
        assertTrue(form.isShowing());
        return form;
    }

    static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static boolean shown(AlertDialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** DlYaBTN, then yes on the confirmation. */
    static void confirm(AlertDialog form) {
        form.findViewById(R.id.DlYaBTN).performClick();
        AlertDialog ask = latest();
        assertEquals(form.getContext().getString(R.string.txt_confirmation), title(ask));
        press(ask, AlertDialog.BUTTON_POSITIVE);
    }

    static void tab(AlertDialog form, int position) {
        RecyclerView tabs = form.findViewById(R.id.laTL);
        // Taps the tab's item view at that adapter position, then idles so any work queued by the
        // click runs before the caller checks the layouts.
        tabs.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void idAndTujuanOpenNewScheduleForm() throws Exception {
        AlertDialog form = openForm(newSchedule());
        assertEquals(form.getContext().getString(R.string.btn_schedule), text(form, R.id.DlHeaderTxtV));
        assertEquals("081299990000", text(form, R.id.TxtVTNDDND));
        assertEquals("S10", text(form, R.id.IsiDlKodeDanProduk));
        // A new schedule starts on the one-time type BACQQHGRFL, which shows the trigger date and
        // hides the target date.
        assertTrue(((RadioButton) form.findViewById(R.id.BACQQHGRFL)).isChecked());
        assertTrue(shown(form, R.id.TriggerTanggalLL));
        assertFalse(shown(form, R.id.TargetTanggalLL));
    }

    @Test
    public void outputExtraOpensFormForMatchingProduct() throws Exception {
        AlertDialog form = openForm(screen().putExtra("id", "S10").putExtra("tujuan", "081299990000")
                .putExtra("output", OUTPUT));
        assertEquals("Telkomsel", text(form, R.id.DlKodeDanTxtV));
        assertEquals("Simpati 10.000", text(form, R.id.TxtVPPND));
        assertEquals("081299990000", text(form, R.id.TxtVTNDDND));
    }

    @Test
    public void typeAndTabsSwitchVisibleLayouts() throws Exception {
        AlertDialog form = openForm(newSchedule());
        // BACQQHGRSL is the repeating type: it swaps the trigger date for the target date and
        // opens on the weekly layout.
        form.findViewById(R.id.BACQQHGRSL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(form, R.id.TriggerTanggalLL));
        assertTrue(shown(form, R.id.TargetTanggalLL));
        assertTrue(shown(form, R.id.TriggerMingguanLL));

        // Tabs 0, 1 and 2 are daily, weekly and monthly, and each tab shows only its own trigger
        // layout.
        tab(form, 0);
        assertTrue(shown(form, R.id.TriggerSetiapHariLL));
        assertFalse(shown(form, R.id.TriggerMingguanLL));
        tab(form, 2);
        assertTrue(shown(form, R.id.TriggerBulananLL));
        assertFalse(shown(form, R.id.TriggerSetiapHariLL));

        // Going back to one-time also hides the monthly layout that was left open.
        form.findViewById(R.id.BACQQHGRFL).performClick();
        assertTrue(shown(form, R.id.TriggerTanggalLL));
        assertFalse(shown(form, R.id.TargetTanggalLL));
        assertFalse(shown(form, R.id.TriggerBulananLL));
    }

    @Test
    public void confirmedScheduleIsSavedAndListed() throws Exception {
        AlertDialog form = openForm(newSchedule());
        confirm(form);
        AlertDialog done = replyDialog(form);
        assertEquals("Jadwal Tersimpan", title(done));
        // The saved message names the product and the destination together.
        assertTrue(message(done), message(done).contains("Simpati 10.000 081299990000"));

        press(done, AlertDialog.BUTTON_POSITIVE);
        assertFalse(form.isShowing());
        // After the reply is accepted the list reloads: the new schedule gets id 26 and comes
        // first, and the total grows from 25 to 26 while 20 are shown.
        assertTrue(TestSupport.waitFor(() -> "26".equals(ids(activity).get(0))));
        assertEquals("081299990000", row(activity, 0).get("tujuan"));
        assertEquals("Menampilkan 20 dari 26 jadwal", info(activity));
    }

    /** The repeating type sends the tab's frequency and the chosen day of the month. */
    @Test
    public void monthlyScheduleIsSavedForChosenDay() throws Exception {
        AlertDialog form = openForm(newSchedule());
        form.findViewById(R.id.BACQQHGRSL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab(form, 2);
        Spinner day = form.findViewById(R.id.monthDaySpinner);
        // Moves five places on from the current day, wrapping within 28; for example, default
        // position 0 gives position 5, which the reply shows as "tanggal 6" because position 0 is
        // day 1.
        int chosen = (day.getSelectedItemPosition() + 5) % 28;
        // No animation, then idle so the selection change lands before confirming.
        day.setSelection(chosen, false);
        shadowOf(Looper.getMainLooper()).idle();
        confirm(form);
        AlertDialog done = replyDialog(form);
        assertTrue(message(done), message(done).contains("(Setiap tanggal " + (chosen + 1) + " "));
    }

    /** A form without a product code: the product of "output" whose code is the absent "id". */
    @Test
    public void incompleteScheduleShowsToast() throws Exception {
        AlertDialog form = openForm(screen().putExtra("tujuan", "081299990000")
                .putExtra("output", "{\"0101\":[{\"kode\":\"\",\"bnama\":\"Telkomsel\",\"nama\":\"Simpati\"}]}"));
        confirm(form);
        // The warning is checked by its string resource id, and the form stays open so it can be
        // corrected.
        assertEquals(form.getContext().getString(0x7f12026a), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
    }

    @Test
    public void refusedSaveShowsErrorWithReason() throws Exception {
        // No tujuan extra, so the reply refuses the save; its reason becomes the error message and
        // the form stays open.
        AlertDialog form = openForm(screen().putExtra("id", "S10").putExtra("output", OUTPUT));
        confirm(form);
        AlertDialog error = replyDialog(form);
        assertEquals(form.getContext().getString(R.string.txt_gagal), title(error));
        assertEquals("Nomor tujuan belum diisi.", message(error));
        assertTrue(form.isShowing());
    }

    /** Any status but "00" in a reply with the member's figures is a failure, shown with its reason. */
    @Test
    public void otherFailedSaveStatusShowsErrorWithReason() throws Exception {
        AlertDialog form = openForm(newSchedule());
        // This reply carries status "02" under "0001" with the member's figures, and the reason
        // under "0101", encrypted and then encoded with CryptoHelper; the screen must turn it back
        // into plain text.
        replyAlways(new JSONObject().put("0001", "02").put("saldo", "5").put("level", "1").put("komisi", "0")
                .put("poin", "0").put("nama", "Toko Maju").put("flashnews", "")
                .put("0101", CryptoHelper.encode(new CryptoHelper().encrypt("Saldo tidak cukup", ""))));
        confirm(form);
        AlertDialog error = replyDialog(form);
        assertEquals(form.getContext().getString(R.string.txt_gagal), title(error));
        assertEquals("Saldo tidak cukup", message(error));
    }
}
