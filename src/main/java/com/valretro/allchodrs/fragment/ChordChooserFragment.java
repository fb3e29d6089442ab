/*
 * Builds the start page where the user picks a chord root: a row of seven natural-note labels and
 * a separately shown row of sharp labels, each of which opens a CHORDS page for its root through
 * ChordsPageCreator. Header buttons open the about and settings dialogs or open the search and
 * favourites pages. Whether the sharp row shows follows the group setting, read once when the view
 * is created and then updated from SettingsUpdate events, which arrive only between onStart and
 * onStop.
 */
package com.valretro.allchodrs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretro.allchodrs.R;
import com.valretro.allchodrs.activity.MainActivity;
import com.valretro.allchodrs.dialog.AboutDialog;
import com.valretro.allchodrs.dialog.SettingsDialog;
import com.valretro.allchodrs.enums.PageKindEnum;
import com.valretro.allchodrs.model.ChordEntity;
import com.valretro.allchodrs.model.events.SettingsUpdate;
import com.valretro.allchodrs.util.ChordsPageCreator;
import com.valretro.allchodrs.util.Constants;
import com.valretro.allchodrs.util.DisplayUtils;
import com.valretro.allchodrs.util.SingleOnClickListener;
import com.valretro.allchodrs.util.StorageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChordChooserFragment extends AbstractPageFragment {

    private LinearLayout mainView;

    private LinearLayout sharpChooserView;

    private ChordsPageCreator pageCreator;

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        // This page's kind is fixed rather than read from arguments.
        pageKind = PageKindEnum.CHOOSER;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        View view = inflater.inflate(R.layout.fragment_chord_chooser, null);

        // Made before the labels, because their click handlers and the header buttons all go
        // through it.
        pageCreator = new ChordsPageCreator((MainActivity) getActivity());

        mainView = (LinearLayout) view.findViewById(R.id.mainChooserLayout);

        sharpChooserView = (LinearLayout) view.findViewById(R.id.sharpChooserLayout);

        // Labels are appended to mainView in call order, so this order is the on-screen order.
        createLabel(inflater, "C", R.drawable.note_c);
        createLabel(inflater, "D", R.drawable.note_d);
        createLabel(inflater, "E", R.drawable.note_e);
        createLabel(inflater, "F", R.drawable.note_f);
        createLabel(inflater, "G", R.drawable.note_g);
        createLabel(inflater, "A", R.drawable.note_a);
        createLabel(inflater, "B", R.drawable.note_h);

        // Sharp labels fill sharpChooserView in order; the null between D# and F# stands for E,
        // which has no sharp, and leaves an empty slot there.
        createSharpChordLabel(inflater, "C#");
        createSharpChordLabel(inflater, "D#");
        createSharpChordLabel(inflater, null);
        createSharpChordLabel(inflater, "F#");
        createSharpChordLabel(inflater, "G#");
        createSharpChordLabel(inflater, "A#");

        View btnAbout = view.findViewById(R.id.btn_info);
        btnAbout.setOnClickListener(new SingleOnClickListener() {
            @Override
            public void onSingleClick(View view) {
                new AboutDialog(getActivity()).show();
            }
        });

        View btnSettings = view.findViewById(R.id.btn_settings);
        btnSettings.setOnClickListener(new SingleOnClickListener() {
            @Override
            public void onSingleClick(View view) {
                new SettingsDialog((MainActivity) getActivity()).show();
            }
        });

        View btnSearch = view.findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(new SingleOnClickListener() {
            @Override
            public void onSingleClick(View view) {
                pageCreator.createPage(PageKindEnum.SEARCH);
            }
        });

        View btnFav = view.findViewById(R.id.btn_fav);
        btnFav.setOnClickListener(new SingleOnClickListener() {
            @Override
            public void onSingleClick(View view) {
                pageCreator.createPage(PageKindEnum.FAVS);
            }
        });

        // Applies the stored group setting once; later changes arrive through onSettingsSet.
        setChordsGroupView(StorageUtils.loadIntPref(Constants.SETTING_GROUP));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces the base class padding so the navigation bar height is also added at the
        // bottom.
        view.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, DisplayUtils.getNavBarHeight());
    }

    private void createLabel(LayoutInflater inflater, final String chord, final int iconId) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.chord_chooser_item, mainView, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageCreator.createAndInitializePage(PageKindEnum.CHORDS,
                        new ChordEntity(chord));
            }
        });
        TextView label = (TextView) view.findViewById(R.id.tv_chord_label);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_chord_icon);

        label.setText(chord + " ");
        icon.setImageDrawable(getResources().getDrawable(iconId));
        mainView.addView(view);
    }

    /**
     * Adds one sharp-row cell; for a real chord it shows the converted label and hides the plain
     * chord text, for null it makes an empty, unclickable cell.
     */
    private void createSharpChordLabel(LayoutInflater inflater, final String chord) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.chord_chooser_label, sharpChooserView, false);
        if (chord != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pageCreator.createAndInitializePage(PageKindEnum.CHORDS,
                            new ChordEntity(chord));
                }
            });
            TextView label = (TextView) view.findViewById(R.id.tv_chord_label);
            // The visible text comes from getSharpChordWithFlat with its flag set to true, while a
            // click still passes the plain sharp name to ChordEntity.
            label.setText(Constants.getSharpChordWithFlat(chord, true));
            View originalLabel = view.findViewById(R.id.tv_chord);
            // GONE removes the plain chord view from the layout, so only the converted label takes
            // space.
            originalLabel.setVisibility(View.GONE);
        } else {
            View originalLabel = view.findViewById(R.id.tv_chord);
            // INVISIBLE, unlike GONE, keeps the view's space, so the blank cell still occupies its
            // slot in the row.
            originalLabel.setVisibility(View.INVISIBLE);
        }
        sharpChooserView.addView(view);
    }

    @Subscribe
    public void onSettingsSet(SettingsUpdate e) {
        // Only the group setting matters here; its value arrives as a string and is parsed, so a
        // non-numeric value throws NumberFormatException.
        if (Constants.SETTING_GROUP.equals(e.getSetting())) {
            setChordsGroupView(Integer.parseInt(e.getValue()));
        }
    }

    private void setChordsGroupView(int group) {
        // Group 0 or any negative value hides the sharp row; 1 and above show it, so a stored 2
        // makes it visible.
        final int GROUP_SHOW_WITH_SHARPS = 1;
        if (group >= GROUP_SHOW_WITH_SHARPS) {
            sharpChooserView.setVisibility(View.VISIBLE);
        } else {
            sharpChooserView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so settings events sent while the fragment is stopped are
        // not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
