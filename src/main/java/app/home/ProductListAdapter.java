package app.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter over rows stored as String-keyed HashMaps. products always holds the full list, and the
 * filter only replaces visibleProducts.
 */
public class ProductListAdapter extends BaseAdapter implements Filterable {
    private Activity activity;
    /**
     * The inflater is static and shared by all instances, so each new adapter replaces it.
     */
    private static LayoutInflater inflater = null;
    private ArrayList products;
    private ProductFilter filter;
    private ArrayList visibleProducts;

    public ProductListAdapter(Activity a, ArrayList d) {
        activity = a;
        products = d;
        // Both fields start as the same list object as d. Until a filter result is published,
        // changes to d show in both.
        visibleProducts = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Creates the filter eagerly.
        getFilter();
    }

    public int getCount() {
        return visibleProducts.size();
    }

    public HashMap getItem(int position) {
        return (HashMap) visibleProducts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * True for odd positions: 3 gives true and 4 gives false.
     */
    boolean isOddRow(int position){
        return ((position & 1) == 0) ? false : true;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Rows are recycled, so every branch below sets visibility and content both ways rather
        // than relying on the inflated defaults.
        if (convertView == null)
            vi = inflater.inflate(2131493198, null);

        TextView itemId = (TextView) vi.findViewById(2131296793);
        TextView endUser = (TextView) vi.findViewById(2131296607);
        TextView kuantiti = (TextView) vi.findViewById(2131297235);
        TextView cekBayar = (TextView) vi.findViewById(2131296465);
        TextView kodeProduk = (TextView) vi.findViewById(2131296901);
        TextView operator = (TextView) vi.findViewById(2131297175);
        TextView keterangan = (TextView) vi.findViewById(2131296877);
        TextView poinView = (TextView) vi.findViewById(2131297210);
        View statusLinearView =  vi.findViewById(2131297189);
        TextView hargaMarkupView = (TextView) vi.findViewById(2131296709);
        TextView harga = (TextView) vi.findViewById(2131296705);
        TextView statusView = (TextView) vi.findViewById(2131297374);
        ImageView promoImage =  vi.findViewById(2131296809);
        HashMap dataPerson = getItem(position);

        itemId.setText((String) dataPerson.get("itemId"));
        endUser.setText((String) dataPerson.get("enduser"));
        kuantiti.setText((String) dataPerson.get("qty"));
        cekBayar.setText((String) dataPerson.get("cekbayar"));
        kodeProduk.setText((String) dataPerson.get("kodeproduk"));
        operator.setText((String) dataPerson.get("operator"));
        keterangan.setText((String) dataPerson.get("keterangan"));
        harga.setText((String) dataPerson.get("harga"));
        // apakah ini harga promo dan harus di tunjukan harga markup
        String fieldPromo=(String)dataPerson.get("promo");
        String fieldBaru=(String)dataPerson.get("baru");
        if(fieldPromo.equals("1")){
            hargaMarkupView.setText((String) dataPerson.get("hargamarkup"));
            hargaMarkupView.setPaintFlags(hargaMarkupView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            hargaMarkupView.setVisibility(View.VISIBLE);
            promoImage.setImageResource(2131689504);
            promoImage.setVisibility(View.VISIBLE);
        }else{
            if(fieldBaru.equals("1")) {
                // apakah baru?
                promoImage.setImageResource(2131689505);
                hargaMarkupView.setVisibility(View.GONE);
                promoImage.setVisibility(View.VISIBLE);
            }else{
                hargaMarkupView.setVisibility(View.GONE);
                promoImage.setVisibility(View.GONE);
            }
        }
        //apakah pakai poin?
        if(dataPerson.get("poin")==null || ((String) dataPerson.get("poin")).equals("-")){
            poinView.setVisibility(View.GONE);
        }else{
            poinView.setText((String) dataPerson.get("poin"));
            poinView.setVisibility(View.VISIBLE);
        }

        // "status" must be present. Only "Open" alternates the background by row parity, and every
        // other status uses one fixed background.
        if (((String) dataPerson.get("status")).equals("Open")) {
            statusView.setText(activity.getString(2131886589));
            statusView.setTextColor(ContextCompat.getColor(activity, 2131100509));
            if(isOddRow(position)){
                statusLinearView.setBackgroundResource(2131230855);
            }else{
                statusLinearView.setBackgroundResource(2131230854);
            }
        } else {
            statusView.setText(activity.getString(2131886164));
            statusView.setTextColor(ContextCompat.getColor(activity, 2131100507));
            statusLinearView.setBackgroundResource(2131230856);
        }

        return vi;
    }

    public Filter getFilter() {
        if (filter == null)
            filter = new ProductFilter();
        return filter;
    }

    private class ProductFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // A null or empty constraint restores the full list. Otherwise rows match a
            // case-insensitive substring of "kodeproduk" or "keterangan": "ab" matches "XAB1".
            // Both keys must be non-null.
            if (constraint != null && constraint.length() > 0) {
                ArrayList arrFil = new ArrayList();

                for (HashMap item : (ArrayList<HashMap>) products) {
                    String kode = (String) item.get("kodeproduk");
                    String keterangan = (String) item.get("keterangan");

                    if (kode.toLowerCase().contains(constraint.toString().toLowerCase()) || keterangan.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        arrFil.add(item);
                    }
                }

                filterResults.count = arrFil.size();
                filterResults.values = arrFil;
            } else {
                filterResults.count = products.size();
                filterResults.values = products;
            }

            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            // The published list replaces visibleProducts before the views are refreshed.
            visibleProducts = (ArrayList<HashMap>) results.values;
            notifyDataSetChanged();
        }
    }
}
