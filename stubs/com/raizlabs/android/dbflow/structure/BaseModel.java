// Stand-in for DBFlow (not served by any registry here): a small working replacement doing real
// SQLite work through android.database.sqlite, with only the members that All Chords calls.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * A model that saves and deletes itself through its table adapter.
 */
public class BaseModel {

    public boolean save() {
        return adapter().save(this);
    }

    public boolean delete() {
        return adapter().delete(this);
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }
}
