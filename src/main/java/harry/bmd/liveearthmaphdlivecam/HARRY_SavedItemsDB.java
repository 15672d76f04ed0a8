package harry.bmd.liveearthmaphdlivecam;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class HARRY_SavedItemsDB {
    /**
     * These names match the string literals used in the queries below. Renaming one means changing
     * both places.
     */
    final String bearingColumn = "bearing";
    final String dateColumn = "date_string";
    final String gsonColumn = "gson_string";
    final String idColumn = "_id";
    final String imgColumn = "img_string";
    final String latColumn = "lat";
    final String lngColumn = "lng";
    private Context mCtx;
    private SQLiteDatabase mDb;
    private HARRY_DatabaseMain mDbHelper;
    final String nameColumn = "name";
    final String pathTypeColumn = "path_type";
    final String tableName = "saveditems";
    final String tiltColumn = "tilt";
    final String zoomColumn = "zoom";

    public HARRY_SavedItemsDB(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * open() must be called before any other method, because mDb is only set here.
     */
    public HARRY_SavedItemsDB open() {
        this.mDbHelper = new HARRY_DatabaseMain(this.mCtx);
        this.mDb = this.mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * path is stored in img_string and imgPath in path_type. Callers must pass arguments in this
     * order.
     */
    public long addSavedItem(String name, String path, String imgPath, String timestamp, String gson, String lat, String lng, String zoom, String tilt, String bearing) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("img_string", path);
        values.put("path_type", imgPath);
        values.put("date_string", timestamp);
        values.put("gson_string", gson);
        values.put("lat", lat);
        values.put("lng", lng);
        values.put("zoom", zoom);
        values.put("tilt", tilt);
        values.put("bearing", bearing);
        try {
            // 2 is SQLiteDatabase.CONFLICT_ABORT. The new row id is returned, or -1 if the insert
            // fails.
            return this.mDb.insertWithOnConflict("saveditems", null, values, 2);
        } catch (SQLException ex) {
            return -1;
        }
    }

    public void close() {
        this.mDbHelper.close();
    }

    public boolean deleteRow(long rowId) {
        // Returns true only if at least one row matched the id.
        return this.mDb.delete("saveditems", "_id=" + rowId, null) > 0;
    }

    /**
     * All saved rows are lost. The table is recreated empty with the same schema, and _id is
     * autoincrement.
     */
    public void dropTable() {
        this.mDb.execSQL("DROP TABLE IF EXISTS saveditems");
        this.mDb.execSQL("create table saveditems (_id integer primary key autoincrement, name text, img_string text, path_type text, date_string text, gson_string text, lat text, lng text, zoom text, tilt text, bearing text);");
    }

    public Cursor fetchAll() {
        SQLiteDatabase db = this.mDb;
        String[] columns = {"_id", "name", "img_string", "path_type", "date_string", "gson_string"};
        // Newest rows come first. lat, lng, zoom, tilt and bearing aren't included; fetchRow
        // returns those.
        return db.query("saveditems", columns, null, null, null, null, "_id DESC");
    }

    public Cursor fetchRow(long rowId) {
        SQLiteDatabase db = this.mDb;
        String[] columns = {"_id", "name", "img_string", "path_type", "date_string", "gson_string", "lat", "lng", "zoom", "tilt", "bearing"};
        Cursor mCursor = db.query("saveditems", columns, "_id=" + rowId, null, null, null, null);
        if (mCursor != null) {
            // When no row matches, moveToFirst returns false and the cursor is empty. The caller
            // must check this and close the cursor.
            mCursor.moveToFirst();
        }
        return mCursor;
    }
}
