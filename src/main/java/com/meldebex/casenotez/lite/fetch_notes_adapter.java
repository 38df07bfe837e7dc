/*
 * Binds a list of note maps to rows of the notedisplay1 layout, showing each note's next date,
 * status and text. The maps must carry the keys id, case_no_subject, case_no_textbox,
 * case_no_year, status, nextDate and notes, and case_no_year must parse as an integer. When the
 * adapter was created with the tag "view_case" or "casedisplay", tapping a row leads to
 * share_details, which opens Send_ShareNotes with that note's details. getView and share_details
 * hand data to each other through instance fields rather than parameters.
 */
package com.meldebex.casenotez.lite;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class fetch_notes_adapter extends BaseAdapter implements ListAdapter {
	Map<String, String> map1;
	private ArrayList<HashMap<String, String>> list;
	private Context context;
	int pos = 0;
	int j;

	String case_no_subject, case_no_textbox, case_no_year, sub_table, casetype,
			casenumber, casenotext, temp, case_id, bttag, timestamp;
	String casecount,activity_name;

	int year;
	SQLiteDatabase db;
	DBHelper dbhelp;

	/**
	 * Keeps the caller's list itself, which must be non-null for getCount; case_count is forwarded
	 * as the ccount extra.
	 */
	public fetch_notes_adapter(ArrayList<HashMap<String, String>> items,
			Context context,String case_count,String activity_name) {

		this.list = items;

		this.context = context;
		this.casecount = case_count;
		this.activity_name=activity_name;
		

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0, matching hasStableIds returning false.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// A recycled row keeps the click listener it already had; with a fixed activity tag every
		// row either gets a fresh one below or never had one.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.notedisplay1, null);

		}

		
		// Handle TextView and display string from your list
		map1 = list.get(position);
		TextView txDate = (TextView) view.findViewById(R.id.txtDate);
		TextView txStatus = (TextView) view.findViewById(R.id.txtStatus);
		TextView txNotes = (TextView) view.findViewById(R.id.txtNotes);
		
		// map1 and these fields keep the row most recently bound in getView. A tap on a row binds
		// them to that row again before share_details reads them.
		case_id = map1.get("id");
		Log.d("Case ID",case_id);
		
		temp = map1.get("case_no_year");
		year = 1950;
		int i = 0;
		j = 1950;
		HashMap<String, String> queryValues = new HashMap<String, String>();
		Log.d("Case Year @fetch notes ",""+ map1.get("case_no_year"));
		// The loop runs case_no_year times, leaving year at 1950 plus that value minus one, or at
		// 1950 for zero or less: "3" passes through 1950, 1951 and 1952, ending with year 1952 and
		// j 1953.
		for (i = 0; i < Integer.parseInt(map1.get("case_no_year")); i++) {
			year = j;
			j++;
		}
		casetype=map1.get("case_no_subject");
		Log.d("Case Type @fetch notes adapter",casetype);
		Log.d("case_no_year after for loop",""+ Integer.parseInt(map1.get("case_no_year")));
		casenotext = map1.get("case_no_textbox");
		txDate.setText(map1.get("nextDate"));
		txStatus.setText(map1.get("status"));
		txNotes.setText(map1.get("notes"));
		// pos holds the last position bound, which need not be the row later tapped.
		pos = position;
		
		if (activity_name.equals("view_case")||activity_name.equals("casedisplay")){
			// position is final, so each row's listener keeps its own index and reloads that row's
			// map on tap.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map1 = list.get(position);
					case_id = map1.get("id");
					casetype = map1.get("case_no_subject");
					casenotext = map1.get("case_no_textbox");
					share_details("contact");
				}
			});
		}
		return view;
	} // end of the get view method

	/**
	 * With these two overridden as no-ops the ListView's observer is never registered, so
	 * notifyDataSetChanged does not refresh it; a changed list needs a new adapter.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		// Returns false whatever the list size.
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	// function sharing the case details through Send_ShareNotes

	public void share_details(String value) {
		Intent i = new Intent(context, Send_ShareNotes.class);

		// adding the required elements

		i.putExtra("value", value);
		i.putExtra("cid", case_id);
		i.putExtra("ccount", casecount);
		// The year is sent as an int, so a non-numeric case_no_year throws NumberFormatException
		// here before the activity starts.
		i.putExtra("caseyear", Integer.parseInt(map1.get("case_no_year")));
		i.putExtra("casetype", casetype);
		i.putExtra("casenostext", casenotext);
		i.putExtra("status", map1.get("status"));
		i.putExtra("nextdate", map1.get("nextDate"));
		i.putExtra("notes", map1.get("notes"));
		i.putExtra("case_number", casenumber);

		context.startActivity(i);
	}

	// function for sharing with whatsapp directly
	private void share_whatsapp() {
		PackageManager pm = context.getPackageManager();
		try {

			Intent waIntent = new Intent(Intent.ACTION_SEND);
			waIntent.setType("text/plain");
			// getPackageInfo throws NameNotFoundException when the package is absent, which skips
			// straight to the toast before any share starts.
			pm.getPackageInfo("com.whatsapp",
					PackageManager.GET_META_DATA);
			// Check if package exists or not. If not then code
			// in catch block will be called
			waIntent.setPackage("com.whatsapp");
			waIntent.putExtra(
					Intent.EXTRA_TEXT,
					"Case Details\n Case Number: "
							+ casetype
							+ " "
							+ casenotext
							+ Integer
									.parseInt(map1.get("case_no_year"))
							+ " \nStatus:" + map1.get("status")
							+ "\nNext Date:" + map1.get("nextDate") + "\nNotes:"
							+ map1.get("notes"));
			context.startActivity(Intent.createChooser(waIntent, "Share with"));

		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(context, "WhatsApp not Installed",
					Toast.LENGTH_SHORT).show();
		}
	}
}
