/*
 * Shows product rows from a list of string-valued maps and lets a text query narrow the list.
 * products keeps the full list and visibleProducts keeps the rows currently shown; getCount,
 * getItem and getView all read visibleProducts. ProductFilter always searches products, and its
 * publishResults swaps visibleProducts and notifies the list. getView binds each row's text
 * fields, chooses a promo or new badge, shows points when present, and styles the row by its open
 * status.
 */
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

import com.quasarix.otoreport.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductListAdapter extends BaseAdapter implements Filterable {
    private Activity activity;
    /**
     * Static, so every adapter instance shares one inflater, which the latest constructor sets.
     */
    private static LayoutInflater inflater = null;
    private ArrayList products;
    private ProductFilter filter;
    private ArrayList visibleProducts;

    public ProductListAdapter(Activity a, ArrayList d) {
        activity = a;
        products = d;
        // Both fields start as the same list, so before any filtering every product is shown.
        visibleProducts = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Creates the filter up front; the returned instance is not needed here.
        getFilter();
    }

    public int getCount() {
        // Counts only the rows that the last filter run left visible.
        return visibleProducts.size();
    }

    public HashMap getItem(int position) {
        return (HashMap) visibleProducts.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position in the visible list, so it changes when filtering shifts the
        // rows.
        return position;
    }

    boolean isOddRow(int position){
        // Checks the lowest bit: position 3 gives 1 and true, position 4 gives 0 and false.
        return ((position & 1) == 0) ? false : true;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as is, so every view below is set or hidden on each call to
        // clear state left by the previous row.
        if (convertView == null)
            vi = inflater.inflate(R.layout.list_row_product, null);

        TextView itemId = vi.findViewById(R.id.itemid);
        TextView endUser = vi.findViewById(R.id.enduser);
        TextView kuantiti = vi.findViewById(R.id.kuantiti);
        TextView cekBayar = vi.findViewById(R.id.cekbayar);
        TextView kodeProduk = vi.findViewById(R.id.kodeproduk);
        TextView operator = vi.findViewById(R.id.operator);
        TextView keterangan = vi.findViewById(R.id.keterangan);
        TextView poinView = vi.findViewById(R.id.poinproduk);
        View statusLinearView =  vi.findViewById(R.id.statuslinear);
        TextView hargaMarkupView = vi.findViewById(R.id.hargamarkup);
        TextView harga = vi.findViewById(R.id.harga);
        TextView statusView = vi.findViewById(R.id.statustext);
        ImageView promoImage =  vi.findViewById(R.id.promoimage);
        // Positions refer to the filtered list. Each map must hold String values, and promo, baru
        // and status must be present because equals is called on them.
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
        // Promo takes precedence: a row with promo "1" and baru "1" shows the promo badge and the
        // struck-through markup price, not the new badge.
        if(fieldPromo.equals("1")){
            hargaMarkupView.setText((String) dataPerson.get("hargamarkup"));
            hargaMarkupView.setPaintFlags(hargaMarkupView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            hargaMarkupView.setVisibility(View.VISIBLE);
            promoImage.setImageResource(R.mipmap.ic_promo);
            promoImage.setVisibility(View.VISIBLE);
        }else{
            if(fieldBaru.equals("1")) {
                // apakah baru?
                promoImage.setImageResource(R.mipmap.ic_new);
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

        // Only the exact string "Open" counts as open and gets alternating odd and even
        // backgrounds. Any other status, including "open", gets the closed text, color and
        // background regardless of position.
        if (((String) dataPerson.get("status")).equals("Open")) {
            statusView.setText(activity.getString(R.string.txt_status_open));
            statusView.setTextColor(ContextCompat.getColor(activity, R.color.status_open));
            if(isOddRow(position)){
                statusLinearView.setBackgroundResource(R.drawable.row_odd);
            }else{
                statusLinearView.setBackgroundResource(R.drawable.row_even);
            }
        } else {
            statusView.setText(activity.getString(R.string.txt_status_tutup));
            statusView.setTextColor(ContextCompat.getColor(activity, R.color.status_closed));
            statusLinearView.setBackgroundResource(R.drawable.row_closed);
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

            // Example: the query "SEL" is lowercased and matches a product whose code is "TSEL5"
            // or whose description contains "sel"; kodeproduk and keterangan must be non-null. A
            // null or empty query returns the full list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList arrFil = new ArrayList();

                // Always scans products rather than visibleProducts, so a shorter query widens the
                // results again.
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
            // Filter delivers results here on the main thread after performFiltering has run in
            // the background, which is why the visible list is swapped only here.
            visibleProducts = (ArrayList<HashMap>) results.values;
            notifyDataSetChanged();
        }
    }
}
