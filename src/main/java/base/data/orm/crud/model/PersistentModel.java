package base.data.orm.crud.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Base of the app's stored models: save, update, delete, exists and load go through the DBFlow
 * table adapter of the model's class (for Device that is Device_Table).
 */
public class PersistentModel extends BaseModel {
}
