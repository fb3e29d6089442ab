/*
 * Shows chord search results as rows of root and type, and opens a chord's alternatives page when
 * a row's title is tapped. Rows are recycled through a ViewHolder stored as the view tag, so each
 * holder's click listener reads the chord last bound to that row. Of the methods that change the
 * data list, only clearAndNotify refreshes the view; after clear or addAllChords the caller must
 * call notifyDataSetChanged.
 */
package com.valretro.allchodrs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valretro.allchodrs.App;
import com.valretro.allchodrs.R;
import com.valretro.allchodrs.activity.MainActivity;
import com.valretro.allchodrs.dao.ChordDao;
import com.valretro.allchodrs.enums.PageKindEnum;
import com.valretro.allchodrs.model.ChordEntity;
import com.valretro.allchodrs.util.ChordsPageCreator;
import com.valretro.allchodrs.util.Constants;
import com.valretro.allchodrs.util.InputUtils;
import com.valretro.allchodrs.util.SingleOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Used for a Search Result list
 * 
 * 
 */
public class SearchResultAdapter extends ArrayAdapter<ChordEntity> {

	private LayoutInflater inflater = null;
	private final int resource;
	/**
	 * The caller's list is kept and changed in place, and the count comes from it.
	 */
	private final ArrayList<ChordEntity> data;
	private final ChordsPageCreator pageCreator;
	private final ChordDao chordDao;

	private class ViewHolder {
		View title;
		/**
		 * Set on every bind, so a tap on a recycled row opens the chord it shows now.
		 */
		ChordEntity chord;

		TextView titleRoot;
		TextView titleType;

		ViewHolder(View v) {
			this.title = v.findViewById(R.id.tv_chord_search_result_title);

			this.titleRoot = (TextView) v.findViewById(R.id.tv_chord_search_result_root);
			this.titleType = (TextView) v.findViewById(R.id.tv_chord_search_result_type);

			title.setOnClickListener(new SingleOnClickListener() {

				@Override
				public void onSingleClick(View v) {
					// A SingleOnClickListener is used for the tap, and the soft keyboard is hidden
					// after the page is created so the new page is not covered.
					pageCreator.createAndInitializePage(PageKindEnum.ALTERNATIVES, chord);
					InputUtils.hideSoftKeyboard(v);
				}
			});
		}
	}

	public SearchResultAdapter(MainActivity activity, int resource, ArrayList<ChordEntity> data) {
		super(activity, resource);
		this.data = data;
		this.resource = resource;
		this.inflater = (LayoutInflater) App.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.pageCreator = new ChordsPageCreator(activity);
		this.chordDao = new ChordDao();
	}

	public void clear() {
		data.clear();
	}

	public void clearAndNotify() {
		data.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * 
	 * @param chords
	 *            a list with chords
	 */
	public void addAllChords(List<ChordEntity> chords) {
		data.clear();
		// No notify is sent here, so the view keeps showing the old rows until the caller
		// refreshes it.
		data.addAll(chords);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(resource, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With an empty list, the row is returned with no chord bound.
		if (data.size() == 0 || data.size() < position) {
			return convertView;
		}

		ChordEntity entry = data.get(position);
		holder.chord = entry;
		holder.title.setVisibility(View.VISIBLE);

		holder.titleRoot.setText(Constants.getSharpChordWithFlat(entry.getRoot(), false));
		// The leading space separates the type from the root text shown beside it.
		holder.titleType.setText(" " + entry.getType());

		return convertView;
	}

}
