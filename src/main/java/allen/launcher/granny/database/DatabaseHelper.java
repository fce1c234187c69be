/*
 * Process-wide SQLite helper for one database file with three tables: action names, action-to-app
 * links, and cached apps with icon blobs. getInstance lazily creates a single helper bound to the
 * application context. The read methods copy rows into plain objects and return what they have
 * gathered if an error occurs. An upgrade drops the two action tables and reruns onCreate.
 */
package allen.launcher.granny.database;

import allen.launcher.granny.model.ActionItem;
import allen.launcher.granny.model.AppInfo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        // Keeping the application context stops the singleton from holding an activity alive.
        super(context.getApplicationContext(), "granny_db.db", null, 1);
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a helper.
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    public List<AppInfo> getAllApps() {
        ArrayList<AppInfo> apps = new ArrayList<>();

        try (Cursor cursor = this.getReadableDatabase().query("all_app", null, null, null, null, null, null)) {
            // moveToNext on a fresh cursor moves to the first row, so false here means there are
            // no rows and the list stays empty.
            if (cursor != null && cursor.getColumnCount() > 0 && cursor.moveToNext()) {
                int nameIndex = cursor.getColumnIndex("app_name");
                int packageIndex = cursor.getColumnIndex("app_package");
                int iconIndex = cursor.getColumnIndex("app_icon");

                do {
                    // A null icon blob fails inside AppInfo. The catch then ends the loop, and the
                    // apps read so far are returned.
                    apps.add(new AppInfo(cursor.getString(nameIndex), cursor.getString(packageIndex), cursor.getBlob(iconIndex)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return apps;
    }

    public Set<String> getPackagesForAction(ActionItem action) {
        HashSet<String> packages = new HashSet<String>();
        if (action == null) {
            return packages;
        } else {
            Cursor cursor = null;

            try {
                // The id goes in as a bound string argument; for example, action 7 becomes "7".
                cursor = this.getReadableDatabase().query("action_app", null, "action_id = ?", new String[]{"" + action.actionId}, null, null, null);

                if (cursor != null && cursor.getColumnCount() > 0 && cursor.moveToFirst()) {
                    int packageIndex = cursor.getColumnIndex("app_package");

                    // The HashSet drops duplicate package rows for the same action.
                    do {
                        packages.add(cursor.getString(packageIndex));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CursorUtils.closeQuietly(cursor);
            }

            return packages;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        String actionListSql = "CREATE TABLE IF NOT EXISTS action_list(action_name TEXT)";
        Log.d("GRANNYDB", actionListSql);
        String actionAppSql = "CREATE TABLE IF NOT EXISTS action_app(action_id INTEGER NON NULL, app_name TEXT, app_package TEXT NON NULL)";
        Log.d("GRANNYDB", actionAppSql);
        database.execSQL(actionListSql);
        database.execSQL(actionAppSql);
        database.execSQL("CREATE TABLe IF NOT EXISTS all_app(app_name TEXT,app_package TEXT, app_icon BLOB )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS action_list");
        database.execSQL("DROP TABLE IF EXISTS action_app");
        // The IF NOT EXISTS clauses let onCreate run again here, and all_app, which is not
        // dropped, keeps its rows.
        this.onCreate(database);
    }
}
