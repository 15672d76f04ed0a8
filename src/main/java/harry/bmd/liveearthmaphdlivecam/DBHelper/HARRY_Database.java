package harry.bmd.liveearthmaphdlivecam.DBHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * Helper over a cam table that is already in the file named DBNAME. onCreate and onUpgrade do
 * nothing, so no table is ever built or changed here.
 */
public class HARRY_Database extends SQLiteOpenHelper {

    public static final String DBNAME = "cam_final.db";
    public static final String DBLOCATION = "/data/data/harry.bmd.liveearthmaphdlivecam/databases/";
    private Context mContext;
    private SQLiteDatabase mDatabase;
    String TABLE_NAME = "cam";
    String area_name = "area_name";
    String id = "id";
    String video_url = "video_url";
    String lat = "lat";
    String longtitude = "longtitude";
    String fav = "fav";
    String category = "category";

    public HARRY_Database(Context context) {
        // Version 1. Since onUpgrade is empty, raising this number would not alter the schema.
        super(context, DBNAME, null, 1);
        this.mContext = context;
    }

    // Do Nothing
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    // Do Nothing
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Runs on every open, so the helper's connection never stays in write-ahead logging mode.
        db.disableWriteAheadLogging();
    }

    /**
     * Opens a second connection into mDatabase, apart from the helper's own. It returns early if
     * that connection is already open. The queries below use the helper's connection, not this
     * one.
     */
    public void openDatabase() {
        String dbPath = mContext.getDatabasePath(DBNAME).getPath();
        if (mDatabase != null && mDatabase.isOpen()) {
            return;
        }
        mDatabase = SQLiteDatabase.openDatabase(dbPath, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
    }

    // Get Latitude Longitude to put google marker on Map
    // Input Nothing : Output Lat Lng Id Database
    public Cursor getLatLongMarker() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Columns come back in the order lat, longtitude, id, video_url. Readers that use column
        // positions depend on this order.
        return db.rawQuery("SELECT " + lat + "," + longtitude + ","
                + id + "," + video_url + " FROM '" + TABLE_NAME + "'", null);
    }

    // When user click on marker, app will search url and other info through Lat & Long
    // Input : Latitude and Longitude (String Format)
    // Output : Video_url, Category, Area_name
    public Cursor getUrlAreaNameFromLatLong(String lat_value, String longi_value) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] fields = new String[]{video_url, area_name, category};
        // Matching is an exact text comparison. Callers must pass coordinates in the same text
        // form as the stored values.
        return db.query(TABLE_NAME, fields, lat + "=? AND "
                + longtitude + "=?", new String[]{lat_value,longi_value}, null, null, null, null);
    }

    // Get All Cams info
    // Input : Nothing
    // Output All Cams Info
    public Cursor getAllCams() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("SELECT " + id + "," + category + "," + area_name + "," + video_url + "," + lat + "," + longtitude + "," + fav + " FROM '" + TABLE_NAME + "'", null);
    }

    // Get All Category to list them up
    // Input : Nothing
    // Output : All Category
    public Cursor getAllCategory() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns one row per distinct category value.
        return db.rawQuery("SELECT DISTINCT " + category + " FROM '" + TABLE_NAME + "'", null);
    }

    // When user click on available category, this function list them up
    // Input : Category name
    // Output : Category Data
    public Cursor getCategoryCam(String categoires) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] fields = new String[]{id, video_url, area_name, category, lat, longtitude, fav};
        return db.query(TABLE_NAME, fields, category + "=?", new String[]{categoires}, null, null, null, null);
    }

    // This Function get all Data to list them up
    // Input : Nothing
    // Output : All Data List
    public Cursor getList() {
        SQLiteDatabase db = this.getWritableDatabase();
        //Cursor for getting data from SQLite Database
        return db.rawQuery("SELECT * FROM `cam` order by " + area_name + " asc", null);
    }

    // This Function get favourite list
    // Input : Nothing
    // Output : Favourite List
    public Cursor getFavourite() {
        SQLiteDatabase db = this.getWritableDatabase();
        //Cursor for getting data from SQLite Database
        return db.rawQuery("SELECT * FROM '" + TABLE_NAME + "' WHERE fav='1'", null);
    }

    // This function will work when user click on asterisk icon, based on this function
    // it will put data in database and make them favourite
    public void getUpdateFav(String area, String vid_url, String lat, String longi, String cat, String fav, int id) {
        // Overwrites every column of the row whose id matches. If no id matches, nothing changes.
        SQLiteDatabase db = this.getWritableDatabase();

        String sql = "UPDATE cam SET area_name=?, video_url=?,lat=?,longtitude=?,category=?, fav=? WHERE id=?";
        SQLiteStatement statement = db.compileStatement(sql);

        statement.bindString(1, area);
        statement.bindString(2, vid_url);
        statement.bindString(3, lat);
        statement.bindString(4, longi);
        statement.bindString(5, cat);
        statement.bindString(6, fav);
        statement.bindDouble(7, id);
        statement.execute();
        statement.close();
        // Closes the helper's shared connection. The next get...Database call opens a new one.
        db.close();
    }
}
