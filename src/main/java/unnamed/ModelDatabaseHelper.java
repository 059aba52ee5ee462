/*
 * SQLiteOpenHelper that builds its schema from a list of model classes through TableManager:
 * creation makes tables for the given classes, and an upgrade drops and recreates them all,
 * discarding stored rows.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ModelDatabaseHelper extends SQLiteOpenHelper {
    private Class<?>[] modelClasses;
    
    public ModelDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, Class<?>[] classez) {
        super(context, name, factory, version);
        this.modelClasses = classez;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableManager.createTables(db, modelClasses);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        TableManager.dropTables(db, modelClasses);
        onCreate(db);
    }

}
