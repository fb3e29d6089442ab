/*
 * Hides the soft keyboard during paging, records the selected page, and does adapter work only
 * when the pager reaches the idle state. The variable page type is read from a stored preference
 * at construction. It is replaced whenever a SettingsUpdate event for that same preference key
 * arrives, at which point the adapter is refreshed at once.
 */
package com.valretro.allchodrs.listener;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valretro.allchodrs.adapter.PagerAdapter;
import com.valretro.allchodrs.enums.PageKindEnum;
import com.valretro.allchodrs.enums.RightPageSetting;
import com.valretro.allchodrs.model.events.SettingsUpdate;
import com.valretro.allchodrs.util.Constants;
import com.valretro.allchodrs.util.InputUtils;
import com.valretro.allchodrs.util.StorageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Tracks the settled page and refreshes the adapter once scrolling stops. It registers with the
 * default EventBus in its constructor; PagerFragment unregisters it when its view is destroyed.
 */
public class PageSwitchListener implements ViewPager.OnPageChangeListener {

    private final PagerAdapter adapter;
    private final View view;
    private int page = 0;
    private PageKindEnum variablePageType;

    public PageSwitchListener(PagerAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
        // The stored string must exactly name a RightPageSetting constant; valueOf throws
        // IllegalArgumentException for any other text and NullPointerException for null.
        variablePageType = RightPageSetting.valueOf(StorageUtils.loadStringPref(Constants.SETTING_OVERVIEW_RIGHT_PAGE)).getType();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called on every scroll frame, so the keyboard is dismissed as soon as a swipe starts.
        InputUtils.hideSoftKeyboard(view);
    }

    @Override
    public void onPageSelected(int page) {
        // Only recorded here; the adapter is touched later, once scrolling has settled, so it is
        // not rebuilt mid-animation.
        this.page = page;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // The variable page is rebuilt only when the pager settles on the chooser page; other
            // pages skip straight to the cleanup.
            if (page == PageKindEnum.CHOOSER.getPageNum()) {
                adapter.updateVariablePage(variablePageType);
            }
            adapter.removeUnusedFragments(page);
        }
    }

    @Subscribe
    public void onSettingsSet(SettingsUpdate settingsUpdate) {
        // Updates for any other setting key are ignored.
        if (!Constants.SETTING_OVERVIEW_RIGHT_PAGE.equals(settingsUpdate.getSetting())) {
            return;
        }

        variablePageType = RightPageSetting.valueOf(settingsUpdate.getValue()).getType();
        // Unlike the scroll path, this refreshes the adapter immediately, whatever page is
        // showing.
        adapter.updateVariablePage(variablePageType);
    }
}
