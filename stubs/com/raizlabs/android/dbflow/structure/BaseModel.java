// Stand-in for DBFlow's BaseModel: a model that saves, updates, deletes and loads itself through
// the table adapter of its class (see FlowManager.getModelAdapter).
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ModelAdapter<BaseModel> getModelAdapter() {
        // The adapter is looked up on every call here, whereas DBFlow's BaseModel caches it in a
        // field.
        return (ModelAdapter) FlowManager.getModelAdapter(getClass());
    }

    public boolean save() {
        return getModelAdapter().save(this);
    }

    public boolean update() {
        return getModelAdapter().update(this);
    }

    public boolean delete() {
        return getModelAdapter().delete(this);
    }
}
