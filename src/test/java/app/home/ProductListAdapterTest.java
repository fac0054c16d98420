/*
 * Checks how ProductListAdapter turns rows of string maps into list rows: code, description,
 * price, promo or new badge, struck markup price, points, status text and shading, and text
 * filtering. Each test fills the shared rows list through row, builds one adapter over it, and
 * gets views through view, which always passes the same ListView as parent. The static helpers
 * read back visibility, drawable resource ids and colours. The filter helper starts the adapter's
 * asynchronous filter and runs the main looper until its listener fires, so later count and item
 * checks see the filtered list.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quasarix.otoreport.R;
import com.quasarix.otoreport.StandInScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductListAdapterTest {
    /**
     * Activity built fresh before each test; it is the adapter's context and resolves the strings
     * and colours the checks compare against.
     */
    private Activity host;
    private ListView parent;
    /**
     * Rows handed to each adapter in a test; JUnit 4 makes a new test instance per test method, so
     * every test starts with this list empty.
     */
    private final ArrayList<HashMap<String, String>> rows = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its theme and resources
        // are ready before any row is inflated.
        host = Robolectric.buildActivity(StandInScreen.class).setup().get();
        parent = new ListView(host);
    }

    /**
     * Builds one row with a fixed id, quantity, operator and prices (harga 5.500, hargamarkup
     * 6.000), adds it to rows and returns it so filter tests can check identity; a null poin
     * leaves the key out, while "-" is stored as given.
     */
    private HashMap<String, String> row(String kode, String keterangan, String promo, String baru, String poin, String status) {
        HashMap<String, String> row = new HashMap<>();
        // Keys and values alternate, so the loop below steps by two and the array must keep an
        // even length.
        String[] pairs = {"itemId", "1", "enduser", "", "qty", "1", "cekbayar", "0", "kodeproduk", kode, "operator", "OP",
                "keterangan", keterangan, "harga", "5.500", "hargamarkup", "6.000", "promo", promo, "baru", baru, "status", status};
        for (int i = 0; i < pairs.length; i += 2) row.put(pairs[i], pairs[i + 1]);
        if (poin != null) row.put("poin", poin);
        rows.add(row);
        return row;
    }

    private View view(ProductListAdapter adapter, int position, View convertView) {
        return adapter.getView(position, convertView, parent);
    }

    /**
     * Gives the resource id the promo image was created from, or 0 when the image is not VISIBLE,
     * so a hidden badge compares as 0.
     */
    private static int badge(View row) {
        ImageView image = row.findViewById(R.id.promoimage);
        return image.getVisibility() == View.VISIBLE ? shadowOf(image.getDrawable()).getCreatedFromResId() : 0;
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /**
     * Resource id of the drawable behind the status area; the background must be set, so this is
     * only used on rows that have shading.
     */
    private static int background(View row) {
        return shadowOf(row.findViewById(R.id.statuslinear).getBackground()).getCreatedFromResId();
    }

    /**
     * Compares the status text to a string resource, its colour to a colour resource resolved
     * through the activity, and the shading to a drawable id.
     */
    private void assertStatus(View row, int text, int color, int shading) {
        TextView status = row.findViewById(R.id.statustext);
        assertEquals(host.getString(text), status.getText().toString());
        assertEquals(ContextCompat.getColor(host, color), status.getCurrentTextColor());
        assertEquals(shading, background(row));
    }

    @Test
    public void productRowsShowTheirCodePriceAndStatus() {
        row("TSEL5", "Telkomsel 5rb", "0", "0", "-", "Open");
        View first = view(new ProductListAdapter(host, rows), 0, null);
        assertEquals("TSEL5", ((TextView) first.findViewById(R.id.kodeproduk)).getText().toString());
        assertEquals("Telkomsel 5rb", ((TextView) first.findViewById(R.id.keterangan)).getText().toString());
        assertEquals("5.500", ((TextView) first.findViewById(R.id.harga)).getText().toString());
        // Position 0 with status Open gets the even shading.
        assertStatus(first, R.string.txt_status_open, R.color.status_open, R.drawable.row_even);
    }

    @Test
    public void promoShowsStruckMarkupPriceAndNewOnlyItsBadge() {
        // Promo and new both set: the checks below expect only the promo badge, so promo wins over
        // new.
        row("A", "a", "1", "1", null, "Open");
        row("B", "b", "0", "1", null, "Open");
        row("C", "c", "0", "0", null, "Open");
        ProductListAdapter adapter = new ProductListAdapter(host, rows);

        View promo = view(adapter, 0, null);
        TextView markup = promo.findViewById(R.id.hargamarkup);
        assertEquals(R.mipmap.ic_promo, badge(promo));
        assertEquals(View.VISIBLE, markup.getVisibility());
        assertEquals("6.000", markup.getText().toString());
        // The markup price must carry the strike-through flag, found by masking it out of the
        // paint flags.
        assertTrue((markup.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        View fresh = view(adapter, 1, null);
        assertEquals(R.mipmap.ic_new, badge(fresh));
        // A new-only row shows its badge but no markup price, which only a promo row shows.
        assertEquals(View.GONE, visibility(fresh, R.id.hargamarkup));

        View plain = view(adapter, 2, null);
        assertEquals(0, badge(plain));
        assertEquals(View.GONE, visibility(plain, R.id.hargamarkup));
    }

    @Test
    public void pointsShowOnlyWhenGiven() {
        // Points show only for "25"; both the "-" value and the missing key hide the points view.
        row("A", "a", "0", "0", "25", "Open");
        row("B", "b", "0", "0", "-", "Open");
        row("C", "c", "0", "0", null, "Open");
        ProductListAdapter adapter = new ProductListAdapter(host, rows);

        TextView points = view(adapter, 0, null).findViewById(R.id.poinproduk);
        assertEquals(View.VISIBLE, points.getVisibility());
        assertEquals("25", points.getText().toString());
        assertEquals(View.GONE, visibility(view(adapter, 1, null), R.id.poinproduk));
        assertEquals(View.GONE, visibility(view(adapter, 2, null), R.id.poinproduk));
    }

    @Test
    public void openRowsAlternateShadingAndOtherStatusesShowClosed() {
        row("A", "a", "0", "0", null, "Open");
        row("B", "b", "0", "0", null, "Open");
        row("C", "c", "0", "0", null, "Gangguan");
        ProductListAdapter adapter = new ProductListAdapter(host, rows);

        // Open rows alternate shading by position, so position 1 gets the odd drawable;
        // "Gangguan", any status other than Open, reads as closed with its own shading.
        assertStatus(view(adapter, 1, null), R.string.txt_status_open, R.color.status_open, R.drawable.row_odd);
        assertStatus(view(adapter, 2, null), R.string.txt_status_tutup, R.color.status_closed, R.drawable.row_closed);
    }

    @Test
    public void recycledRowDropsTheEarlierRowsBadgeMarkupAndPoints() {
        row("A", "a", "1", "0", "25", "Open");
        row("B", "b", "0", "0", "-", "Closed");
        ProductListAdapter adapter = new ProductListAdapter(host, rows);

        View first = view(adapter, 0, null);
        // Passing the first view as convertView lets the adapter reuse it; assertSame proves the
        // reuse, and the checks that follow prove row A's badge, markup price and points are
        // cleared, not left over.
        View second = view(adapter, 1, first);
        assertSame(first, second);
        assertEquals(0, badge(second));
        assertEquals(View.GONE, visibility(second, R.id.hargamarkup));
        assertEquals(View.GONE, visibility(second, R.id.poinproduk));
        assertStatus(second, R.string.txt_status_tutup, R.color.status_closed, R.drawable.row_closed);
    }


    /**
     * Filtering runs on a background thread and posts its result to the main looper, which
     * Robolectric runs only when idled, so this sleeps 10 ms and idles up to 500 times, about 5
     * seconds, until the listener sets done.
     */
    private void filter(ProductListAdapter adapter, String text) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        adapter.getFilter().filter(text, count -> done.set(true));
        for (int i = 0; i < 500 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("filter finished", done.get());
    }

    @Test
    public void filterMatchesCodeOrDescriptionInAnyCaseAndEmptyTextRestoresAll() throws Exception {
        HashMap<String, String> tsel = row("TSEL5", "Telkomsel 5rb", "0", "0", null, "Open");
        HashMap<String, String> xl = row("XL10", "Axiata 10rb", "0", "0", null, "Open");
        row("IND25", "Indosat 25rb", "0", "0", null, "Open");
        ProductListAdapter adapter = new ProductListAdapter(host, rows);

        // Mixed-case text matches the description regardless of case, and getItem returns the very
        // map added to rows.
        filter(adapter, "tELKOM");
        assertEquals(1, adapter.getCount());
        assertSame(tsel, adapter.getItem(0));
        assertEquals("TSEL5", ((TextView) view(adapter, 0, null).findViewById(R.id.kodeproduk)).getText().toString());

        // "xl1" matches the start of the code XL10, so codes are searched as well as descriptions.
        filter(adapter, "xl1");
        assertEquals(1, adapter.getCount());
        assertSame(xl, adapter.getItem(0));

        // Empty text brings back all three rows.
        filter(adapter, "");
        assertEquals(3, adapter.getCount());
    }
}
