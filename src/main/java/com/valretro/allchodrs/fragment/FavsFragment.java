/*
 * A ChordFragment variant that lists favourite chords from the chord DAO, shows an empty-state
 * message when there are none, and reloads the list when favourites change or when the
 * finger-number, strum-tone or hand setting changes.
 */
package com.valretro.allchodrs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretro.allchodrs.R;
import com.valretro.allchodrs.enums.PageKindEnum;
import com.valretro.allchodrs.model.events.FavoritesUpdate;
import com.valretro.allchodrs.model.events.SettingsUpdate;
import com.valretro.allchodrs.util.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FavsFragment extends ChordFragment {

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);

        // Set after super.onCreate, so it overrides whatever kind the arguments gave.
        pageKind = PageKindEnum.FAVS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        View view = super.onCreateView(inflater, container, args);

        View emptyView = view.findViewById(R.id.empty_view);

        // Needs the views that super.onCreateView just created; the FAVS kind was passed to the
        // adapter there.
        initFragment();
        // The grid shows emptyView in place of itself while the adapter has no items.
        list.setEmptyView(emptyView);

        TextView noItemsTitle = (TextView) view.findViewById(R.id.tv_no_items_title);
        noItemsTitle.setText(R.string.no_items_favs);
        TextView noItemsSubtitle = (TextView) view.findViewById(R.id.tv_no_items_subtitle);
        noItemsSubtitle.setText(R.string.no_items_favs_subtitle);

        return view;
    }

    @Subscribe
    public void onFavsUpdate(FavoritesUpdate update) {
        adapter.addAllChords(activity.getChordDao().getAllFavs());
    }

    @Subscribe
    public void onSettingsSet(SettingsUpdate e) {
        // Only these three settings trigger a reload; other settings are ignored here.
        if (Constants.SETTING_SHOW_FINGER_NUMBERS.equals(e.getSetting())
                || Constants.SETTING_SHOW_STRUM_TONES.equals(e.getSetting())
                || Constants.SETTING_HAND.equals(e.getSetting())) {
            initFragment();
        }
    }

    private void initFragment() {
        titleRoot.setText(R.string.favorites);
        titleType.setText("");
        subtitle.setText("");
        adapter.addAllChords(activity.getChordDao().getAllFavs());
        list.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events, favourite updates included, are received only while started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
