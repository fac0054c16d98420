/*
 * Checks the member's schedule list in JadwalTrxActivity against the local reseller server.
 * M0001's 25 schedules come newest first, 20 per page, with a trailing "showmore" row and an info
 * line of the form "Menampilkan shown dari total jadwal"; M0002 has none. The tests tap the
 * show-more row, use the refresh and expand menu items, empty the server's schedules through
 * reflection, move the bottom sheet and open the screen with a search intent that filters by
 * destination.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ResellerServer;

/** The member's schedule list: loading, no data, show more, refresh, the sheet, search. */
@RunWith(RobolectricTestRunner.class)
public class JadwalTrxListTest extends JadwalTrxTestBase {

    @Test
    public void signedInMemberSeesFirstPageWithShowMoreRow() throws Exception {
        JadwalTrxActivity activity = openLoaded();
        List<String> ids = ids(activity);
        // The ids run newest first, so row 0 is schedule 25, row 19 is schedule 6 and row 20 is
        // the show-more row.
        assertEquals("25", ids.get(0));
        assertEquals("6", ids.get(19));
        assertEquals("showmore", ids.get(20));
        assertEquals("Menampilkan 20 dari 25 jadwal", info(activity));
        // Each destination is "0812" followed by its schedule id padded to eight digits, e.g. 25
        // gives 081200000025.
        assertEquals("081200000025", row(activity, 0).get("tujuan"));
    }

    @Test
    public void memberWithoutSchedulesSeesNoData() throws Exception {
        // M0002 has no schedules, so the info line shows the no-data string and no rows appear,
        // not even show-more.
        JadwalTrxActivity activity = open("M0002", screen());
        String noData = activity.getString(R.string.no_data_found);
        assertTrue(TestSupport.waitFor(() -> noData.equals(info(activity))));
        assertTrue(ids(activity).isEmpty());
    }

    @Test
    public void showMoreAppendsNextPageAndDropsItsRow() throws Exception {
        JadwalTrxActivity activity = openLoaded();
        // Row 20 is the show-more row; tapping it loads the next page.
        tapRow(activity, 20);
        assertTrue(TestSupport.waitFor(() -> ids(activity).size() == 25));
        // The last five ids follow 6, and no show-more row remains once all 25 are shown.
        assertEquals(Arrays.asList("6", "5", "4", "3", "2", "1"), ids(activity).subList(19, 25));
        assertEquals("Menampilkan 25 dari 25 jadwal", info(activity));
    }

    @Test
    public void refreshReloadsFirstPage() throws Exception {
        JadwalTrxActivity activity = openLoaded();
        tapRow(activity, 20);
        assertTrue(TestSupport.waitFor(() -> ids(activity).size() == 25));
        // Refresh drops the appended page and returns to the first 20 rows plus show-more.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        assertTrue(TestSupport.waitFor(() -> ids(activity).size() == 21));
        assertEquals("showmore", ids(activity).get(20));
        assertEquals("Menampilkan 20 dari 25 jadwal", info(activity));
    }

    /** The show-more row must go on every page load, also after the list was reloaded. */
    @Test
    public void showMoreAfterRefreshStillDropsItsRow() throws Exception {
        JadwalTrxActivity activity = openLoaded();
        tapRow(activity, 20);
        // Waits for at least 25 rows; the exact count is checked after the second load.
        assertTrue(TestSupport.waitFor(() -> ids(activity).size() >= 25));
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        assertTrue(TestSupport.waitFor(() -> ids(activity).size() == 21));
        tapRow(activity, 20);
        assertTrue(TestSupport.waitFor(() -> "Menampilkan 25 dari 25 jadwal".equals(info(activity))));
        assertFalse(ids(activity).toString(), ids(activity).contains("showmore"));
        assertEquals(25, ids(activity).size());
    }

    /** A reload that finds no schedules after more than one page was shown empties the list. */
    @Test
    public void refreshWithNoSchedulesLeftEmptiesShownPages() throws Exception {
        JadwalTrxActivity activity = openLoaded();
        tapRow(activity, 20);
        assertTrue(TestSupport.waitFor(() -> ids(activity).size() == 25));
        // The server keeps its schedules in a private list; reflection clears it so the refresh
        // finds none.
        Field schedules = ResellerServer.class.getDeclaredField("schedules");
        schedules.setAccessible(true);
        ((List<?>) schedules.get(server)).clear();
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        String noData = activity.getString(R.string.no_data_found);
        assertTrue(TestSupport.waitFor(() -> noData.equals(info(activity))));
        // Both shown pages must be gone, not only the first.
        assertEquals(0, ids(activity).size());
    }

    @Test
    public void sheetExpandsFromMenuAndCollapsesFromTopAndBack() throws Exception {
        JadwalTrxActivity activity = openLoaded();
        BottomSheetBehavior<?> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.mainListContainer));
        shadowOf(activity).clickMenuItem(R.id.action_expand_list);
        assertTrue(TestSupport.waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED));
        activity.findViewById(R.id.ExpandListTop).performClick();
        assertTrue(TestSupport.waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_COLLAPSED));

        shadowOf(activity).clickMenuItem(R.id.action_expand_list);
        assertTrue(TestSupport.waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED));
        // Back collapses the expanded sheet like ExpandListTop does, and must not finish the
        // activity.
        activity.onBackPressed();
        assertTrue(TestSupport.waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_COLLAPSED));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void searchListsOnlyMatchingDestinations() throws Exception {
        // The query 08120000001 matches destinations 081200000010 to 081200000019, that is
        // schedules 10 to 19, giving ten rows and no show-more row.
        Intent search = screen().setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "08120000001");
        JadwalTrxActivity activity = open("M0001", search);
        assertTrue(TestSupport.waitFor(() -> ids(activity).size() == 10));
        assertEquals(Arrays.asList("19", "18", "17", "16", "15", "14", "13", "12", "11", "10"), ids(activity));
        assertEquals("Menampilkan 10 dari 10 jadwal", info(activity));
    }
}
