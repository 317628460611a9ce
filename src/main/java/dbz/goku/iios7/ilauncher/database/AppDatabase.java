/*
 * Keeps launcher state in SQLite: key/value settings in appsetting, home-screen tiles in
 * APP_TILE_INFO and folder children in FOLDER_INFO. open must run before any other method, since
 * it creates the helper and the db handle they all use. Settings are copied into the static
 * AppSettings.settingsCache, which saveSetting refreshes after every write. saveLayout rewrites
 * both tile tables and links each folder tile to its children with a random UUID in FOLDER_ID,
 * which loadTiles follows when reading. saveLayout leaves the database closed when it returns.
 */
package dbz.goku.iios7.ilauncher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import dbz.goku.iios7.ilauncher.model.AppItem;
import dbz.goku.iios7.ilauncher.util.AppSettings;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppDatabase {

    private final Context context;
    private OpenHelper helper;
    /**
     * Shared handle for every query. It is null until open runs, and it is closed again once
     * saveLayout finishes.
     */
    private SQLiteDatabase db;

    /**
     * Empties all three tables and reseeds the six defaults, the same as seedSettings except that
     * IS_RATING_DONE becomes '1'. The statements run without a transaction, and settingsCache is
     * not reloaded here.
     */
    public void resetDatabase() {
        db.execSQL("delete from FOLDER_INFO");
        db.execSQL("delete from APP_TILE_INFO");
        db.execSQL("delete from appsetting");
        db.execSQL("insert into appsetting(app_key,app_val) values('WALLPAPER','wallpaper2')");
        db.execSQL("insert into appsetting(app_key,app_val) values('openAppFirstTime','1')");
        db.execSQL("insert into appsetting(app_key,app_val) values('APP_RATER_RUNNING_INDEX','1')");
        db.execSQL("insert into appsetting(app_key,app_val) values('APP_RATER_TARGET_INDEX','4')");
        db.execSQL("insert into appsetting(app_key,app_val) values('IS_RATING_DONE','1')");
        db.execSQL("insert into appsetting(app_key,app_val) values('IS_ADD_COUNT_REACHED','1')");
    }

    public AppDatabase(Context _context) {
        context = _context;
    }

    /**
     * getWritableDatabase runs OpenHelper.onCreate on first use, or onUpgrade when the stored
     * version is below 71. Returning this allows new AppDatabase(context).open().
     */
    public AppDatabase open() {
        helper = new OpenHelper(context);
        db = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closing the helper also closes db, so open is needed again before further queries.
        helper.close();
    }

    /**
     * Rebuilds the cache from every appsetting row. If one key has rows with different values, the
     * last row read wins in the map. With an empty table, isAfterLast is already true after
     * moveToFirst, so the cache ends up empty.
     */
    public void loadSettings() {
        String[] columns = {"app_key", "app_val"};
        Cursor cursor = db.query(true, "appsetting", columns, null, null, null, null, null, null);
        // Cleared first so that keys deleted from the table do not linger in the cache.
        AppSettings.settingsCache.clear();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AppSettings.settingsCache.put(cursor.getString(0), cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Inserts a row when the key is absent; otherwise it updates every row with that key. It then
     * reloads the whole cache. Example: saveSetting("WALLPAPER", "wallpaper3") on a seeded
     * database takes the update branch.
     */
    public void saveSetting(String key, String val) {
        String key1 = "app_key";
        String val1 = "app_val";
        String[] columns = {key1, val1};
        Cursor cursor = db.query(true, "appsetting", columns, key1 + "=?", new String[]{String.valueOf(key)}, null, null, null, null);
        cursor.moveToFirst();
        // Sentinel kept when the cursor has no rows, which selects the insert branch.
        String _key = "NOT_FOUND";
        while (!cursor.isAfterLast()) {
            _key = cursor.getString(0);
            cursor.moveToNext();
        }
        cursor.close();
        ContentValues values = new ContentValues();
        if (_key.equals("NOT_FOUND")) {
            values.put(key1, key);
            values.put(val1, val);
            db.insert("appsetting", null, values);
        } else {
            values.put(val1, val);
            db.update("appsetting", values, key1 + " = ?", new String[]{String.valueOf(key)});
        }
        loadSettings();
    }

    /**
     * Returns the tiles whose IS_BOTTOM_LAYOUT text equals the argument, ordered by SEQ_NO, or
     * null when none match. saveLayout stores "true" or "false" there. isReserved is set only when
     * the argument is exactly "true".
     */
    public List<AppItem> loadTiles(String isBottomView) {
        String key1 = "PACKAGE_NAME";
        String val1 = "APP_NAME";
        String val2 = "SEQ_NO";
        String val3 = "IS_BOTTOM_LAYOUT";
        String val4 = "APP_TYPE";
        String val5 = "FOLDER_ID";
        List<AppItem> dbItems = null;
        // Cursor indexes follow this array: AppItem's type receives APP_TYPE ("SIMPLE" or
        // "FOLDER"), appName receives APP_NAME and packageName receives PACKAGE_NAME.
        String[] columns = {val2, val4, val1, key1, val3, val5};
        Cursor cursor = db.query(true, "APP_TILE_INFO", columns, val3 + "=?", new String[]{String.valueOf(isBottomView)}, null, null, val2 + " ASC", null);
        if (cursor.getCount() != 0) {
            dbItems = new LinkedList<AppItem>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AppItem nextObject = new AppItem();
                // SEQ_NO is read as a long and converted to an Integer through its decimal text. A
                // value outside int range throws NumberFormatException.
                nextObject.setOrder(Integer.valueOf(String.valueOf(cursor.getLong(0))));
                String typeVal = cursor.getString(1);
                nextObject.setType(typeVal);
                nextObject.setAppName(cursor.getString(2));
                nextObject.setPackageName(cursor.getString(3));
                if (isBottomView.equals("true")) {
                    nextObject.setReserved(true);
                } else {
                    nextObject.setReserved(false);
                }
                // Tiles saved with a type other than SIMPLE or FOLDER have a NULL APP_TYPE, so
                // this check keeps equals from being called on null.
                if (typeVal != null) {
                    if (typeVal.equals("FOLDER")) {
                        String getFolderId = cursor.getString(5);
                        // The child query runs twice: once for the null test and once for the
                        // value. When there are no child rows, setFolderItems is skipped.
                        if (loadFolderTiles(getFolderId) != null) {
                            nextObject.setFolderItems(loadFolderTiles(getFolderId));
                        }
                    }
                }
                dbItems.add(nextObject);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return dbItems;
    }

    /**
     * Children of one folder, in query order since no ORDER BY is given. isReserved is not set,
     * and the result is null when no rows match.
     */
    private List<AppItem> loadFolderTiles(String folderID) {
        String key1 = "PACKAGE_NAME";
        String val1 = "APP_NAME";
        String val2 = "SEQ_NO";
        String val3 = "IS_BOTTOM_LAYOUT";
        String val4 = "APP_TYPE";
        String val5 = "FOLDER_ID";
        List<AppItem> folderItems = null;
        String[] columns = {val2, val4, val1, key1, val3, val5};
        // A folder saved without children has a NULL FOLDER_ID. String.valueOf turns that into the
        // text "null", which matches no stored UUID, so the result is null.
        Cursor cursor = db.query(true, "FOLDER_INFO", columns, val5 + "=?", new String[]{String.valueOf(folderID)}, null, null, null, null);
        if (cursor.getCount() != 0) {
            folderItems = new LinkedList<AppItem>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AppItem nextObject = new AppItem();
                nextObject.setOrder(cursor.getInt(0));
                nextObject.setType(cursor.getString(1));
                nextObject.setAppName(cursor.getString(2));
                nextObject.setPackageName(cursor.getString(3));
                folderItems.add(nextObject);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return folderItems;
    }

    /**
     * Deletes every row in both tables, then inserts the top items followed by the bottom items.
     * One SEQ_NO counter runs across both lists, so 3 top and 2 bottom items get 1 to 3 and 4 to
     * 5. Tile rows commit in this transaction; folder children commit afterwards in a separate one
     * in saveFolderContents.
     */
    public void saveLayout(List<AppItem> topItems, List<AppItem> bottomItems) {
        String val3 = "IS_BOTTOM_LAYOUT";
        String val5 = "FOLDER_ID";
        int seq_no = 1;
        int i;

        // The deletes and inserts share this transaction, so they become visible together.
        db.beginTransaction();
        db.execSQL("delete from FOLDER_INFO");
        db.execSQL("delete from APP_TILE_INFO");
        // One map per folder tile that has a child list, carrying its new FOLDER_ID and its
        // children.
        List<Map<String, Object>> folderTiles = new LinkedList<Map<String, Object>>();
        // One compiled statement serves every row. clearBindings resets all parameters to NULL, so
        // columns left unbound, such as PACKAGE_NAME for folders, are stored as NULL.
        SQLiteStatement insert = db.compileStatement("insert into APP_TILE_INFO(SEQ_NO, APP_TYPE, APP_NAME, PACKAGE_NAME," + val3 + "," + val5 + ") values (?, ?, ?, ?, ?, ?);");
        for (i = 0; i < topItems.size(); i++) {
            insert.bindLong(1, seq_no);
            // The type in getType picks the branch. Any other type stores only SEQ_NO and
            // the layout flag.
            if ("SIMPLE".equals(topItems.get(i).getType())) {
                insert.bindString(2, topItems.get(i).getType());
                insert.bindString(3, topItems.get(i).getAppName());
                insert.bindString(4, topItems.get(i).getPackageName());
                insert.bindString(5, "false");
                insert.executeInsert();
                insert.clearBindings();
            } else if ("FOLDER".equals(topItems.get(i).getType())) {
                insert.bindString(2, topItems.get(i).getType());
                insert.bindString(3, topItems.get(i).getAppName());
                insert.bindString(5, "false");
                String uuid_str = "";
                if (topItems.get(i).getFolderItems() != null) {
                    uuid_str = String.valueOf(UUID.randomUUID());
                    insert.bindString(6, uuid_str);
                }
                insert.executeInsert();
                insert.clearBindings();
                if (topItems.get(i).getFolderItems() != null) {
                    Map<String, Object> elements = new HashMap<String, Object>();
                    elements.put(val5, uuid_str);
                    elements.put("FOLDER_LIST", topItems.get(i).getFolderItems());
                    elements.put(val3, false);
                    folderTiles.add(elements);
                }
            } else {
                insert.bindString(5, "false");
                insert.executeInsert();
                insert.clearBindings();
            }
            // The counter advances for every item whatever its type, so SEQ_NO values have no
            // gaps.
            seq_no = seq_no + 1;
        }
        for (i = 0; i < bottomItems.size(); i++) {
            insert.bindLong(1, seq_no);
            if ("SIMPLE".equals(bottomItems.get(i).getType())) {
                insert.bindString(2, bottomItems.get(i).getType());
                insert.bindString(3, bottomItems.get(i).getAppName());
                insert.bindString(4, bottomItems.get(i).getPackageName());
                insert.bindString(5, "true");
                insert.executeInsert();
                insert.clearBindings();
            } else if ("FOLDER".equals(bottomItems.get(i).getType())) {
                insert.bindString(2, bottomItems.get(i).getType());
                insert.bindString(3, bottomItems.get(i).getAppName());
                insert.bindString(5, "true");
                String uuid_str = "";
                if (bottomItems.get(i).getFolderItems() != null) {
                    uuid_str = String.valueOf(UUID.randomUUID());
                    insert.bindString(6, uuid_str);
                }
                insert.executeInsert();
                insert.clearBindings();
                if (bottomItems.get(i).getFolderItems() != null) {
                    Map<String, Object> elements = new HashMap<String, Object>();
                    elements.put(val5, uuid_str);
                    elements.put("FOLDER_LIST", bottomItems.get(i).getFolderItems());
                    elements.put(val3, true);
                    folderTiles.add(elements);
                }
            } else {
                insert.bindString(5, "true");
                insert.executeInsert();
                insert.clearBindings();
            }
            seq_no = seq_no + 1;
        }
        insert.close();
        // Without this call, endTransaction would roll back the deletes and all the inserts.
        db.setTransactionSuccessful();
        db.endTransaction();
        // This also closes db; saveFolderContents then opens a new helper and handle.
        helper.close();
        saveFolderContents(folderTiles);
    }

    /**
     * Each folder's children are numbered from 1 in list order. Their IS_BOTTOM_LAYOUT comes from
     * each child's isReserved. Non-SIMPLE children store only SEQ_NO and that flag, without
     * FOLDER_ID.
     */
    private void saveFolderContents(List<Map<String, Object>> folderTiles) {
        // Replaces both fields with a fresh connection, because saveLayout closed the previous
        // one.
        helper = new OpenHelper(context);
        db = helper.getWritableDatabase();
        db.beginTransaction();
        String key1 = "PACKAGE_NAME";
        String val1 = "APP_NAME";
        String val2 = "SEQ_NO";
        String val3 = "IS_BOTTOM_LAYOUT";
        String val4 = "APP_TYPE";
        String val5 = "FOLDER_ID";
        SQLiteStatement insert = db.compileStatement("insert into FOLDER_INFO(" + val2 + ", " + val4 + ", " + val1 + ", " + key1 + "," + val3 + "," + val5 + ") values (?, ?, ?, ?, ?, ?);");
        int i;
        int j;
        for (i = 0; i < folderTiles.size(); i++) {
            // Numbering restarts for each folder, so a folder with 3 children stores SEQ_NO 1, 2
            // and 3.
            int seq_no = 1;
            List<AppItem> elo = (List<AppItem>) ((HashMap) folderTiles.get(i)).get("FOLDER_LIST");
            String folder_id = String.valueOf(((HashMap) folderTiles.get(i)).get(val5));
            for (j = 0; j < elo.size(); j++) {
                insert.bindLong(1, seq_no);
                if ("SIMPLE".equals(elo.get(j).getType())) {
                    insert.bindString(2, elo.get(j).getType());
                    insert.bindString(3, elo.get(j).getAppName());
                    insert.bindString(4, elo.get(j).getPackageName());
                    if (elo.get(j).isReserved()) {
                        insert.bindString(5, "true");
                    } else {
                        insert.bindString(5, "false");
                    }
                    // The UUID from saveLayout ties each child row to its folder's tile row.
                    insert.bindString(6, folder_id);
                    insert.executeInsert();
                    insert.clearBindings();
                } else {
                    if (elo.get(j).isReserved()) {
                        insert.bindString(5, "true");
                    } else {
                        insert.bindString(5, "false");
                    }
                    insert.executeInsert();
                    insert.clearBindings();
                }
                seq_no = seq_no + 1;
            }
        }
        insert.close();
        db.setTransactionSuccessful();
        db.endTransaction();
        // After this, db refers to a closed database until open runs again.
        helper.close();
    }

    /**
     * Opens iLauncher10.db at schema version 71.
     */
    private static class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context) {
            super(context, "iLauncher10.db", null, 71);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Any exception during creation is caught and printed, so onCreate returns normally
            // even if some tables were not created.
            try {
                Log.i("create sql tables: ", "create");
                db.execSQL("CREATE TABLE [appsetting] ([app_key] VARCHAR2(100), [app_val] VARCHAR2(200));");
                // Both tile tables share one column layout. IS_BOTTOM_LAYOUT holds "true" or
                // "false", and FOLDER_ID holds a UUID string or NULL.
                db.execSQL("CREATE TABLE [APP_TILE_INFO] ([SEQ_NO] Long, [APP_TYPE] VARCHAR2(200)," +
                        "[APP_NAME] VARCHAR2(200), [PACKAGE_NAME] VARCHAR2(200),[IS_BOTTOM_LAYOUT] VARCHAR2(50), [FOLDER_ID] VARCHAR2(200));");
                db.execSQL("CREATE TABLE [FOLDER_INFO] ([SEQ_NO] Long, [APP_TYPE] VARCHAR2(200)," +
                        "[APP_NAME] VARCHAR2(200), [PACKAGE_NAME] VARCHAR2(200),[IS_BOTTOM_LAYOUT] VARCHAR2(50), [FOLDER_ID] VARCHAR2(200));");

                // save default values.
                seedSettings(db);

            } catch (Exception exception) {
                System.out.println(exception.getMessage());
            }
        }

        /**
         * Defaults written whenever the tables are created or recreated; IS_RATING_DONE starts at
         * '0' here.
         */
        private void seedSettings(SQLiteDatabase db) {
            db.execSQL("insert into appsetting(app_key,app_val) values('WALLPAPER','wallpaper2')");
            db.execSQL("insert into appsetting(app_key,app_val) values('openAppFirstTime','1')");
            db.execSQL("insert into appsetting(app_key,app_val) values('APP_RATER_RUNNING_INDEX','1')");
            db.execSQL("insert into appsetting(app_key,app_val) values('APP_RATER_TARGET_INDEX','4')");
            db.execSQL("insert into appsetting(app_key,app_val) values('IS_RATING_DONE','0')");
            db.execSQL("insert into appsetting(app_key,app_val) values('IS_ADD_COUNT_REACHED','1')");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version numbers are ignored: any upgrade drops all three tables and rebuilds them
            // through onCreate, which discards the saved settings and layout.
            db.execSQL("DROP TABLE IF EXISTS " + "appsetting");
            db.execSQL("DROP TABLE IF EXISTS " + "APP_TILE_INFO");
            db.execSQL("DROP TABLE IF EXISTS " + "FOLDER_INFO");
            onCreate(db);
        }
    }
}
