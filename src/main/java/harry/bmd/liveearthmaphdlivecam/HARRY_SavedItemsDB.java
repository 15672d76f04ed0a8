/*
 * Stores saved map items in the SQLite table saveditems, with every value kept as text. open must
 * be called first, because it creates the HARRY_DatabaseMain helper and the writable database that
 * every other method uses. Rows are added one at a time, listed newest first with summary columns,
 * or read singly with all columns, and are deleted by _id. dropTable recreates the empty table,
 * and close releases the helper.
 */
package harry.bmd.liveearthmaphdlivecam;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class HARRY_SavedItemsDB {
    /**
     * The table and column names. dropTable's SQL and the _id clauses spell them out as well, so
     * renaming one means changing both places.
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
     * Returns this so that construction and opening can be chained, as in new
     * HARRY_SavedItemsDB(ctx).open().
     */
    public HARRY_SavedItemsDB open() {
        this.mDbHelper = new HARRY_DatabaseMain(this.mCtx);
        this.mDb = this.mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * The path argument goes into img_string and imgPath into path_type. Coordinates, zoom, tilt
     * and bearing are stored as the strings passed in.
     */
    public long addSavedItem(String name, String path, String imgPath, String timestamp, String gson, String lat, String lng, String zoom, String tilt, String bearing) {
        ContentValues values = new ContentValues();
        values.put(nameColumn, name);
        values.put(imgColumn, path);
        values.put(pathTypeColumn, imgPath);
        values.put(dateColumn, timestamp);
        values.put(gsonColumn, gson);
        values.put(latColumn, lat);
        values.put(lngColumn, lng);
        values.put(zoomColumn, zoom);
        values.put(tiltColumn, tilt);
        values.put(bearingColumn, bearing);
        try {
            // The new row id is returned, or -1 if the insert fails.
            return this.mDb.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_ABORT);
        } catch (SQLException ex) {
            return -1;
        }
    }

    public void close() {
        this.mDbHelper.close();
    }

    /**
     * Returns true only if a row with that _id existed and was removed; a missing id gives false.
     */
    public boolean deleteRow(long rowId) {
        return this.mDb.delete(tableName, "_id=" + rowId, null) > 0;
    }

    /**
     * Deletes every saved row and recreates the schema with no rows.
     */
    public void dropTable() {
        this.mDb.execSQL("DROP TABLE IF EXISTS saveditems");
        this.mDb.execSQL("create table saveditems (_id integer primary key autoincrement, name text, img_string text, path_type text, date_string text, gson_string text, lat text, lng text, zoom text, tilt text, bearing text);");
    }

    /**
     * Leaves out the coordinate and camera columns. Ordering by _id DESC with autoincrement ids
     * puts the most recently added rows first.
     */
    public Cursor fetchAll() {
        String[] columns = {idColumn, nameColumn, imgColumn, pathTypeColumn, dateColumn, gsonColumn};
        return this.mDb.query(tableName, columns, null, null, null, null, "_id DESC");
    }

    /**
     * If no row has this _id, moveToFirst finds nothing and the returned cursor is empty, so
     * callers must check it before reading.
     */
    public Cursor fetchRow(long rowId) {
        String[] columns = {idColumn, nameColumn, imgColumn, pathTypeColumn, dateColumn, gsonColumn, latColumn, lngColumn, zoomColumn, tiltColumn, bearingColumn};
        Cursor mCursor = this.mDb.query(tableName, columns, "_id=" + rowId, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
}
