/*
 * Shows a grid of chord schemes for the page kind taken from the fragment arguments. onCreateView
 * builds an empty ChordsAdapter; initializeFragment, called later with a ChordEntity, sets the
 * titles and loads chords from the activity's chord DAO by root, by root and type, or by type,
 * depending on the kind.
 */
package com.valretro.allchodrs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.valretro.allchodrs.R;
import com.valretro.allchodrs.activity.MainActivity;
import com.valretro.allchodrs.adapter.ChordsAdapter;
import com.valretro.allchodrs.enums.PageKindEnum;
import com.valretro.allchodrs.model.ChordEntity;
import com.valretro.allchodrs.util.Constants;
import com.valretro.allchodrs.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : Show chord schemes.
 * One page in main viewpager.
 */
public class ChordFragment extends AbstractPageFragment {

    TextView titleRoot;
    TextView titleType;
    TextView subtitle;
    GridView list;

    ChordsAdapter adapter;

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Without arguments pageKind stays null, and then initializeFragment matches no branch
            // and loads nothing.
            pageKind = (PageKindEnum) bundle.getSerializable(Constants.PAGE_KIND_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        View v = inflater.inflate(R.layout.fragment_chord, null);

        titleRoot = (TextView) v.findViewById(R.id.tv_chord_title_root);
        titleType = (TextView) v.findViewById(R.id.tv_chord_title_type);
        subtitle = (TextView) v.findViewById(R.id.tv_chord_subtitle);
        list = (GridView) v.findViewById(R.id.lv_list);

        adapter = new ChordsAdapter((MainActivity) getActivity(), R.layout.chord_adapter_item,
                new ArrayList<ChordEntity>());
        // The adapter is told the page kind at creation, so pageKind must already be set by
        // onCreate.
        adapter.setScreen(pageKind);
        list.setAdapter(adapter);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View grid = view.findViewById(R.id.lv_list);

        // Only the bottom padding changes, to clear the navigation bar; the other sides keep the
        // layout's values.
        grid.setPadding(grid.getPaddingLeft(),
                grid.getPaddingTop(), grid.getPaddingRight(), DisplayUtils.getNavBarHeight());
    }

    /**
     * Must run after onCreateView, since it writes to the title views and adapter made there.
     */
    public void initializeFragment(ChordEntity entity) {
        // For CHORDS only the root counts: the title shows the root and the chords findAllByRoot
        // returns are loaded.
        if (PageKindEnum.CHORDS.equals(pageKind)) {
            titleRoot.setText(Constants.getSharpChordWithFlat(entity.getRoot(), true));
            titleType.setText("");
            subtitle.setText(R.string.chords);
            List<ChordEntity> list =
                    activity.getChordDao().findAllByRoot(entity.getRoot());
            adapter.addAllChords(list);
        } else if (PageKindEnum.ALTERNATIVES.equals(pageKind)) {
            titleRoot.setText(Constants.getSharpChordWithFlat(entity.getRoot(), true));
            titleType.setText(" " + entity.getType());
            subtitle.setText(R.string.variants);
            List<ChordEntity> list = activity.getChordDao()
                    .findAllByRootAndType(entity.getRoot(), entity.getType());
            adapter.addAllChords(list);
        } else if (PageKindEnum.GROUP.equals(pageKind)) {
            titleRoot.setText("");
            titleType.setText(entity.getType());
            subtitle.setText(R.string.chords);
            adapter.addAllChords(activity.getChordDao().findAllByType(entity.getType()));
        }

        list.setAdapter(adapter);
    }
}
