/*
 * Checks the product tiles above JadwalTrxActivity's list. A tile tap starts its product screen
 * with the string extra modejadwal set to "1", and the visibility of tile B232423 depends on the
 * signed-in member.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product tiles above the list: each opens its screen in schedule mode; "|PL|" tiles follow the tag. */
@RunWith(RobolectricTestRunner.class)
public class JadwalTrxTileTest extends JadwalTrxTestBase {

    @Test
    public void tileOpensItsScreenInScheduleMode() throws Exception {
        JadwalTrxActivity activity = openLoaded();
        activity.findViewById(R.id.B45453).performClick();
        // getNextStartedActivity takes the intent from the activity's shadow, so only the start
        // triggered by this click is read.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IsiPulsaActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("modejadwal"));
    }

    @Test
    public void taggedTilesHiddenForTaggedMemberOnly() throws Exception {
        JadwalTrxActivity tagged = openLoaded();
        assertEquals(View.GONE, tagged.findViewById(R.id.B232423).getVisibility());
        assertEquals(View.VISIBLE, tagged.findViewById(R.id.B45453).getVisibility());

        // The screen for M0002 shows no_data_found, and the test waits for that text so that the
        // screen has finished its first load before it reads the tile's visibility. This member's
        // tile stays visible, while M0001's is GONE.
        JadwalTrxActivity untagged = open("M0002", screen());
        String noData = untagged.getString(R.string.no_data_found);
        assertTrue(TestSupport.waitFor(() -> noData.equals(info(untagged))));
        assertEquals(View.VISIBLE, untagged.findViewById(R.id.B232423).getVisibility());
    }
}
