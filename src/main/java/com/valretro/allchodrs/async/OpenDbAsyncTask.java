/*
 * Opens the chord database on a background thread, then on the main thread replaces the activity's
 * container with the pager fragment tagged "pagerFragment". If that fragment transaction throws, a
 * long toast is shown instead and the container is left unchanged.
 */
package com.valretro.allchodrs.async;

import android.os.AsyncTask;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.valretro.allchodrs.App;
import com.valretro.allchodrs.R;
import com.valretro.allchodrs.activity.MainActivity;
import com.valretro.allchodrs.fragment.PagerFragment;
import com.valretro.allchodrs.util.ChordsDatabase;
import com.raizlabs.android.dbflow.config.FlowManager;

public class OpenDbAsyncTask extends AsyncTask<Void, Void, Void> {
    private final MainActivity activity;

    public OpenDbAsyncTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The returned database is discarded. The call exists so that opening it, with any
        // creation or upgrade, happens here rather than on the main thread at the first query.
        FlowManager.getWritableDatabase(ChordsDatabase.class);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        try {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, new PagerFragment(), "pagerFragment")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commit();
        } catch (Exception e) {
            Toast.makeText(App.getInstance(), R.string.error_db_init_failed, Toast.LENGTH_LONG).show();
        }
    }
}
