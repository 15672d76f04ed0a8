/*
 * Stores map and units settings in one SQLite table through a helper-owned writable database. open
 * must be called first, since it creates the helper and the database handle that every other
 * method uses, and close releases them through the helper. Rows are added with an explicit id and
 * read back either all at once or only the row with the highest id. Updates apply to every row at
 * once, and write failures come back as -1 rather than as exceptions.
 */
package harry.bmd.liveearthmaphdlivecam;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class HARRY_SettingsDB {
    /**
     * Column names shared by the statements below; the id passed to addSettings is written into
     * _id.
     */
    final String tableName = "settings",
            idColumn = "_id",
            settingIdColumn = "setting_id",
            settingValueColumn = "setting_value",
            mapModeColumn = "map_mode",
            unitsModeColumn = "units_mode";
    private Context mCtx;
    //database objects
    private HARRY_DatabaseMain mDbHelper;
    private SQLiteDatabase mDb;

    public HARRY_SettingsDB(Context ctx){
        this.mCtx= ctx;
    }

    /**
     * Returns the new row id, or -1 when the insert fails under the abort conflict rule, for
     * example on a constraint violation.
     */
    public long addSettings(int settingId, int mapMode,int unitsMode){
        ContentValues values= new ContentValues();
        values.put(idColumn,settingId);
        values.put(mapModeColumn,mapMode);
        values.put(unitsModeColumn,unitsMode);
        try {
            return mDb.insertWithOnConflict(tableName,null,values,SQLiteDatabase.CONFLICT_ABORT);

        }
        catch (android.database.SQLException e){
            return -1;
        }
    }

    public void close(){
        mDbHelper.close();
    }
    /**
     * Deletes all stored settings and recreates the table. The new _id column is a plain not-null
     * int, not a primary key, so repeated ids are accepted afterwards.
     */
    public void dropTable(){
        mDb.execSQL("DROP TABLE IF EXISTS "+tableName);
        String createString = "create table "+tableName+" ("+idColumn+" int not null, "+mapModeColumn+" int, "+unitsModeColumn+" int);";
        mDb.execSQL(createString);
    }

    public Cursor fetchAll(){
        Cursor cursor = mDb.query(tableName,
                new String[] {mapModeColumn,unitsModeColumn},
                null, null, null, null, null);
        if(cursor == null){
            return cursor;
        }
        //goto first row then test if empty
        cursor.moveToFirst();
        // moveToFirst returns false only for an empty result, in which case the cursor is closed
        // and null is returned. Otherwise the caller gets the cursor on its first row and must
        // close it.
        if(!cursor.moveToFirst()){
            cursor.close();
            return null;
        }
        return cursor;
    }

    public Cursor fetchLastRow() {
        // Sorting by _id descending with a limit of 1 picks the highest id; with ids 1 and 3
        // stored, the row with id 3 is returned.
        Cursor cursor = mDb.query(tableName, new String[]{mapModeColumn, unitsModeColumn},
                null, null, null, null, "_id DESC", "1");
        if(cursor != null && cursor.getCount() >0){
                cursor.moveToFirst();
                return cursor;
        }
        if(cursor != null){
            cursor.close();
        }
        return null;
    }

    public HARRY_SettingsDB open(){
        mDbHelper= new HARRY_DatabaseMain(mCtx);
        mDb= mDbHelper.getWritableDatabase();
        return this;
    }

    public int updateMapMode(int mapMode){
        ContentValues values = new ContentValues();
        values.put(mapModeColumn,mapMode);
        try {
            // A null where clause updates every row, so the result is the number of rows in the
            // table, or -1 on failure.
            return mDb.updateWithOnConflict(tableName,values,null,null,SQLiteDatabase.CONFLICT_ABORT);
        }
        catch(SQLException e){
            return -1;
        }
    }

    /**
     * Same all-rows update as updateMapMode, applied to the units column.
     */
    public int updateUnitsMode(int unitsMode){
        ContentValues values= new ContentValues();
        values.put(unitsModeColumn,unitsMode);
        try{
            return mDb.updateWithOnConflict(tableName,values,null,null,SQLiteDatabase.CONFLICT_ABORT);
        }
        catch (SQLException e){
            return -1;
        }
    }
}
