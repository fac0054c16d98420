package com.quasarix.otoreport;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.quasarix.otoreport.library.setting;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import app.home.SessionViewModel;
import standin.ResellerServer;

/** What the tests and the launcher share: the stand-in server, the member's sign-in, waiting. */
public final class TestSupport {
    public static final Path DATA = Path.of("stubs/server/standin/data.json");

    private TestSupport() {
    }

    /** Starts a fresh stand-in on a free port and points the app at it. */
    public static ResellerServer startServer() throws Exception {
        ResellerServer server = ResellerServer.start(0, DATA);
        setting.serverUrl = "http://127.0.0.1:" + server.port() + "/api";
        return server;
    }

    /** Writes the member's row as the larger program's sign-in leaves it, from the stand-in's data. */
    public static void signIn(String memberId) throws Exception {
        // The view-model factory is a static singleton that keeps the first test's Application, and
        // so its database: drop it so that this test's row is the one read.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        JSONArray members = new JSONObject(Files.readString(DATA)).getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            if (!m.getString("id").equals(memberId)) continue;
            ContentValues row = new ContentValues();
            row.put("idmember", memberId);
            row.put("kunci", m.getString("key"));
            row.put("idsecondary", m.getString("secondary"));
            row.put("nama", m.getString("name"));
            row.put("level", m.getString("level"));
            row.put("saldo", m.getString("saldo"));
            row.put("komisi", m.getString("komisi"));
            row.put("poin", m.getString("poin"));
            row.put("flashnews", m.getString("flashnews"));
            row.put("filtermenu", m.getString("filter"));
            row.put("tag", m.getString("tag"));
            Context context = RuntimeEnvironment.getApplication();
            new SessionViewModel.UserTable(context).getWritableDatabase().update("user", row, "id=?", new String[]{"1"});
            return;
        }
        throw new IllegalArgumentException("no member " + memberId + " in " + DATA);
    }

    /** Runs the main looper until the condition holds; false after 10 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
