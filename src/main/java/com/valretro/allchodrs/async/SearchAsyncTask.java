package com.valretro.allchodrs.async;

import android.os.AsyncTask;

import com.valretro.allchodrs.adapter.SearchResultAdapter;
import com.valretro.allchodrs.dao.ChordDao;
import com.valretro.allchodrs.enums.SearchType;
import com.valretro.allchodrs.fragment.SearchFragment;
import com.valretro.allchodrs.model.ChordEntity;

import java.util.List;

/**
 * Searches off the main thread, then fills the fragment's existing result adapter and refreshes it
 * on the main thread.
 */
public class SearchAsyncTask extends AsyncTask<String, Void, List<ChordEntity>> {
    SearchFragment fragment;
    SearchResultAdapter resultAdapter;
    ChordDao chordDao;

    public SearchAsyncTask(SearchFragment fragment) {
        this.fragment = fragment;
        // The adapter must already be set on the list, or this cast and later calls fail.
        resultAdapter = (SearchResultAdapter) fragment.getResultsListView().getAdapter();
        chordDao = fragment.getMainActivity().getChordDao();
    }

    @Override
    protected List<ChordEntity> doInBackground(String... params) {
        if (SearchType.NAME.equals(fragment.getActiveSearchType())) {
            // The adapter bound to the list is only filled in onPostExecute, on the main thread.
            return chordDao.searchByName(params[0]);
        } else {
            return chordDao.findAllByCode(params[0]);
        }
    }

    @Override
    protected void onPreExecute() {
        fragment.getResultsListView().smoothScrollToPosition(0);
    }

    @Override
    protected void onPostExecute(List<ChordEntity> chords) {
        // Clears the fragment's reference so a new search can be started.
        fragment.setAsyncTask(null);
        resultAdapter.addAllChords(chords);
        resultAdapter.notifyDataSetChanged();
    }
}
