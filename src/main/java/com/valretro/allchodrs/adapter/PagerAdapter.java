/*
 * Supplies the pages of the main pager from a list of page fragments. Index 0 is a chord chooser
 * and index 1 is a variable page, either favourites or search, first chosen from the right-page
 * setting. Further pages are appended with addItem and trimmed with remove or
 * removeUnusedFragments. updateVariablePage swaps the fragment at index 1. getItemPosition then
 * tells the pager which existing fragments to drop after notifyDataSetChanged.
 */
package com.valretro.allchodrs.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valretro.allchodrs.activity.MainActivity;
import com.valretro.allchodrs.enums.PageKindEnum;
import com.valretro.allchodrs.enums.RightPageSetting;
import com.valretro.allchodrs.fragment.AbstractPageFragment;
import com.valretro.allchodrs.fragment.ChordChooserFragment;
import com.valretro.allchodrs.util.Constants;
import com.valretro.allchodrs.util.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter handles the navigation through the pages
 * 
 * 
 */
public class PagerAdapter extends FragmentStatePagerAdapter {

	private List<AbstractPageFragment> fragments;
	private MainActivity activity;
	private AbstractPageFragment variablePageFragment;
	/**
	 * Kept so the old variable page can be removed from the fragment manager when it is replaced.
	 */
	private final FragmentManager mFragmentManager;

	public PagerAdapter(FragmentManager fm, MainActivity activity) {
		super(fm);
		this.mFragmentManager = fm;
		this.activity = activity;
		fragments = new ArrayList<AbstractPageFragment>();
		// variable page
		RightPageSetting rightPageSetting = RightPageSetting.valueOf(StorageUtils
				.loadStringPref(Constants.SETTING_OVERVIEW_RIGHT_PAGE));
		switch (rightPageSetting) {
		case FAVS:
			variablePageFragment = activity.getFavsFragment();
			break;
		case SEARCH:
			variablePageFragment = activity.getSearchFragment();
			break;
		}
		fragments.add(new ChordChooserFragment());
		fragments.add(variablePageFragment);
	}

	@Override
	public Fragment getItem(int i) {
		// Position 1 always returns the current variable page.
		if (i == 1) {
			// Index 1 bypasses the list, so the pager sees the new variable page even before the
			// list is updated.
			return variablePageFragment;
		}
		return fragments.get(i);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		final AbstractPageFragment currentFragment = (AbstractPageFragment) object;
		// Any fragment whose kind differs from the current variable page is reported as gone, so
		// the pager rebuilds it through getItem; a fragment of the same kind stays only if it is
		// still in the list.
		if (!currentFragment.getPageKind().equals(variablePageFragment.getPageKind())) {
			return PagerAdapter.POSITION_NONE;
		}
		if (fragments.contains(object)) {
			return PagerAdapter.POSITION_UNCHANGED;
		} else {
			return PagerAdapter.POSITION_NONE;
		}
	}

	/**
	 * Replace the variable page
	 * 
	 * @param pke the kind of page to show
	 */
	public void updateVariablePage(PageKindEnum pke) {
		// Asking for the kind already shown does nothing, so no transaction or redraw takes place.
		if (pke.equals(variablePageFragment.getPageKind())) {
			return;
		}

		// The fragment is removed from the manager and the list before the new one is inserted at
		// index 1, which keeps the chooser at 0 and shifts any later pages right.
		mFragmentManager.beginTransaction().remove(variablePageFragment).commit();
		fragments.remove(variablePageFragment);
		switch (pke) {
		case FAVS:
			variablePageFragment = activity.getFavsFragment();
			break;
		case SEARCH:
			variablePageFragment = activity.getSearchFragment();
			break;
		case CHORDS:
			variablePageFragment = activity.getChordFragment();
			break;
		}
		fragments.add(1, variablePageFragment);
		notifyDataSetChanged();
		// Search is initialised after the notify, once it is the page in the adapter.
		if (PageKindEnum.SEARCH.equals(variablePageFragment.getPageKind())) {
			activity.getSearchFragment().initFragment();
		}
	}

	/**
	 * Add a fragment at the next position
	 */
	public void addItem(AbstractPageFragment fragment) {
		// Adding a fragment already in the list is ignored, so one fragment never takes two pages.
		if (this.fragments.contains(fragment)) {
			return;
		}
		this.fragments.add(fragment);
		notifyDataSetChanged();
	}

	public void remove(int pageNum) {
		// An index past the end is ignored rather than throwing.
		if (pageNum < fragments.size()) {
			this.fragments.remove(pageNum);
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes the last page when on the chords page and the maximum number of
	 * pages is open
	 */
	public void removeUnusedFragments(int pageNum) {
		// Pages close only while the chord page is shown. For example, if getMaxPageNum() were 4,
		// four open pages would drop the last one, leaving three.
		if (pageNum == PageKindEnum.CHORDS.getPageNum() && fragments.size() == PageKindEnum.getMaxPageNum()) {
			remove(fragments.size() - 1);
		}
	}

	public void goToNextPage() {
		if (activity.getPager().getCurrentItem() < getCount()) {
			activity.getPager().setCurrentItem(activity.getPager().getCurrentItem() + 1, true);
		}
	}

}
