/*
 * Hosts the chord pages in a swipeable pager and holds the shared objects the pages reach through
 * this activity. onCreate builds every page fragment up front, tagging each ChordFragment with its
 * page kind as an argument. It then starts OpenDbAsyncTask. The pager and its adapter arrive later
 * through setPager and setPagerAdapter, so both can be null until then. The keep-screen-on flag is
 * read from preferences at creation and then follows SettingsUpdate events while the activity is
 * started.
 */
package com.valretro.allchodrs.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.valretro.allchodrs.R;
import com.valretro.allchodrs.adapter.PagerAdapter;
import com.valretro.allchodrs.async.OpenDbAsyncTask;
import com.valretro.allchodrs.dao.ChordDao;
import com.valretro.allchodrs.enums.PageKindEnum;
import com.valretro.allchodrs.fragment.ChordFragment;
import com.valretro.allchodrs.fragment.FavsFragment;
import com.valretro.allchodrs.fragment.SearchFragment;
import com.valretro.allchodrs.model.events.SettingsUpdate;
import com.valretro.allchodrs.util.Constants;
import com.valretro.allchodrs.util.StorageUtils;
import com.valretro.allchodrs.view.ParallaxViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Main activity: creates the page fragments and holds the pager
 * 
 */
public class MainActivity extends FragmentActivity {

	/**
	 * The three ChordFragment instances share one class and differ only by the PAGE_KIND_KEY
	 * argument set in onCreate.
	 */
	ChordFragment chordFragment;
	ChordFragment chordAlternativesFragment;
	ChordFragment groupFragment;
	SearchFragment searchFragment;
	FavsFragment favsFragment;
	ChordDao chordDao;

	PagerAdapter pagerAdapter;
	ParallaxViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		searchFragment = new SearchFragment();
		favsFragment = new FavsFragment();
		chordFragment = new ChordFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable(Constants.PAGE_KIND_KEY, PageKindEnum.CHORDS);
		chordFragment.setArguments(arguments);
		chordAlternativesFragment = new ChordFragment();
		arguments = new Bundle();
		arguments.putSerializable(Constants.PAGE_KIND_KEY, PageKindEnum.ALTERNATIVES);
		chordAlternativesFragment.setArguments(arguments);
		groupFragment = new ChordFragment();
		arguments = new Bundle();
		arguments.putSerializable(Constants.PAGE_KIND_KEY, PageKindEnum.GROUP);
		groupFragment.setArguments(arguments);

		this.chordDao = new ChordDao();

		// The pager is not set here, so code running before setPager is called must cope with a
		// null pager.
		new OpenDbAsyncTask(this).execute();

		if (StorageUtils.loadBoolPref(Constants.SETTING_KEEP_SCREEN_ON)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps one page left with animation, for example from page 2 to page 1, and leaves
		// the activity only from the first page or while no pager is set.
		if (pager != null && pager.getCurrentItem() > 0) {
			pager.setCurrentItem(pager.getCurrentItem() - 1, true);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Other settings events are ignored here.
	 */
	@Subscribe
	public void onSettingsSet(SettingsUpdate settingsUpdate) {

		if (Constants.SETTING_KEEP_SCREEN_ON.equals(settingsUpdate.getSetting())) {
			// Only the text "true", in any letter case, turns the flag on; any other value,
			// including null, clears it.
			if (Boolean.parseBoolean(settingsUpdate.getValue())) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration lasts from onStart to onStop, so settings changes made while the activity
		// is stopped do not reach it, and the flag is not re-read from preferences on restart.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	public void setPager(ParallaxViewPager pager) {
		this.pager = pager;
	}

	public void setPagerAdapter(PagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}

	public ParallaxViewPager getPager() {
		return pager;
	}

	public ChordFragment getChordFragment() {
		return chordFragment;
	}

	public ChordFragment getChordAlternativesFragment() {
		return chordAlternativesFragment;
	}

	public ChordFragment getGroupFragment() {
		return groupFragment;
	}

	public SearchFragment getSearchFragment() {
		return searchFragment;
	}

	public FavsFragment getFavsFragment() {
		return favsFragment;
	}

	public PagerAdapter getPagerAdapter() {
		return pagerAdapter;
	}

	public ChordDao getChordDao() {
		return this.chordDao;
	}
}
