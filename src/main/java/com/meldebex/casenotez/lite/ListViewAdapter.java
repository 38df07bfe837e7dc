/*
 * Binds a list of maps to casenotes_row rows, each with five Buttons filled from the keys "one"
 * through "five". Tapping any of the five opens viewcaselist with a "case_id" extra taken from the
 * text of the fifth button, the "five" value. Recycled row views keep their Buttons in a
 * ViewHolder stored as the view's tag, so each lookup and listener is done once per inflated row.
 */
package com.meldebex.casenotez.lite;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Raw maps; each bound value is cast to CharSequence, so a value of another type throws
     * ClassCastException in getView.
     */
    public ArrayList<HashMap> List;

    public ListViewAdapter(Activity a, ArrayList<HashMap> list) {
        activity = a;
        List = list;

    }

    @Override
    public int getCount() {

        return List.size();
    }

    @Override
    public Object getItem(int position) {
        return List.get(position);
    }

    @Override

    public long getItemId(int position) {

        // The position doubles as the id, so ids follow list order rather than any database key.
        return position;
    }

    private class ViewHolder {
        Button firsttx, secondtx, thirdtx, fourthtx, fifthtx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder1;

        LayoutInflater ll = activity.getLayoutInflater();
        // Listeners are attached only when a row is first inflated; a recycled view keeps them
        // from its first use.
        if (convertView == null) {

            convertView = ll.inflate(R.layout.casenotes_row, parent, false);
            holder1 = new ViewHolder();

            holder1.firsttx = (Button) convertView.findViewById(R.id.txtDate);
            holder1.secondtx = (Button) convertView.findViewById(R.id.type);
            holder1.fourthtx = (Button) convertView.findViewById(R.id.text);
            holder1.thirdtx = (Button) convertView.findViewById(R.id.year);
            holder1.fifthtx = (Button) convertView.findViewById(R.id.textCN);

            holder1.fifthtx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The text is read at click time, not bound when the listener is made, so a
                    // recycled row sends the id of the entry it now shows.
                    String tex = holder1.fifthtx.getText().toString();
                    Log.d("Tex Means", tex);
                    Intent in = new Intent(activity, viewcaselist.class);
                    in.putExtra("case_id", tex);

                    activity.startActivity(in);

                    Log.d("", "butt1" + tex);
                }
            });

            holder1.fourthtx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String tex = holder1.fifthtx.getText().toString();
                    Intent in = new Intent(activity, viewcaselist.class);
                    in.putExtra("case_id", tex);

                    activity.startActivity(in);

                    Log.d("", "butt1" + tex);
                }
            });

            holder1.thirdtx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String tex = holder1.fifthtx.getText().toString();
                    Intent in = new Intent(activity, viewcaselist.class);
                    in.putExtra("case_id", tex);

                    activity.startActivity(in);

                    Log.d("", "butt1" + tex);
                }
            });

            holder1.secondtx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String tex = holder1.fifthtx.getText().toString();
                    Intent in = new Intent(activity, viewcaselist.class);
                    in.putExtra("case_id", tex);

                    activity.startActivity(in);

                    Log.d("", "butt1" + tex);
                }
            });
            
            holder1.firsttx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String tex = holder1.fifthtx.getText().toString();
                    Intent in = new Intent(activity, viewcaselist.class);
                    in.putExtra("case_id", tex);

                    activity.startActivity(in);

                    Log.d("", "butt1" + tex);

                }
            });

            convertView.setTag(holder1);

        } else {
            holder1 = (ViewHolder) convertView.getTag();
        }
        HashMap hm = List.get(position);

        // The keys do not follow field order: "three" goes to fourthtx (R.id.text) and "four" goes
        // to thirdtx (R.id.year).
        holder1.firsttx.setText((CharSequence) hm.get("one"));
        holder1.secondtx.setText((CharSequence) hm.get("two"));
        // Concatenating with "" makes a missing "three" value show as the text "null".
        holder1.fourthtx.setText("" + (CharSequence) hm.get("three"));
        holder1.thirdtx.setText((CharSequence) hm.get("four"));
        holder1.fifthtx.setText((CharSequence) hm.get("five"));
        return convertView;
    }
}
