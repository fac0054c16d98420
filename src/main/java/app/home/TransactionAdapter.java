/*
 * Builds each schedule row from its map: getView reuses the recycled view when one is given and
 * inflates list_row_jadwal otherwise, copies the map's iddata, jenisjadwal, keterangan and
 * waktujadwal texts into it, then styles it either as the show-more label or as a normal entry
 * with status text and a striped background. The list is held by reference, so getCount and
 * getItem see later changes to it.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quasarix.otoreport.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter over schedule rows stored as String-keyed HashMaps, as JadwalTrxActivity.onResult builds
 * them. A row whose "iddata" is "showmore" is drawn as the centred "show more" label only.
 */
public class TransactionAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Static, so every instance shares one inflater; each constructor replaces it with the one
     * from its own activity.
     */
    private static LayoutInflater inflater = null;
    private ArrayList schedules;

    public TransactionAdapter(Activity a, ArrayList d) {
        activity = a;
        schedules = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return schedules.size();
    }

    /**
     * Casts the stored element, so a list entry that is not a HashMap throws ClassCastException
     * here, as does an index outside the list.
     */
    public HashMap getItem(int position) {
        return (HashMap) schedules.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so it changes when rows are inserted or removed above.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Rows are recycled, so every branch below sets visibility, colour and content both ways.
        if (convertView == null)
            vi = inflater.inflate(R.layout.list_row_jadwal, null);

        TextView idData = (TextView) vi.findViewById(R.id.IdDataTV);
        TextView jenisJadwal = (TextView) vi.findViewById(R.id.mainMenuLabel);
        TextView keterangan = (TextView) vi.findViewById(R.id.IsiTujuanTV);
        TextView waktuJadwal = (TextView) vi.findViewById(R.id.WaktuJadwalTV);
        TextView statusView = (TextView) vi.findViewById(R.id.StatusJadwalTV);
        // Text views are looked up again on every call, since no holder is kept on the row.
        HashMap dataPerson = getItem(position);

        // The click handler reads "showmore" back from this hidden view.
        String iddata = (String) dataPerson.get("iddata");
        idData.setText(iddata);
        jenisJadwal.setText((String) dataPerson.get("jenisjadwal"));
        keterangan.setText((String) dataPerson.get("keterangan"));
        waktuJadwal.setText((String) dataPerson.get("waktujadwal"));

        // Comparing from the constant side means a row with no iddata is drawn as a normal entry
        // rather than throwing.
        if ("showmore".equals(iddata)) {
            jenisJadwal.setGravity(Gravity.CENTER);
            jenisJadwal.setTypeface(null, Typeface.NORMAL);
            jenisJadwal.setTextColor(ContextCompat.getColor(activity, R.color.showmore_text));
            // GONE rather than INVISIBLE, so the centred label fills the row without leaving blank
            // space.
            keterangan.setVisibility(View.GONE);
            waktuJadwal.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            vi.setBackgroundResource(R.drawable.row_showmore);
        } else {
            jenisJadwal.setGravity(Gravity.START);
            jenisJadwal.setTypeface(null, Typeface.BOLD);
            jenisJadwal.setTextColor(ContextCompat.getColor(activity, R.color.reward_title));
            keterangan.setVisibility(View.VISIBLE);
            waktuJadwal.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);

            // "1" is active and "9" paused; any other status is shown as it came.
            String status = (String) dataPerson.get("status");
            if ("1".equals(status)) {
                statusView.setText(activity.getString(R.string.jadwal_status_aktif));
                statusView.setTextColor(ContextCompat.getColor(activity, R.color.status_open));
            } else if ("9".equals(status)) {
                statusView.setText(activity.getString(R.string.jadwal_status_dijeda));
                statusView.setTextColor(ContextCompat.getColor(activity, R.color.status_pending));
            } else {
                statusView.setText(status);
                statusView.setTextColor(ContextCompat.getColor(activity, R.color.status_closed));
            }

            // Stripes follow the list index, counting the show-more row too: position 3 gives
            // row_odd and position 4 gives row_even.
            if ((position & 1) == 1) {
                vi.setBackgroundResource(R.drawable.row_odd);
            } else {
                vi.setBackgroundResource(R.drawable.row_even);
            }
        }

        return vi;
    }
}
