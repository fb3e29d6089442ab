/*
 * Hosts the main ParallaxViewPager: it builds a PagerAdapter on the child fragment manager, hands
 * the adapter and pager to MainActivity, and attaches a PageSwitchListener. While the
 * QUICK_START_SHOWN preference is false, the quick start dialog opens when the view is created.
 */
package com.valretro.allchodrs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.valretro.allchodrs.R;
import com.valretro.allchodrs.activity.MainActivity;
import com.valretro.allchodrs.adapter.PagerAdapter;
import com.valretro.allchodrs.dialog.QuickStart;
import com.valretro.allchodrs.enums.PageKindEnum;
import com.valretro.allchodrs.listener.PageSwitchListener;
import com.valretro.allchodrs.util.Constants;
import com.valretro.allchodrs.util.StorageUtils;
import com.valretro.allchodrs.view.ParallaxViewPager;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description : Container for pager
 */
public class PagerFragment extends Fragment {

    ParallaxViewPager mViewPager;
    PageSwitchListener pageSwitchListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        View view = inflater.inflate(R.layout.fragment_pager, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT)
        );

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        PagerAdapter pagerAdapter
                = new PagerAdapter(getChildFragmentManager(),
                (MainActivity) getActivity());

        mViewPager = (ParallaxViewPager) view.findViewById(R.id.mainViewPager);
        mViewPager.setAdapter(pagerAdapter);
        // With getMaxPageNum at 3, up to three pages on each side of the current one stay alive,
        // so pages 0 to 3 are all kept even while page 0 shows.
        mViewPager.setOffscreenPageLimit(PageKindEnum.getMaxPageNum());
        mViewPager.setScaleType(ParallaxViewPager.FIT_HEIGHT);
        // Opens on page 0, the number CHOOSER uses.
        mViewPager.setCurrentItem(0);

        ((MainActivity) getActivity()).setPagerAdapter(pagerAdapter);
        ((MainActivity) getActivity()).setPager(mViewPager);
        // The listener gets the adapter and the root view; its removal from EventBus happens in
        // onDestroyView.
        pageSwitchListener = new PageSwitchListener(pagerAdapter, view);
        mViewPager.addOnPageChangeListener(pageSwitchListener);

        if (!StorageUtils.loadBoolPref(Constants.QUICK_START_SHOWN)) {
            new QuickStart(getActivity()).show();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener registered itself with EventBus when the view was made.
        EventBus.getDefault().unregister(pageSwitchListener);
    }
}
