/*
 * Binds a list of chords to rows of a list view, and each row is drawn by a ChordOverview. Row
 * views are recycled: the first time a row is inflated, a ChordOverview is built for it and stored
 * as the view's tag. Later binds reuse that tag and only swap in the chord. The page kind set
 * through setScreen controls how each row's title is shown.
 */
package com.valretro.allchodrs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valretro.allchodrs.App;
import com.valretro.allchodrs.activity.MainActivity;
import com.valretro.allchodrs.enums.PageKindEnum;
import com.valretro.allchodrs.model.ChordEntity;
import com.valretro.allchodrs.view.ChordOverview;

import java.util.ArrayList;
import java.util.List;

/**
 * Used for lists of chord overviews
 * 
 */
public class ChordsAdapter extends ArrayAdapter<ChordEntity> {

	private LayoutInflater inflater = null;
	private final int resource;
	/**
	 * The caller's list is kept and changed in place; counts and items come from it, not from
	 * ArrayAdapter's own storage.
	 */
	private final ArrayList<ChordEntity> data;
	private final MainActivity activity;
	private PageKindEnum screen;

	public ChordsAdapter(MainActivity activity, int resource, ArrayList<ChordEntity> data) {
		super(activity, resource);
		this.data = data;
		this.resource = resource;
		this.inflater = (LayoutInflater) App.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
	}

	public void clear() {
		data.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * 
	 * @param chords
	 *            a list with chords
	 */
	public void addAllChords(List<ChordEntity> chords) {
		// Replacing the contents rather than the list keeps the caller's reference valid, and the
		// notify redraws the rows.
		data.clear();
		data.addAll(chords);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public ChordEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable when the list is reloaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (data.size() == 0)
			return null;

		ChordEntity entry = data.get(position);

		ChordOverview holder;
		if (convertView == null) {
			convertView = inflater.inflate(resource, null);
			// The holder receives the screen value current when the row is first inflated, so
			// setScreen should run before the list is shown.
			holder = new ChordOverview(convertView, screen, activity);
			convertView.setTag(holder);
		} else {
			holder = (ChordOverview) convertView.getTag();
		}

		holder.setChord(entry);
		// The title is refreshed on every bind with the current screen, including for recycled
		// rows.
		holder.showTitle(screen);
		return convertView;
	}

	public void setScreen(PageKindEnum screen) {
		this.screen = screen;
	}

}
