/*
 * Lists the names held in the static SourceDateListTrain, which LoadStationAirThread fills.
 * onCreate starts that loader, waits for it on a second background thread with join, then posts to
 * the UI thread to build a one-line-per-name ArrayAdapter. A tap returns the name at the tapped
 * position with RESULT_OK.
 */
package com.example.sortlistview;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The word picker: shows the loaded words in sorted order and returns the tapped one under
 * "result".
 */
public class SelectMainActivity extends ListActivity {
	public static HashSet<String> station_set = new HashSet<String>();
	/**
	 * Static so the loader thread can fill it and this activity can read it without passing
	 * references; its contents outlive a single launch of the picker.
	 */
	public static List<SortModel> SourceDateListTrain = new ArrayList<SortModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final LoadStationAirThread loadThread = new LoadStationAirThread(this);
		loadThread.start();
		new Thread() {
			public void run() {
				try {
					// Joining keeps the adapter from being built before loading ends; if the wait
					// is interrupted, whatever the list holds at that moment is shown.
					loadThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					public void run() {
						List<String> names = new ArrayList<String>();
						for (SortModel model : SourceDateListTrain) {
							names.add(model.getName());
						}
						setListAdapter(new ArrayAdapter<String>(SelectMainActivity.this,
								android.R.layout.simple_list_item_1, names));
					}
				});
			}
		}.start();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent();
		// Positions line up with list indexes because the adapter was built from this same list in
		// the same order.
		intent.putExtra("result", SourceDateListTrain.get(position).getName());
		setResult(RESULT_OK, intent);
		finish();
	}
}
