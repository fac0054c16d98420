/*
 * Checks how RewardListAdapter draws reward rows: the reward's fields, status colour and shading
 * chosen by the selesai value, a showmore row laid out centred, and a recycled row put back to the
 * normal title look. Tests add rows through row and get views through view, which builds a new
 * adapter over the shared rows on each call, so nothing carries between calls except a convertView
 * the test passes in. The helpers read back text views, the status area's background drawable id
 * and the centring rules on the title.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quasarix.otoreport.R;
import com.quasarix.otoreport.StandInScreen;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardListAdapterTest {
    private Activity host;
    private ListView parent;
    private final ArrayList<HashMap<String, String>> rows = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(StandInScreen.class).setup().get();
        parent = new ListView(host);
    }

    /**
     * Date, points and description are fixed; the tests vary only the title, kodedata and selesai.
     */
    private void row(String hadiah, String kodedata, String selesai) {
        HashMap<String, String> row = new HashMap<>();
        row.put("hadiah", hadiah);
        row.put("tgl_tukar", "01-02-2025");
        row.put("poin", "150");
        row.put("kodedata", kodedata);
        row.put("keterangan", "Diproses");
        row.put("selesai", selesai);
        rows.add(row);
    }

    /**
     * A new adapter per call still reads positions from the shared rows, so the position picks the
     * row and drives the alternating shading.
     */
    private View view(int position, View convertView) {
        return new RewardListAdapter(host, rows).getView(position, convertView, parent);
    }


    private int color(int id) {
        return ContextCompat.getColor(host, id);
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    private static View shading(View row) {
        return row.findViewById(R.id.statuslinear);
    }

    private static int background(View row) {
        return shadowOf(shading(row).getBackground()).getCreatedFromResId();
    }

    /**
     * Reads one RelativeLayout rule from the title's layout params: 0 means unset,
     * RelativeLayout.TRUE means set.
     */
    private static int rule(View row, int verb) {
        return ((RelativeLayout.LayoutParams) text(row, R.id.hadiah).getLayoutParams()).getRules()[verb];
    }

    /**
     * The normal title look: reward title colour, bold, and neither centring rule set.
     */
    private void assertRewardTitle(View row) {
        TextView hadiah = text(row, R.id.hadiah);
        assertEquals(color(R.color.reward_title), hadiah.getCurrentTextColor());
        assertEquals(Typeface.BOLD, hadiah.getTypeface().getStyle());
        assertEquals(0, rule(row, RelativeLayout.CENTER_HORIZONTAL));
        assertEquals(0, rule(row, RelativeLayout.CENTER_VERTICAL));
    }

    @Test
    public void pendingRewardShowsItsFieldsOnPendingShading() {
        row("Pulsa 10rb", "R001", "0");
        View pending = view(0, null);
        assertEquals("Pulsa 10rb", text(pending, R.id.hadiah).getText().toString());
        assertEquals("R001", text(pending, R.id.kodedata).getText().toString());
        assertEquals("150", text(pending, R.id.jumlahpoin).getText().toString());
        assertEquals("01-02-2025", text(pending, R.id.tgltukar).getText().toString());
        // selesai "0" gives the pending shading and the pending status colour.
        assertEquals(R.drawable.row_pending, background(pending));
        assertEquals(color(R.color.status_pending), text(pending, R.id.keterangan).getCurrentTextColor());
        assertRewardTitle(pending);
    }

    @Test
    public void doneAndOtherRewardsAlternateShadingWithTheirStatusColour() {
        row("A", "R1", "1");
        row("B", "R2", "1");
        row("C", "R3", "2");

        // selesai "1" counts as done: position 0 gets the even shading and the open colour, while
        // position 1 has no background at all, so odd rows leave the status area bare.
        View evenDone = view(0, null);
        assertEquals(R.drawable.row_even, background(evenDone));
        assertEquals(color(R.color.status_open), text(evenDone, R.id.keterangan).getCurrentTextColor());
        assertNull(shading(view(1, null)).getBackground());

        // Any other selesai value, here "2", is shaded by position like a done row but takes the
        // closed colour.
        View other = view(2, null);
        assertEquals(R.drawable.row_even, background(other));
        assertEquals(color(R.color.status_closed), text(other, R.id.keterangan).getCurrentTextColor());
    }

    @Test
    public void showMoreRowIsCentredOnItsOwnShading() {
        // The row is marked by kodedata "showmore" with an empty selesai.
        row("Lihat lebih banyak", "showmore", "");
        View more = view(0, null);
        TextView hadiah = text(more, R.id.hadiah);
        assertEquals(R.drawable.row_showmore, background(more));
        assertEquals(color(R.color.showmore_text), hadiah.getCurrentTextColor());
        // A null typeface counts as normal style.
        assertEquals(Typeface.NORMAL, hadiah.getTypeface() == null ? Typeface.NORMAL : hadiah.getTypeface().getStyle());
        assertEquals(Gravity.CENTER, hadiah.getGravity());
        assertEquals(RelativeLayout.TRUE, rule(more, RelativeLayout.CENTER_HORIZONTAL));
        assertEquals(RelativeLayout.TRUE, rule(more, RelativeLayout.CENTER_VERTICAL));
        // The showmore marker in kodedata must not be visible on this row.
        assertNotEquals("the row's marker shows", View.VISIBLE, text(more, R.id.kodedata).getVisibility());
    }

    @Test
    public void recycledShowMoreRowLosesItsCentringAndTitleTurnsBoldAgain() {
        row("Lihat lebih banyak", "showmore", "");
        row("Voucher 20rb", "R2", "1");
        View more = view(0, null);
        // Reusing the showmore view for a normal reward must clear its centring, its own shading
        // and its plain title style.
        View reward = view(1, more);
        assertSame(more, reward);
        assertRewardTitle(reward);
        assertNull(shading(reward).getBackground());
    }
}
