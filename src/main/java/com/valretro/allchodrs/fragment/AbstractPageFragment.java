/*
 * Base for the page fragments: subclasses set pageKind, and onCreate caches the hosting
 * MainActivity so later callbacks can use it.
 */
package com.valretro.allchodrs.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valretro.allchodrs.activity.MainActivity;
import com.valretro.allchodrs.enums.PageKindEnum;
import com.valretro.allchodrs.util.DisplayUtils;

public abstract class AbstractPageFragment extends Fragment {

    protected PageKindEnum pageKind;

    protected MainActivity activity;

    public PageKindEnum getPageKind() {
        return pageKind;
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        // The cast throws if the host is not a MainActivity; activity stays null until this runs.
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding equal to the status bar height keeps the content below it.
        view.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0);
    }

    public MainActivity getMainActivity() {
        return activity;
    }
}
