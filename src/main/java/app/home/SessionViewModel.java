package app.home;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quasarix.otoreport.library.AppSession;

/**
 * The signed-in member, read from row 1 of the local table "user". Activity-scoped: the screens
 * of one activity share it.
 */
public class SessionViewModel extends AndroidViewModel {
    private static final String[] COLUMNS = {"idmember", "kunci", "idsecondary", "nama", "saldo", "komisi", "poin",
            "flashnews", "filtermenu", "tag"};
    private final MutableLiveData<AppSession> session = new MutableLiveData<>();
    private final UserTable table;

    public SessionViewModel(Application application) {
        super(application);
        table = new UserTable(application);
        reload();
    }

    public LiveData<AppSession> getSession() {
        return session;
    }

    /** Reads the row again and posts it; safe from any thread. */
    public void reload() {
        try (Cursor row = table.getReadableDatabase().query("user", COLUMNS, "id=?", new String[]{"1"}, null, null, null)) {
            String[] v = new String[COLUMNS.length];
            for (int i = 0; i < v.length; i++) v[i] = row.moveToFirst() ? row.getString(i) : "";
            session.postValue(new AppSession(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9]));
        }
    }

    /** Runs the SET text on the row with the given id, then posts the new session. */
    public void updateTable(String tableName, String values, String id) {
        table.getWritableDatabase().execSQL("UPDATE " + tableName + " SET " + values + " WHERE id=?", new Object[]{id});
        reload();
    }

    /** Empties the member's row. */
    public void signOut() {
        ContentValues empty = new ContentValues();
        for (String column : COLUMNS) empty.put(column, "");
        empty.put("level", "");
        table.getWritableDatabase().update("user", empty, "id=?", new String[]{"1"});
        reload();
    }

    /** The local database: table "user" with one row, id 1, empty until a member signs in. */
    public static class UserTable extends SQLiteOpenHelper {
        public UserTable(Context context) {
            super(context, "otoreport.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, idmember TEXT NOT NULL DEFAULT '', kunci TEXT NOT NULL DEFAULT '',"
                    + " idsecondary TEXT NOT NULL DEFAULT '', nama TEXT NOT NULL DEFAULT '', level TEXT NOT NULL DEFAULT '',"
                    + " saldo TEXT NOT NULL DEFAULT '', komisi TEXT NOT NULL DEFAULT '', poin TEXT NOT NULL DEFAULT '',"
                    + " flashnews TEXT NOT NULL DEFAULT '', filtermenu TEXT NOT NULL DEFAULT '', tag TEXT NOT NULL DEFAULT '')");
            db.execSQL("INSERT INTO user (id) VALUES (1)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
