package com.valretro.allchodrs.async;

import android.os.AsyncTask;

import com.valretro.allchodrs.adapter.SearchResultAdapter;
import com.valretro.allchodrs.dao.ChordDao;
import com.valretro.allchodrs.enums.SearchType;
import com.valretro.allchodrs.fragment.SearchFragment;

/**
 * Fills the fragment's existing result adapter from a search string and refreshes it on the main
 * thread.
 */
public class SearchAsyncTask extends AsyncTask<String, Void, Void> {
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
    protected Void doInBackground(String... params) {
        if (SearchType.NAME.equals(fragment.getActiveSearchType())) {
            // The adapter is filled from the worker thread, and the list is only told about it in
            // onPostExecute.
            resultAdapter.addAllChords(chordDao.searchByName(params[0]));
        } else {
            resultAdapter.addAllChords(chordDao.findAllByCode(params[0]));
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        fragment.getResultsListView().smoothScrollToPosition(0);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Clears the fragment's reference so a new search can be started.
        fragment.setAsyncTask(null);
        resultAdapter.notifyDataSetChanged();
    }
}
