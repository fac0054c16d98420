package com.quasarix.otoreport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.quasarix.otoreport.library.setting;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.ResellerServer;

/** What the schedule screen's tests share: a fresh stand-in, starting the screen, its list and dialogs. */
abstract class JadwalTrxTestBase {
    ResellerServer server;
    HttpServer fixedServer;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
        if (fixedServer != null) fixedServer.stop(0);
    }

    /** Starts the stand-in again on this data, written to target/jadwal-trx/NAME.json. */
    void restartServer(JSONObject data, String name) throws Exception {
        Path file = Files.createDirectories(Path.of("target", "jadwal-trx")).resolve(name + ".json");
        Files.writeString(file, data.toString());
        server.stop();
        server = ResellerServer.start(0, file);
        setting.serverUrl = "http://127.0.0.1:" + server.port() + "/api";
    }

    /** Points the app at a server that gives every request this one reply. */
    void replyAlways(JSONObject reply) throws Exception {
        fixedServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixedServer.createContext("/", exchange -> {
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        fixedServer.start();
        setting.serverUrl = "http://127.0.0.1:" + fixedServer.getAddress().getPort() + "/api";
    }

    static Intent screen() {
        return new Intent(RuntimeEnvironment.getApplication(), JadwalTrxActivity.class);
    }

    static JadwalTrxActivity open(String member, Intent intent) throws Exception {
        TestSupport.signIn(member);
        return Robolectric.buildActivity(JadwalTrxActivity.class, intent).setup().get();
    }

    /** Opens the screen for M0001 and waits for its first page. */
    static JadwalTrxActivity openLoaded() throws Exception {
        JadwalTrxActivity activity = open("M0001", screen());
        assertTrue(TestSupport.waitFor(() -> ids(activity).size() == 21));
        return activity;
    }

    static ListView list(JadwalTrxActivity activity) {
        return activity.findViewById(R.id.MainListView);
    }

    static HashMap<?, ?> row(JadwalTrxActivity activity, int position) {
        return (HashMap<?, ?>) list(activity).getAdapter().getItem(position);
    }

    /** The iddata of every row the list shows, "showmore" for the show-more row. */
    static List<String> ids(JadwalTrxActivity activity) {
        List<String> ids = new ArrayList<>();
        ListView list = list(activity);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ids.add((String) row(activity, i).get("iddata"));
        }
        return ids;
    }

    static String info(JadwalTrxActivity activity) {
        return ((TextView) activity.findViewById(R.id.PesanInfoTV)).getText().toString();
    }

    /** Scrolls the row into view and gives the view the list drew for it. */
    static View rowView(JadwalTrxActivity activity, int position) {
        ListView list = list(activity);
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void tapRow(JadwalTrxActivity activity, int position) {
        list(activity).performItemClick(rowView(activity, position), position, position);
    }

    /** Taps the row, then the item of its popup menu; gives the menu. */
    static PopupMenu rowAction(JadwalTrxActivity activity, int position, int itemId) {
        tapRow(activity, position);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().performIdentifierAction(itemId, 0));
        return popup;
    }

    static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for a titled dialog other than before (the please-wait dialog has no title). */
    static AlertDialog replyDialog(AlertDialog before) throws InterruptedException {
        assertTrue("no reply dialog", TestSupport.waitFor(() -> latest() != null && latest() != before
                && latest().isShowing() && !TextUtils.isEmpty(title(latest()))));
        return latest();
    }

    /** The latest schedule form dialog shown (the please-wait dialog may come after it). */
    static AlertDialog shownForm() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(R.id.DlYaBTN) != null) return (AlertDialog) shown.get(i);
        }
        return null;
    }

    static CharSequence title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle();
    }

    static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
