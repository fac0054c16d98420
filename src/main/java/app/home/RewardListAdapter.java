/*
 * Shows reward rows from a list of string maps, styling each row by its "selesai" status or as a
 * special "showmore" row. getView fills the row texts from rewards at the given position. It then
 * sets colors, background, gravity and layout rules on every call, so a recycled row is fully
 * restyled.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quasarix.otoreport.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RewardListAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Static and shared across instances; each constructor overwrites it.
	 */
	private static LayoutInflater inflater = null;
	private ArrayList<HashMap<String, String>> rewards;

	public RewardListAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		rewards = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return rewards.size();
	}

	public Object getItem(int position) {
		// Returns the position itself rather than the map; getView reads rewards directly.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	boolean isOddRow(int position){
		return ((position & 1) == 0) ? false : true;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row_reward, null);
	
		TextView hadiah = vi.findViewById(R.id.hadiah); 
		TextView keterangan = vi.findViewById(R.id.keterangan); 
		TextView tglTukar = vi.findViewById(R.id.tgltukar); 
		TextView kodeData = vi.findViewById(R.id.kodedata); 
		TextView poin = vi.findViewById(R.id.jumlahpoin); 
		View statusLinearView =  vi.findViewById(R.id.statuslinear);
		HashMap<String, String> dataPerson = rewards.get(position);

		// selesai may be null only on showmore rows, because other rows call equals on it;
		// kodedata must always be present.
		String status = dataPerson.get("selesai");
		statusLinearView.setPadding(statusLinearView.getPaddingLeft(), statusLinearView.getPaddingTop(), statusLinearView.getPaddingRight(), statusLinearView.getPaddingBottom());
		 
		hadiah.setText(dataPerson.get("hadiah"));
		tglTukar.setText(dataPerson.get("tgl_tukar"));
		poin.setText(dataPerson.get("poin"));
		kodeData.setText(dataPerson.get("kodedata"));
		keterangan.setText(dataPerson.get("keterangan"));

		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) hadiah.getLayoutParams(); 
		// A "showmore" row gets centered, normal-weight text. Other rows reset the gravity and clear
		// both centering rules with 0, because a recycled view may still carry them from a "showmore" row.
		if(dataPerson.get("kodedata").equals("showmore")){
			hadiah.setGravity(Gravity.CENTER);  
	        hadiah.setGravity(Gravity.CENTER); 
	        hadiah.setTextColor(ContextCompat.getColor(activity, R.color.showmore_text));
			hadiah.setTypeface(null, Typeface.NORMAL);
			statusLinearView.setBackgroundResource(R.drawable.row_showmore);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
		}else{
			// "0" gets the pending background on every row. "1" and any other value use
			// alternating backgrounds, with no background (resource 0) on odd rows and row_even on
			// even rows, and differ only in the description color. E.g. status "1" at position 2
			// gives row_even and the open color.
			if (status.equals("0")) { 
				statusLinearView.setBackgroundResource(R.drawable.row_pending);
				keterangan.setTextColor(ContextCompat.getColor(activity, R.color.status_pending));
			}else if (status.equals("1")) {
				if(isOddRow(position)){
					statusLinearView.setBackgroundResource(0);
				}else{
					statusLinearView.setBackgroundResource(R.drawable.row_even);
				}
				keterangan.setTextColor(ContextCompat.getColor(activity, R.color.status_open));
			} else {
				if(isOddRow(position)){
					statusLinearView.setBackgroundResource(0);
				}else{
					statusLinearView.setBackgroundResource(R.drawable.row_even);
				}
				keterangan.setTextColor(ContextCompat.getColor(activity, R.color.status_closed));
			} 
			hadiah.setTextColor(ContextCompat.getColor(activity, R.color.reward_title));
	        hadiah.setGravity(Gravity.TOP | Gravity.START);
	        hadiah.setTypeface(null, Typeface.BOLD); 
	        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
	        params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
		}
		// Written back so that the added or cleared centering rules take effect on the next
		// layout.
		hadiah.setLayoutParams(params); 

		return vi;
	}
}
