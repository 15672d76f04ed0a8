package harry.bmd.liveearthmaphdlivecam;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the settings and saveditems tables, created with the same columns as the dropTable()
 * methods of HARRY_SettingsDB and HARRY_SavedItemsDB.
 */
public class HARRY_DatabaseMain extends SQLiteOpenHelper {

    public static final String DBNAME = "harry_main.db";

    public HARRY_DatabaseMain(Context context) {
        super(context, DBNAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table settings (_id int not null, map_mode int, units_mode int);");
        db.execSQL("create table saveditems (_id integer primary key autoincrement, name text, img_string text, path_type text, date_string text, gson_string text, lat text, lng text, zoom text, tilt text, bearing text);");
    }

    // Do Nothing
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
