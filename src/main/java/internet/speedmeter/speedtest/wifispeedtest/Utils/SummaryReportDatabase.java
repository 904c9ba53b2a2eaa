/*
 * SQLite helper for two tables. One holds speed-test summaries (date, network name, download,
 * upload, ping); the other holds package names. Summary rows are only added and listed, newest
 * first. Package rows can be added, listed, checked by name and deleted by name. clearTable
 * empties both tables. Every method opens the database through getWritableDatabase, so callers
 * need no setup beyond constructing the helper.
 */
package internet.speedmeter.speedtest.wifispeedtest.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import internet.speedmeter.speedtest.wifispeedtest.Model.DataModel;

import java.util.ArrayList;

public class SummaryReportDatabase extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on existing installs, and that drops every stored
     * row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "summary_report";

    //Table Name
    private static final String TABLE_SUMMARY_RECORDS = "SummaryTable";
    private static final String TABLE_INTERNET_RECORDS = "InternetTable";

    //Columns
    private static final String KEY_ID = "id";
    private static final String KEY_NETWORK_DATE = "networkdate";
    private static final String KEY_NETWORK_NAME = "networkname";
    private static final String KEY_NETWORK_DOWNLOAD = "downloadspeed";
    private static final String KEY_NETWORK_UPLOAD = "uploadspeed";
    private static final String KEY_NETWORK_PING = "pingspeed";

    private static final String INTERNET_KEY_ID = "internet_id";
    private static final String INTERNET_KEY_PACKNAME = "packname";

    public SummaryReportDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All speed values are stored as TEXT, so callers must pass already formatted strings, and
        // the database does no numeric sorting or math on them.
        String create = "CREATE TABLE IF NOT EXISTS " + TABLE_SUMMARY_RECORDS + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_NETWORK_DATE + " TEXT," + KEY_NETWORK_NAME + " TEXT," + KEY_NETWORK_DOWNLOAD + " TEXT," + KEY_NETWORK_UPLOAD   + " TEXT," + KEY_NETWORK_PING + " TEXT )";
        String INTERNET_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_INTERNET_RECORDS + "(" + INTERNET_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + INTERNET_KEY_PACKNAME + " TEXT )";

        db.execSQL(create);
        db.execSQL(INTERNET_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading keeps no data: both tables are dropped and then rebuilt empty by onCreate.
        String summary = "DROP TABLE IF EXISTS " + TABLE_SUMMARY_RECORDS;
        String internet = "DROP TABLE IF EXISTS " + TABLE_INTERNET_RECORDS;
        db.execSQL(summary);
        db.execSQL(internet);
        onCreate(db);
    }

    /**
     * Summary Tab Record Section
     */
    public void addSUMMARYdata(String date, String name,String download, String upload, String ping) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NETWORK_DATE, date);
        values.put(KEY_NETWORK_NAME, name);
        values.put(KEY_NETWORK_DOWNLOAD, download);
        values.put(KEY_NETWORK_UPLOAD, upload);
        values.put(KEY_NETWORK_PING, ping);
        db.insert(TABLE_SUMMARY_RECORDS, null, values);
        // Closing here means the next call reopens the database through getWritableDatabase.
        db.close();
    }

    public ArrayList<DataModel> getSUMMARYdata() {
        ArrayList<DataModel> modelArrayList = new ArrayList<DataModel>();
        // AUTOINCREMENT ids only grow, so ordering by id DESC puts the most recently added summary
        // first.
        String selectQuery = "SELECT  * FROM " + TABLE_SUMMARY_RECORDS+" ORDER BY "+KEY_ID+" DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst is false on an empty table, so the caller gets an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                DataModel model = new DataModel();
                model.setSummaryId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                model.setSummaryDate(cursor.getString(cursor.getColumnIndex(KEY_NETWORK_DATE)));
                model.setSummaryName(cursor.getString(cursor.getColumnIndex(KEY_NETWORK_NAME)));
                model.setSummaryDownloadSpeed(cursor.getString(cursor.getColumnIndex(KEY_NETWORK_DOWNLOAD)));
                model.setSummaryUploadSpeed(cursor.getString(cursor.getColumnIndex(KEY_NETWORK_UPLOAD)));
                model.setSummaryPingSpeed(cursor.getString(cursor.getColumnIndex(KEY_NETWORK_PING)));
                modelArrayList.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return modelArrayList;
    }
    /**END**/


    /**
     * Internet Tab Record Section
     */

    public void addINTERNETdata(String packName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(INTERNET_KEY_PACKNAME, packName);
        db.insert(TABLE_INTERNET_RECORDS, null, values);
        db.close();
    }

    public ArrayList<DataModel> getINTERNETdata() {
        ArrayList<DataModel> modelArrayList = new ArrayList<DataModel>();
        // There is no ORDER BY here, so rows come back in whatever order SQLite returns them.
        String selectQuery = "SELECT  * FROM " + TABLE_INTERNET_RECORDS;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DataModel model = new DataModel();
                model.setInternetId(cursor.getInt(cursor.getColumnIndex(INTERNET_KEY_ID)));
                model.setPackInternet(cursor.getString(cursor.getColumnIndex(INTERNET_KEY_PACKNAME)));
                modelArrayList.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return modelArrayList;
    }

    public boolean selectOneRecord(String name) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The name is passed as a bound argument, not spliced into the SQL. String.valueOf turns a
        // null name into the text "null", which only matches a stored "null".
        Cursor cursor = db.rawQuery("select * from " + TABLE_INTERNET_RECORDS + " where " + INTERNET_KEY_PACKNAME + "=?", new String[]{String.valueOf(name)});
        // The loop body returns on the first row it finds, so it acts as an if: the result is true
        // when at least one matching row exists.
        while (cursor.moveToNext())
        {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public void deleteINTERNETdata(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The package-name column is not unique, so this deletes every duplicate row with that
        // name, and it does nothing when there is no match.
        db.execSQL("delete from " + TABLE_INTERNET_RECORDS + " where " + INTERNET_KEY_PACKNAME + "=?", new Object[]{String.valueOf(name)});
    }
    /**END**/

    public void clearTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting rows keeps both tables and their AUTOINCREMENT counters, so ids added
        // afterwards continue above the old ones instead of restarting at 1.
        db.execSQL("delete from " + TABLE_SUMMARY_RECORDS);
        db.execSQL("delete from " + TABLE_INTERNET_RECORDS);
    }
}
