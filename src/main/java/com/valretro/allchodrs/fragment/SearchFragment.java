/*
 * Searches chords by name or by shape, with two toggles choosing the mode. Each change to the name
 * field runs a new SearchAsyncTask, cancelling the previous one, and logs the query with the
 * active mode; an empty query just clears the results. Shape input is handled by
 * SearchByShapeHelper, which also receives the settings events forwarded here while the fragment
 * is started. Switching mode resets that mode's input and clears the results.
 */
package com.valretro.allchodrs.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.valretro.allchodrs.R;
import com.valretro.allchodrs.adapter.SearchResultAdapter;
import com.valretro.allchodrs.async.SearchAsyncTask;
import com.valretro.allchodrs.dialog.TipTextDialog;
import com.valretro.allchodrs.enums.PageKindEnum;
import com.valretro.allchodrs.enums.SearchType;
import com.valretro.allchodrs.model.events.SettingsUpdate;
import com.valretro.allchodrs.util.DisplayUtils;
import com.valretro.allchodrs.util.FirebaseLogger;
import com.valretro.allchodrs.util.InputUtils;
import com.valretro.allchodrs.util.SearchByShapeHelper;
import com.valretro.allchodrs.util.StorageUtils;
import com.valretro.allchodrs.view.CustomCheckedTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description : Browsing and searching by chord name or shape.
 * One page in main viewpager.
 */
public class SearchFragment extends AbstractPageFragment {

    private CustomCheckedTextView chckByName;
    private CustomCheckedTextView chckByShape;
    private View viewByName;
    private View viewByShape;
    private View clearButton;

    private EditText searchInput;
    private ListView resultsListView;

    private SearchResultAdapter resultAdapter;

    /**
     * Holds the latest search task so the next query can cancel it; null until a task is set.
     */
    private SearchAsyncTask asyncTask = null;

    private SearchByShapeHelper searchByShapeHelper;

    /**
     * Null before the first selectSearchType call and right after initFragment resets it;
     * otherwise the last selected mode.
     */
    private SearchType activeSearchType;

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);

        pageKind = PageKindEnum.SEARCH;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The pager can mark the page visible before attaching it; the tip then waits for the
        // next time.
        if (isVisibleToUser && getActivity() != null) {
            // The tip appears each time the page becomes visible until the TIP_SEARCH preference
            // reads true.
            if (!StorageUtils.loadBoolPref(TipTextDialog.TIP_SEARCH)) {
                new TipTextDialog(getActivity(), TipTextDialog.TIP_SEARCH).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        View view = inflater.inflate(R.layout.fragment_search, null);

        chckByName = (CustomCheckedTextView) view.findViewById(R.id.chck_by_name);
        chckByShape = (CustomCheckedTextView) view.findViewById(R.id.chck_by_shape);
        viewByName = view.findViewById(R.id.v_by_name);
        viewByShape = view.findViewById(R.id.v_by_shape);
        searchInput = (EditText) view.findViewById(R.id.et_search_chord_name);
        clearButton = view.findViewById(R.id.btn_search_clear);
        resultsListView = (ListView) view.findViewById(R.id.lv_search_results);

        resultAdapter = new SearchResultAdapter(activity, R.layout.search_result_adapter_item,
                new ArrayList<>());
        resultsListView.setAdapter(resultAdapter);

        searchByShapeHelper = new SearchByShapeHelper(viewByShape, this);

        // Runs before initListeners, so the setText("") inside selectSearchType fires no text
        // watcher and starts no search at creation.
        initFragment();

        initListeners(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bottom padding clears the navigation bar; the base class has already added the status
        // bar padding at the top.
        resultsListView.setPadding(resultsListView.getPaddingLeft(),
                resultsListView.getPaddingTop(), resultsListView.getPaddingRight(),
                DisplayUtils.getNavBarHeight());
    }

    public void initFragment() {
        InputUtils.hideSoftKeyboard(searchInput);
        // Cleared first so selectSearchType(NAME) does not return early when NAME was already
        // active, and the view is fully reset.
        activeSearchType = null;
        selectSearchType(SearchType.NAME);
    }

    private void initListeners(View view) {
        chckByName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectSearchType(SearchType.NAME);
            }
        });
        chckByShape.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectSearchType(SearchType.SHAPE);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                searchInput.requestFocus();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateResults(s.toString());
            }
        });

        InputUtils.setHideKeyboardListener(view);
        InputUtils.setHideKeyboardListener(resultsListView);
    }

    private void selectSearchType(SearchType type) {
        // Tapping the already active mode does nothing, so its input and results are kept.
        if (type.equals(activeSearchType)) {
            return;
        }
        if (type.equals(SearchType.NAME)) {
            chckByShape.setChecked(false);
            chckByShape.setTextColor(activity.getResources().getColor(R.color.white));
            viewByShape.setVisibility(View.GONE);

            chckByName.setChecked(true);
            chckByName.setTextColor(activity.getResources().getColor(R.color.green));
            viewByName.setVisibility(View.VISIBLE);

            // Once the watcher is attached, this empty text triggers updateResults(""), which
            // cancels any running task and clears the results.
            searchInput.setText("");
            searchInput.clearFocus();

        } else {
            chckByName.setChecked(false);
            chckByName.setTextColor(activity.getResources().getColor(R.color.white));
            viewByName.setVisibility(View.GONE);

            chckByShape.setChecked(true);
            chckByShape.setTextColor(activity.getResources().getColor(R.color.green));
            viewByShape.setVisibility(View.VISIBLE);
            // Shape input is reset through the helper; the name field text is left as it was.
            searchByShapeHelper.resetView();
        }
        InputUtils.hideSoftKeyboard(searchInput);
        // Results are cleared on every mode switch, since they belong to the previous mode.
        resultAdapter.clearAndNotify();
        // Set last, after the view changes, so the early-return check above sees the new mode on
        // the next call.
        activeSearchType = type;
    }

    public void updateResults(String query) {
        if (asyncTask != null) {
            // The earlier task is cancelled without interrupting it; it may still be running when
            // the new one starts, but its results are not shown.
            asyncTask.cancel(false);
        }
        // The cancel above runs before this check, so clearing the text also stops a pending
        // search.
        if (query.isEmpty()) {
            resultAdapter.clearAndNotify();
            return;
        }

        // One task per query: typing "Am" runs one for "A" and then one for "Am", and the first is
        // cancelled.
        asyncTask = new SearchAsyncTask(this);
        asyncTask.execute(query);
        // Logging is skipped while no mode is active.
        if (activeSearchType != null) {
            FirebaseLogger.getEventLogger().logSearch(activeSearchType, query);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSettingsSet(SettingsUpdate e) {
        // Settings changes are passed on to the shape helper, which owns the shape view.
        searchByShapeHelper.onSettingsSet(e);
    }

    //-----Getters and setters -----//

    public void setAsyncTask(SearchAsyncTask asyncTask) {
        // Replaces the task that the next updateResults call will cancel.
        this.asyncTask = asyncTask;
    }

    public ListView getResultsListView() {
        return resultsListView;
    }

    public SearchType getActiveSearchType() {
        return activeSearchType;
    }
}
