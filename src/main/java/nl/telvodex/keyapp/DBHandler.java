/*
 * Keeps named TOTP secrets, each with an issuer, in one SQLite table that is created on first
 * open. The table is dropped and rebuilt whenever the schema version rises, so an upgrade discards
 * every stored entry. Callers add entries, and change or delete them by row id. listDatabase reads
 * entries sorted by name into TotpActivity.node_list from index 0, and countDatabase caps its
 * count at SharedInfo.maxTotpCodesSupported the same way. Several methods close the connection
 * after writing, and later calls reopen it through getWritableDatabase.
 */
package nl.telvodex.keyapp;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHandler extends SQLiteOpenHelper {
    /**
     * Raising this above the installed version makes onUpgrade drop the table, losing all stored
     * secrets.
     */
    private static final int    DB_VERSION     = 2;
    private static final String DB_NAME        = "txKeyAppDb";
    private static final String TABLE_NAME     = "totpSecrets";
    private static final String ID_COL         = "id";
    private static final String NAME_COL       = "name";
    private static final String SECRET_COL     = "totpSecret";
    private static final String ISSUER_COL     = "totpIssuer";
    /**
     * Written only by addTotpCode; no query in this class reads it back.
     */
    private static final String SPARE_COL      = "spare";
    private static final String TAG            = "DBHandler"; // For debugging

    public DBHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        SharedInfo.Debuglog(TAG, "onCreate");
        createDatabase(db);
    }

    /**
     * IF NOT EXISTS lets this run on a database that already has the table. AUTOINCREMENT stops
     * ids of deleted rows from being reused, so an id held by a caller never points at a newer
     * entry.
     */
    public void createDatabase (SQLiteDatabase db) {
        String query =
                "CREATE TABLE IF NOT EXISTS " +
                        TABLE_NAME +
                        " (" +
                        ID_COL + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        NAME_COL + " TEXT, " +
                        SECRET_COL + " TEXT, " +
                        ISSUER_COL + " TEXT, " +
                        SPARE_COL + " TEXT);";
        SharedInfo.Debuglog(TAG, "createDatabase" + query);
        db.execSQL(query);
    }

    /**
     * Removes the row with this id; an unknown id removes nothing and raises no error.
     */
    public void deleteTotpCode(int codeId) {
        String query ="DELETE FROM " + TABLE_NAME + " WHERE " + ID_COL + "=" +codeId + ";";
        SharedInfo.Debuglog(TAG, "deleteTotpCode" +query);

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query);
    }

    /**
     * Overwrites name, secret and issuer of the row with this id and leaves the spare column as it
     * was.
     */
    public void modifyTotpCode(int codeId, String name, String secret, String issuer) {

        // Only the id is formatted into the text; name, secret and issuer are bound as parameters,
        // so quotes in them need no escaping.
        String query = String.format("UPDATE %s SET %s=?, %s=?, %s=? WHERE %s=%d;",
            // UPDATE
            TABLE_NAME,
            // SET
            NAME_COL,
            SECRET_COL,
            ISSUER_COL,
            // WHERE
            ID_COL,     codeId);
        SharedInfo.Debuglog(TAG, "modifyTotpCode" +query);

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query, new Object[] { name, secret, issuer });
    }

    /**
     * Counts rows by stepping the cursor and stops at SharedInfo.maxTotpCodesSupported. For
     * example, with a limit of 10 and 12 stored rows it returns 10, the same number of entries
     * listDatabase loads.
     */
    public int countDatabase() {
        int result = 0;
        SharedInfo.Debuglog(TAG, "countDatabase");
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursorTotpCodes = db.query(TABLE_NAME,
                new String[] { ID_COL, NAME_COL, SECRET_COL },
                null, null, null, null, null);
        while (cursorTotpCodes.moveToNext() && result < SharedInfo.maxTotpCodesSupported) {
            result++;
        }
        SharedInfo.Debuglog(TAG, "listDatabase" +result);
        cursorTotpCodes.close();
        return result;
    }

    /**
     * Loads up to maxTotpCodesSupported entries into TotpActivity.node_list, sorted by name
     * without regard to case. Slots past the last row read are not cleared, so they keep what an
     * earlier call put there.
     */
    public void listDatabase() {
        SharedInfo.Debuglog(9, TAG, "listDatabase()");
        SQLiteDatabase db = this.getWritableDatabase();
        // below we are creating a cursor with query to read data from database.
        Cursor cursorTotpCodes = db.query(TABLE_NAME,
                new String[] { ID_COL, NAME_COL, SECRET_COL, ISSUER_COL },
                null, null, null, null, NAME_COL + " COLLATE NOCASE ASC");
        StringBuilder log = new StringBuilder();

        log.append("\n\n");
        int i = 0;
        while (cursorTotpCodes.moveToNext() && i < SharedInfo.maxTotpCodesSupported) {
            @SuppressLint("Range") int id        = cursorTotpCodes.getInt(cursorTotpCodes.getColumnIndex(ID_COL));
            @SuppressLint("Range") String name   = cursorTotpCodes.getString(cursorTotpCodes.getColumnIndex(NAME_COL));
            @SuppressLint("Range") String secret = cursorTotpCodes.getString(cursorTotpCodes.getColumnIndex(SECRET_COL));
            @SuppressLint("Range") String issuer = cursorTotpCodes.getString(cursorTotpCodes.getColumnIndex(ISSUER_COL));
            log.append("id=");
            log.append(id);
            log.append("   name=");
            log.append(name);
            log.append("   secret=");
            // Asterisks stand in for the secret so the log never holds the stored value.
            log.append("***");
            log.append("   issuer=");
            log.append(issuer);
            log.append(" \n");
            // Index i follows the sorted order, so node_list positions match name order, not row
            // ids.
            TotpActivity.node_list[i] = new TotpActivity.totp_nodes(id,name,secret,issuer);
            i++;
        }
        SharedInfo.Debuglog(9,TAG, "listDatabase" + log);
        cursorTotpCodes.close();
   }

    /**
     * For each distinct secret, keeps only the row with the smallest rowid (the earliest inserted)
     * and deletes the rest, even when name or issuer differ. Errors are logged and not passed on.
     */
    public void deleteDouble() {
        SharedInfo.Debuglog(TAG, "deleteDouble");
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE rowid NOT IN (SELECT MIN(rowid) FROM totpSecrets GROUP BY totpSecret);");
            db.close();
        }
        catch (Exception e) {
            SharedInfo.Debuglog(TAG, "deleteDouble exception\n" + e);
        }
    }

    /**
     * Inserts a new row whose id SQLite assigns. Nothing here checks for an existing secret;
     * deleteDouble can remove such repeats later.
     */
    public void addTotpCode(String name, String secret, String issuer, String spare){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(NAME_COL, name);
        values.put(SECRET_COL, secret);
        values.put(ISSUER_COL, issuer);
        values.put(SPARE_COL, spare);

        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    public void copyDatabaseForDocuOnly() {
        SharedInfo.Debuglog(TAG, "copyDatabase");
        SQLiteDatabase db = this.getWritableDatabase();
        // A plain CREATE TABLE fails when the copy table already exists, so a second call throws
        // to the caller.
        db.execSQL( "CREATE TABLE "+TABLE_NAME+"Copy AS SELECT * FROM " + TABLE_NAME);
        db.close();
    }

    /**
     * An upgrade discards all rows instead of migrating them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SharedInfo.Debuglog(TAG,"onUpgrade version" + oldVersion + " to " + newVersion);
        clearDatabase(db);
    }

    /**
     * Drops the table and rebuilds it empty through onCreate. It uses the database it is handed,
     * because onUpgrade must not reopen the helper it is running inside.
     */
    public void clearDatabase(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Overload for callers outside the open or upgrade steps; it opens the writable database
     * first.
     */
    public void clearDatabase() {
        clearDatabase(this.getWritableDatabase());
    }
}
