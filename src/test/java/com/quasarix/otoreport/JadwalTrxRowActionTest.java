/*
 * Drives the popup menu and the long-press of rows in JadwalTrxActivity's schedule list, served
 * from the shared data or a rewritten copy. Each test opens the screen for M0001 with openLoaded,
 * which waits for 21 rows: 20 schedules plus the show-more row, as the footer "Menampilkan 20 dari
 * 25 jadwal" shows. rowAction taps a row and picks a menu item by id. For actions that reach the
 * server, the test keeps the dialog shown before the action, waits through replyDialog for a newer
 * titled one, and presses its positive button. It then polls the adapter's HashMap rows, keyed by
 * iddata and status, until the list shows the change.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a tap on a schedule row offers: activate, pause, delete, copy to the form, copy text. */
@RunWith(RobolectricTestRunner.class)
public class JadwalTrxRowActionTest extends JadwalTrxTestBase {

    /**
     * Reads the first item of the primary clip. If nothing was copied, getPrimaryClip returns null
     * and the test fails with a NullPointerException rather than an assertion.
     */
    static String clip(JadwalTrxActivity activity) {
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Id "20" (row 5) is paused. */
    @Test
    public void activatePausedSchedule() throws Exception {
        JadwalTrxActivity activity = openLoaded();
        assertEquals("9", row(activity, 5).get("status"));
        // The dialog taken before the action is passed to replyDialog so that an older latest
        // dialog is not mistaken for the reply.
        AlertDialog before = latest();
        PopupMenu menu = rowAction(activity, 5, R.id.AktifJadwal);
        // The menu offers only the action that fits the row's status, so a paused row has no pause
        // item.
        assertNull(menu.getMenu().findItem(R.id.PauseJadwal));
        AlertDialog done = replyDialog(before);
        assertEquals("Jadwal Aktif", title(done));
        press(done, AlertDialog.BUTTON_POSITIVE);
        // The list reloads after the dialog closes, so the status is polled. The iddata check then
        // confirms that row 5 is still schedule 20 and not a neighbour that moved into its place.
        assertTrue(TestSupport.waitFor(() -> "1".equals(row(activity, 5).get("status"))));
        assertEquals("20", row(activity, 5).get("iddata"));
    }

    @Test
    public void pauseActiveSchedule() throws Exception {
        JadwalTrxActivity activity = openLoaded();
        AlertDialog before = latest();
        // Row 0 is schedule 25 and is active, so its menu must lack the activate item, and the
        // status must become 9 after the reply.
        PopupMenu menu = rowAction(activity, 0, R.id.PauseJadwal);
        assertNull(menu.getMenu().findItem(R.id.AktifJadwal));
        AlertDialog done = replyDialog(before);
        assertEquals("Jadwal Dijeda", title(done));
        press(done, AlertDialog.BUTTON_POSITIVE);
        assertTrue(TestSupport.waitFor(() -> "9".equals(row(activity, 0).get("status"))));
        assertEquals("25", row(activity, 0).get("iddata"));
    }

    @Test
    public void deleteAsksThenRemovesSchedule() throws Exception {
        JadwalTrxActivity activity = openLoaded();
        // Delete first shows a confirmation. That dialog then serves as the before-dialog, so the
        // reply has to be a newer one.
        rowAction(activity, 1, R.id.BatalJadwal);
        AlertDialog ask = latest();
        assertEquals(activity.getString(R.string.txt_confirmation), title(ask));
        press(ask, AlertDialog.BUTTON_POSITIVE);
        AlertDialog done = replyDialog(ask);
        assertEquals("Jadwal Dihapus", title(done));
        // 081200000024 is row 1's destination, the same text the long-press test copies.
        assertTrue(message(done), message(done).contains("081200000024"));
        press(done, AlertDialog.BUTTON_POSITIVE);
        // Deleting schedule 24 lowers the total from 25 to 24 while the page still shows 20.
        // Schedule 25 stays first, so only row 1 was removed.
        assertTrue(TestSupport.waitFor(() -> "Menampilkan 20 dari 24 jadwal".equals(info(activity))));
        assertFalse(ids(activity).contains("24"));
        assertEquals("25", ids(activity).get(0));
    }

    /** Id "25" repeats monthly. */
    @Test
    public void copyScheduleOpensFilledForm() throws Exception {
        JadwalTrxActivity activity = openLoaded();
        rowAction(activity, 0, R.id.SalinJadwal);
        // The form is found through shownForm, which walks the shown dialogs from newest to oldest
        // and looks for one holding DlYaBTN. This matters because the please-wait dialog may be
        // shown after the form.
        AlertDialog form = shownForm();
        assertTrue(form.isShowing());
        // Copying fills the form's header, destination and product code from row 0. Because
        // schedule 25 is monthly, the monthly trigger section must be visible.
        assertEquals(activity.getString(R.string.txt_perubahan_jadwal),
                ((TextView) form.findViewById(R.id.DlHeaderTxtV)).getText().toString());
        assertEquals("081200000025", ((TextView) form.findViewById(R.id.TxtVTNDDND)).getText().toString());
        assertEquals("I10", ((TextView) form.findViewById(R.id.IsiDlKodeDanProduk)).getText().toString());
        assertTrue(((RadioButton) form.findViewById(R.id.BACQQHGRSL)).isChecked());
        assertTrue(form.findViewById(R.id.TriggerBulananLL).isShown());
    }

    /** A schedule at 12:30 comes into the form at 12:30, not 00:30. */
    @Test
    public void copyNoonScheduleKeepsItsHour() throws Exception {
        // Only schedule 25's tanggal is changed, to 12:30, in a copy of the data. restartServer
        // then serves that copy, and schedule 25 still comes first in row 0.
        JSONObject data = new JSONObject(Files.readString(TestSupport.DATA));
        JSONArray schedules = data.getJSONArray("schedules");
        for (int i = 0; i < schedules.length(); i++) {
            JSONObject s = schedules.getJSONObject(i);
            if (s.getString("id").equals("25")) s.put("tanggal", "2026-09-10 12:30:00");
        }
        restartServer(data, "data-noon");
        JadwalTrxActivity activity = openLoaded();
        rowAction(activity, 0, R.id.SalinJadwal);
        // The whole hh:mm text of the form's time field is compared, so a wrong hour cannot pass.
        assertEquals("12:30", ((TextView) shownForm().findViewById(R.id.TxtWaktuTVThree)).getText().toString());
    }

    /** Saving the copied form changes that schedule in place. */
    @Test
    public void savingCopiedScheduleUpdatesIt() throws Exception {
        JadwalTrxActivity activity = openLoaded();
        rowAction(activity, 0, R.id.SalinJadwal);
        AlertDialog form = shownForm();
        // Saving without editing anything should send the same schedule back as an update.
        JadwalTrxFormTest.confirm(form);
        AlertDialog done = replyDialog(form);
        assertEquals("Jadwal Tersimpan", title(done));
        // The message has to describe schedule 25's monthly rule, the 10th at 15:00, and say that
        // it was updated rather than added.
        assertTrue(message(done), message(done).contains("(Setiap tanggal 10 15:00) telah diperbarui."));
        press(done, AlertDialog.BUTTON_POSITIVE);
        // The test waits until the form has closed and the list has reloaded to 21 rows. A total
        // still at 25 proves no new schedule was created.
        assertTrue(TestSupport.waitFor(() -> !form.isShowing() && ids(activity).size() == 21));
        assertEquals("Menampilkan 20 dari 25 jadwal", info(activity));
    }

    @Test
    public void copyDescriptionPutsRowTextOnClipboard() throws Exception {
        JadwalTrxActivity activity = openLoaded();
        rowAction(activity, 0, R.id.SalinCP);
        // The copied text is the row's product, nominal and destination, separated by spaces.
        assertEquals("IM3 10.000 081200000025", clip(activity));
    }

    @Test
    public void longClickCopiesShownDestination() throws Exception {
        JadwalTrxActivity activity = openLoaded();
        // The listener must return true to show it consumed the long-press. rowView scrolls and
        // idles first, so the row's child view exists.
        assertTrue(list(activity).getOnItemLongClickListener()
                .onItemLongClick(list(activity), rowView(activity, 1), 1, 1));
        assertEquals("Simpati 25.000 081200000024", clip(activity));
    }
}
