/*
 * Shows scheduled transactions fetched from a server in a bottom-sheet list, and lets the user
 * create, edit, activate, pause or delete schedules through dialogs. Loading goes from
 * loadSchedules through runScheduleRequest and ScheduleFetchTask to handleScheduleResponse. That
 * handler passes the reply through the listener field to onResult, which builds or extends the
 * list. Saving and row actions use the same wait-dialog pattern with ScheduleSaveTask and
 * ScheduleActionTask, and their success dialogs reload the first page. Form values are written
 * into activity fields by showTransactionDialog and its widgets, then read by ScheduleSaveTask, so
 * the form must be opened before submitSchedule runs; the first load waits for the session
 * LiveData to deliver a non-empty device id.
 */
package com.quasarix.otoreport;

import app.home.MenuNavigator;
import app.home.ResultListener;
import app.home.SessionViewModel;
import app.home.TransactionAdapter;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.CryptoHelper;
import com.quasarix.otoreport.library.ServiceTile;
import com.quasarix.otoreport.library.AsyncRunner;
import com.quasarix.otoreport.library.AppSession;
import com.quasarix.otoreport.library.ApiClient;
import com.quasarix.otoreport.library.RequestSender;
import com.quasarix.otoreport.library.setting;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zendesk.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ResultListener, so fetched pages come back to onResult. It is also the
 * item-selected listener for the weekday and month-day spinners of the schedule form.
 */
public class JadwalTrxActivity extends AppCompatActivity implements ResultListener, AdapterView.OnItemSelectedListener {

    /**
     * Created in onCreate; the request tasks below read only static members of setting (server
     * URL, app key, name and title).
     */
    setting settings;
    ListView listView;
    /**
     * Rows are HashMap<String, String> with the keys onResult writes. A rebuild replaces this list
     * and makes a new adapter over it; later pages are appended to the same list and shown through
     * notifyDataSetChanged.
     */
    ArrayList scheduleList;
    TransactionAdapter scheduleAdapter;
    /**
     * totalCount holds the reply's "0110" value and becomes the offset sent by the next show-more
     * request. lastShownCount holds the offset of the last show-more tap; onScheduleItemClick
     * compares the two to decide whether to drop the marker row.
     */
    int totalCount = 0, lastShownCount = 0;
    /**
     * Query strings of the latest fetch. ScheduleFetchTask writes them from positions 1 to 3 of
     * its request list, and deliverScheduleResult passes them back to onResult, so a later
     * show-more tap repeats the same filter.
     */
    String refOne, refTwo, refThree;
    MenuNavigator navigator;
    /**
     * ServiceTile entries built in onCreate; handleSearchIntent walks them to show or hide each
     * tile's view.
     */
    private ArrayList menuItems;
    /**
     * Session ViewModel: its LiveData starts the first load, and each reply that carries "saldo"
     * writes the user row through updateTable.
     */
    private SessionViewModel userSession;
    GlobalVariables appGlobals;
    /**
     * Read once in onCreate from the "pesanalertaktif" preference, true when unset. When false,
     * the receiver ignores alert broadcasts; a later change to the preference is not seen until
     * onCreate runs again.
     */
    boolean alertsEnabled;
    /**
     * Non-null only while registered. onResume assigns and registers a new receiver, and onPause
     * or onStop unregisters it and clears the field, so the second of those two calls skips
     * unregisterReceiver.
     */
    private BroadcastReceiver updateReceiver;
    String pendingQuery = "";
    /**
     * Set to "main" when the launch intent carries back=main; onBackPressed then opens
     * MainActivity instead of using the default back behaviour.
     */
    String backTarget = "";
    /**
     * Starts as a fresh AppSession and is replaced by the observed session in handleSearchIntent.
     * The request tasks read the device id, secondary id and key from it at the moment they run.
     */
    AppSession sessionData = new AppSession();
    /**
     * Keeps the session observer from loading more than once. The first emission with a device id
     * loads or searches; later emissions only refresh tile visibility.
     */
    boolean searchHandled = false;
    /**
     * Set to this activity in onCreate. deliverScheduleResult calls it, so it must be set before
     * any fetch reply arrives.
     */
    public ResultListener listener = null;
    /**
     * Product array read from the "0101" key of the "output" extra in onCreate.
     */
    private JSONArray scheduleArray;
    /**
     * Static, so shared across instances; holds the reply of the most recent save or action
     * request.
     */
    static JSONObject lastResponse;
    /**
     * Spinner adapters built once in onCreate and reused by each form dialog.
     */
    ArrayAdapter weekdayAdapter, monthDayAdapter;
    /**
     * All three use Locale.US. dateFormat writes the day, a short month name and a four-digit
     * year; timeFormat writes 24-hour HH:mm; dateTimeParser reads the "yyyy-MM-dd HH:mm:ss" text
     * stored in a row's "tanggal".
     */
    SimpleDateFormat dateFormat, timeFormat, dateTimeParser;
    /**
     * Three tab titles in the order daily, weekly, monthly; a tab's position plus one is the
     * repeatType it sets.
     */
    private ArrayList tabTitles = new ArrayList<>();
    private TabAdapter tabAdapter;
    /**
     * Form state read by ScheduleSaveTask. orderType "1" uses the date layout and "2" the repeat
     * tabs; repeatType "1" to "3" follows the tab position; actionType is "B" for a new form and
     * "E" for an edited row. dayText runs 1 to 7 with Monday as 1, and dateOfMonth runs 1 to 28.
     */
    private String orderType = "1", dateText = "", repeatType = "2", timeText = "",
            dayText = "", dateOfMonth = "", actionType = "", selectedId = "",
            productName = "", providerName = "";
    /**
     * Product and destination fields, first taken from intent extras and then from each call to
     * showTransactionDialog; ScheduleSaveTask sends them encrypted.
     */
    private String productCode = "", destination = "", quantity = "",
            endUser = "", destDesc = "", qtyTitle = "", endUserTitle = "";
    /**
     * Form dialog, null until showTransactionDialog first runs and replaced on each later call;
     * the save and delete success paths dismiss it.
     */
    private AlertDialog optionsDialog;
    /**
     * Behaviour of the list container. sheetExpanded mirrors whether it is in STATE_EXPANDED and
     * is kept up to date by the callback registered in onCreate.
     */
    private BottomSheetBehavior bottomSheet;
    /**
     * Holds the time the activity was created until a date is picked. The form's default date and
     * time and the date picker's start values are read from it, and the date listener writes the
     * picked day into it.
     */
    Calendar calendar = Calendar.getInstance();
    boolean sheetExpanded = false;
    private JSONObject outputJson = null;
    /**
     * Built in showTransactionDialog around that dialog's date field; each new form replaces it.
     */
    DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Menu code from the session, wrapped in bars when matched against each tile's filter.
     */
    private String menuCode = "";

    /**
     * Turns a fetch reply into list rows. If ApiClient.isJson rejects the "0101" text, or "1001"
     * is not above zero, the result is an empty list and the no-data text. Otherwise "0111" sets
     * the info text, "1001" the show-more limit and "0110" the total. Example: a first reply with
     * total 20 and limit 45 rebuilds the list with 20 rows plus a show-more row. A later reply
     * with total 40 appends to that list and adds another marker; at total 45 no marker is added.
     */
    @Override
    public void onResult(JSONObject output, String queryOne, String queryTwo, String queryThree) {

        // Stays 0 unless a valid reply sets it, so the empty branch adds no show-more row.
        int showMoreLimit = 0;

        try {
            // getString and getInt throw when a key is missing. The JSONException is only printed,
            // and the code after the try still runs on whatever list and counts it left.
            if (!new ApiClient().isJson(output.getString("0101")) || output.getInt("1001") <= 0) {
                scheduleList = new ArrayList<>();
                scheduleAdapter = new TransactionAdapter(this, scheduleList);
                // A zero total is at most 20, so the new empty adapter is attached below and the
                // old rows leave the view.
                totalCount = 0;
                ((TextView) findViewById(R.id.PesanInfoTV)).setText(this.getString(R.string.no_data_found));
            } else {

                String receivedInfo = output.getString("0111");
                showMoreLimit = output.getInt("1001");
                totalCount = output.getInt("0110");
                ((TextView) findViewById(R.id.PesanInfoTV)).setText(receivedInfo);
                // Up to 20 entries the list is rebuilt, beyond that new entries are appended
                if (totalCount <= 20) {
                    scheduleList = new ArrayList<>();
                    scheduleAdapter = new TransactionAdapter(this, scheduleList);
                    // A rebuilt list has had no show-more tap yet.
                    lastShownCount = 0;
                }

                // Each element must carry every key read below. One missing key throws and stops
                // the loop, keeping the rows added so far.
                JSONArray rows = output.getJSONArray("0101");

                if (rows.length() > 0) {

                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject jo = rows.getJSONObject(i);
                        // Both "keterangan" and "pesancp" take "infotujuan"; "pesancp" is what the
                        // row menu's copy item puts on the clipboard. "status" picks the row menu,
                        // and "tanggal" is parsed when the row is edited.
                        HashMap<String, String> scheduleHash = new HashMap<>();
                        scheduleHash.put("iddata", jo.getString("id"));
                        scheduleHash.put("kodereseller", jo.getString("kode_reseller"));
                        scheduleHash.put("keterangan",  jo.getString("infotujuan"));
                        scheduleHash.put("pesancp",  jo.getString("infotujuan"));
                        scheduleHash.put("jenisjadwal", jo.getString("jenistxt"));
                        scheduleHash.put("waktujadwal",  jo.getString("infowaktu"));
                        scheduleHash.put("jenis",  jo.getString("jenis"));
                        scheduleHash.put("frekuensi", jo.getString("frekuensi"));
                        scheduleHash.put("tanggal",  jo.getString("tanggal"));
                        scheduleHash.put("tgl",  jo.getString("tgl"));
                        scheduleHash.put("hari",  jo.getString("hari"));
                        scheduleHash.put("status",  jo.getString("status"));
                        scheduleHash.put("kodeproduk",  jo.getString("kodeproduk"));
                        scheduleHash.put("tujuan",  jo.getString("tujuan"));
                        scheduleHash.put("qty",  jo.getString("qty"));
                        scheduleHash.put("enduser",  jo.getString("enduser"));
                        scheduleHash.put("namaproduk",  jo.getString("namaproduk"));
                        scheduleHash.put("namaprovider",  jo.getString("namaprovider"));
                        scheduleHash.put("descnotujuan",  jo.getString("descnotujuan"));
                        scheduleHash.put("textnoenduser",  jo.getString("textnoenduser"));
                        scheduleHash.put("textqty",  jo.getString("textqty"));
                        // Goes to whichever list is current: the fresh one after a rebuild, or the
                        // existing one when a later page is appended.
                        scheduleList.add(scheduleHash);
                    }
                }
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

        listView = (ListView) findViewById(R.id.MainListView);
        // A marker row is added only while the total is positive and below the limit. For total 20
        // and limit 45 it is added; for 45 and 45 it is not.
        if (totalCount > 0 && totalCount < showMoreLimit) {
            HashMap<String, String> scheduleHash = new HashMap<>();
            // "showmore" in "iddata" is the marker that onScheduleItemClick reads back from the
            // row's IdDataTV view. The other keys are set to empty text so the row has the same
            // keys as data rows, and "jenisjadwal" carries the show-more label.
            scheduleHash.put("iddata", "showmore");
            scheduleHash.put("kodereseller", "");
            scheduleHash.put("keterangan",  "");
            scheduleHash.put("keterangan2",  "");
            scheduleHash.put("pesancp", "");
            scheduleHash.put("jenisjadwal",  this.getString(R.string.txt_tampilkan_lebih_banyak));
            scheduleHash.put("waktujadwal",  "");
            scheduleHash.put("jenis",  "");
            scheduleHash.put("frekuensi",  "");
            scheduleHash.put("tanggal",  "");
            scheduleHash.put("tgl",  "");
            scheduleHash.put("hari",  "");
            scheduleHash.put("status",  "");
            scheduleHash.put("kodeproduk",  "");
            scheduleHash.put("tujuan",  "");
            scheduleHash.put("qty",  "");
            scheduleHash.put("enduser",  "");
            scheduleHash.put("namaproduk",  "");
            scheduleHash.put("namaprovider",  "");
            scheduleHash.put("descnotujuan",  "");
            scheduleHash.put("textnoenduser",  "");
            scheduleHash.put("textqty",  "");
            scheduleList.add(scheduleHash);
        }
        // Needed on the append path, where rows are added to a list already attached to the list
        // view.
        scheduleAdapter.notifyDataSetChanged();

        // A long press copies the row's destination text and consumes the event.
        listView.setOnItemLongClickListener((parent, viewItem, position, id) ->
                copyItemTextOnLongClick(parent, viewItem, position, id));

        // The listener captures this reply's three query strings, so tapping show-more asks for
        // the next page with the same filter.
        listView.setOnItemClickListener((parent, viewItem, position, id) ->
                onScheduleItemClick(queryOne, queryTwo, queryThree, parent, viewItem, position, id));

        // Only a rebuilt list is attached here; appended pages are already visible through the
        // attached adapter.
        if (totalCount <= 20) {
            listView.setAdapter(scheduleAdapter);
        }
    }

    /**
     * Packs the four request values in the order ScheduleFetchTask reads them. Position 0 is the
     * offset: "0" for the first page, totalCount for show-more. Positions 1 to 3 are the query
     * strings, such as "tujuan=" plus a search text in position 1.
     */
    public void loadSchedules(String showMore, String tujuanNo, String endUser, String qty) {

        ArrayList cariTrx = new ArrayList<String>();
        cariTrx.add(showMore);
        cariTrx.add(tujuanNo);
        cariTrx.add(endUser);
        cariTrx.add(qty);
        JadwalTrxActivity.this.runScheduleRequest(cariTrx);
    }

    /**
     * Shows a non-cancelable wait dialog, then runs ScheduleFetchTask through AsyncRunner.
     * handleScheduleResponse gets the reply, and each of its branches dismisses the dialog.
     */
    private void runScheduleRequest(ArrayList cariTrx) {

        AlertDialog.Builder waitAlertBuilder = new AlertDialog.Builder(this);
        waitAlertBuilder.setCancelable(false);
        waitAlertBuilder.setView(R.layout.please_wait);
        AlertDialog waitAlertDialog = waitAlertBuilder.create();

        // UI calls go through runOnUiThread, and each handler posts its dialog work the same way,
        // so the dialogs do not depend on which thread AsyncRunner delivers the reply on.
        this.runOnUiThread(() -> waitAlertDialog.show());

        new AsyncRunner().execute(new ScheduleFetchTask(cariTrx),
                reply -> handleScheduleResponse(waitAlertDialog, reply));
    }

    /**
     * Same wait-dialog pattern as runScheduleRequest; ScheduleSaveTask reads the form fields when
     * it runs, not when this method is called.
     */
    private void submitSchedule() {

        AlertDialog.Builder waitAlertBuilder = new AlertDialog.Builder(this);
        waitAlertBuilder.setCancelable(false);
        waitAlertBuilder.setView(R.layout.please_wait);
        AlertDialog waitAlertDialog = waitAlertBuilder.create();

        this.runOnUiThread(() -> waitAlertDialog.show());

        new AsyncRunner().execute(new ScheduleSaveTask(),
                reply -> handleSaveResponse(waitAlertDialog, reply));
    }

    /**
     * Same pattern for a row action. The action code ("A", "N" or "D" from the row menu) is also
     * handed to the reply handler, so a delete can close the form.
     */
    private void requestTrxAction(String actionCode, String scheduleId) {

        AlertDialog.Builder waitAlertBuilder = new AlertDialog.Builder(this);
        waitAlertBuilder.setCancelable(false);
        waitAlertBuilder.setView(R.layout.please_wait);
        AlertDialog waitAlertDialog = waitAlertBuilder.create();

        this.runOnUiThread(() -> waitAlertDialog.show());

        new AsyncRunner().execute(new ScheduleActionTask(actionCode, scheduleId),
                reply -> handleActionResponse(waitAlertDialog, actionCode, reply));
    }

    // Doubles single quotes so server values stay inside their SQL literal
    private static String sqlValue(String value) {
        // A value ab'c becomes ab''c; a value with no quote comes back unchanged.
        return value.replace("'", "''");
    }

    // Encrypts and encodes a value, or gives "" for a missing one
    private static String encryptIfPresent(CryptoHelper crypto, String value, String key) throws Exception {
        // Null and empty values give "" without calling the cipher, so blank form fields are sent
        // as empty text. Any other value is encrypted with the given key and then encoded by
        // CryptoHelper.encode.
        return value != null && !value.equals("") ? CryptoHelper.encode(crypto.encrypt(value, key)) : "";
    }

    /**
     * Decides from the reply's keys what the user sees. A reply with "0001" and a non-null "saldo"
     * updates the stored user row and goes on to onResult. One with "0101", "0102" and "0103"
     * shows the update dialog, and status "04" with "0101" and "0102" shows the logout dialog. A
     * null reply, or one matching none of these, shows the connection-error dialog.
     */
    private void handleScheduleResponse(AlertDialog waitBox, JSONObject object) {

        CryptoHelper earthCrypt = new CryptoHelper();
        try {
            // getString throws when "0001" is missing, so a reply without it lands in the catch
            // below and never reaches the later branches.
            if (object != null && object.getString("0001") != null && !object.isNull("saldo")) {
                // Copies "level", "saldo", "komisi", "poin", "nama" and "flashnews" into the user
                // row; each value passes through sqlValue before it is joined into the update
                // text.
                userSession.updateTable("user",
                        "level='" + sqlValue(object.getString("level")) + "', saldo='" + sqlValue(object.getString("saldo"))
                        + "', komisi='" + sqlValue(object.getString("komisi")) + "', poin='" + sqlValue(object.getString("poin"))
                        + "', nama='" + sqlValue(object.getString("nama")) + "', flashnews='"
                        + sqlValue(object.getString("flashnews")) + "'", "1");
                // The row update above runs on the reply's thread. Only the hand-off to onResult
                // is posted to the UI thread, and return skips the other branches.
                runOnUiThread(() -> deliverScheduleResult(waitBox, object));
                return;
            }
            if (object != null && !object.isNull("0101") && !object.isNull("0102") && !object.isNull("0103")) {
                // Each value is decrypted with CryptoHelper and turned into a String; a decrypt
                // failure goes to the catch and shows the connection-error dialog.
                String messageTitle = new String(earthCrypt.decrypt(object.getString("0101"), ""));
                String messageBody = new String(earthCrypt.decrypt(object.getString("0102"), ""));
                String actionText = new String(earthCrypt.decrypt(object.getString("0103"), ""));
                runOnUiThread(() -> showUpdateDialog(waitBox, messageTitle, messageBody, actionText));
            } else if (object != null && !object.isNull("0001") && !object.isNull("0101") && !object.isNull("0102")) {
                // Only status "04" gets a dialog in this branch; any other only closes the wait dialog.
                if (!object.getString("0001").equals("04")) {
                    runOnUiThread(() -> waitBox.dismiss());
                    return;
                }
                String messageTitle = new String(earthCrypt.decrypt(object.getString("0101"), ""));
                String messageBody = new String(earthCrypt.decrypt(object.getString("0102"), ""));
                runOnUiThread(() -> showLogoutDialog(waitBox, messageTitle, messageBody));
            } else {
                // Reached by a null reply, or by one that has "0001" but no "saldo" and not enough
                // message keys.
                runOnUiThread(() -> showConnectionErrorDialog(waitBox));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that can't be read is taken as one that matches no branch.
            runOnUiThread(() -> showConnectionErrorDialog(waitBox));
        }
    }

    /**
     * Same branch order as handleScheduleResponse, but a reply with "saldo" is split by status.
     * "00" shows the success dialog, titled from "1001" with text from "0101". Any other status
     * shows the failure dialog with "0101" decrypted, or the connection-error text. The fallback
     * and the catch also show the failure dialog rather than the reload dialog, so the form stays
     * open for another try.
     */
    private void handleSaveResponse(AlertDialog waitBox, JSONObject object) {

        try {
            CryptoHelper earthCrypt = new CryptoHelper();
            if (object != null && object.getString("0001") != null && !object.isNull("saldo")) {
                String status = object.getString("0001");
                userSession.updateTable("user",
                        "level='" + sqlValue(object.getString("level")) + "', saldo='" + sqlValue(object.getString("saldo"))
                        + "', komisi='" + sqlValue(object.getString("komisi")) + "', poin='" + sqlValue(object.getString("poin"))
                        + "', nama='" + sqlValue(object.getString("nama")) + "', flashnews='"
                        + sqlValue(object.getString("flashnews")) + "'", "1");
                if (status.equals("00")) {
                    String messageBody = new String(earthCrypt.decrypt(object.getString("0101"), ""));
                    String messageTitle = new String(earthCrypt.decrypt(object.getString("1001"), ""));
                    runOnUiThread(() -> showSaveSuccessDialog(waitBox, messageTitle, messageBody));
                } else {
                    // isNull is true for both a missing key and a JSON null, so either case falls
                    // back to the connection-error string.
                    String messageBody = !object.isNull("0101")
                            ? new String(earthCrypt.decrypt(object.getString("0101"), ""))
                            : getApplicationContext().getString(R.string.txt_koneksi_error);
                    runOnUiThread(() -> showErrorDialog(waitBox, messageBody));
                }
            } else if (object != null && !object.isNull("0101") && !object.isNull("0102") && !object.isNull("0103")) {
                String messageTitle = new String(earthCrypt.decrypt(object.getString("0101"), ""));
                String messageBody = new String(earthCrypt.decrypt(object.getString("0102"), ""));
                String actionText = new String(earthCrypt.decrypt(object.getString("0103"), ""));
                runOnUiThread(() -> showUpdateDialog(waitBox, messageTitle, messageBody, actionText));
            } else if (object != null && !object.isNull("0001") && !object.isNull("0101") && !object.isNull("0102")) {
                if (!object.getString("0001").equals("04")) {
                    runOnUiThread(() -> waitBox.dismiss());
                    return;
                }
                String messageTitle = new String(earthCrypt.decrypt(object.getString("0101"), ""));
                String messageBody = new String(earthCrypt.decrypt(object.getString("0102"), ""));
                runOnUiThread(() -> showLogoutDialog(waitBox, messageTitle, messageBody));
            } else {
                // object is tested for null here because this branch is also reached by a null
                // reply.
                String messageBody = object != null && !object.isNull("0101")
                        ? new String(earthCrypt.decrypt(object.getString("0101"), ""))
                        : getApplicationContext().getString(R.string.txt_koneksi_error);
                runOnUiThread(() -> showErrorDialog(waitBox, messageBody));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a decrypt failure, ends in this generic failure dialog.
            runOnUiThread(() -> showErrorDialog(waitBox, getApplicationContext().getString(R.string.txt_koneksi_error)));
        }
    }

    /**
     * Handles a row-action reply the same way as handleSaveResponse, except that success passes
     * the action code on, so reloadAfterDialog can close the form after a delete.
     */
    private void handleActionResponse(AlertDialog waitBox, String actionCode, JSONObject object) {

        try {
            CryptoHelper earthCrypt = new CryptoHelper();
            if (object != null && object.getString("0001") != null && !object.isNull("saldo")) {
                String status = object.getString("0001");
                userSession.updateTable("user",
                        "level='" + sqlValue(object.getString("level")) + "', saldo='" + sqlValue(object.getString("saldo"))
                        + "', komisi='" + sqlValue(object.getString("komisi")) + "', poin='" + sqlValue(object.getString("poin"))
                        + "', nama='" + sqlValue(object.getString("nama")) + "', flashnews='"
                        + sqlValue(object.getString("flashnews")) + "'", "1");
                if (status.equals("00")) {
                    String messageBody = new String(earthCrypt.decrypt(object.getString("0101"), ""));
                    String messageTitle = new String(earthCrypt.decrypt(object.getString("1001"), ""));
                    runOnUiThread(() -> showActionSuccessDialog(waitBox, messageTitle, messageBody, actionCode));
                } else {
                    String messageBody = !object.isNull("0101")
                            ? new String(earthCrypt.decrypt(object.getString("0101"), ""))
                            : getApplicationContext().getString(R.string.txt_koneksi_error);
                    runOnUiThread(() -> showErrorDialog(waitBox, messageBody));
                }
            } else if (object != null && !object.isNull("0101") && !object.isNull("0102") && !object.isNull("0103")) {
                String messageTitle = new String(earthCrypt.decrypt(object.getString("0101"), ""));
                String messageBody = new String(earthCrypt.decrypt(object.getString("0102"), ""));
                String actionText = new String(earthCrypt.decrypt(object.getString("0103"), ""));
                runOnUiThread(() -> showUpdateDialog(waitBox, messageTitle, messageBody, actionText));
            } else if (object != null && !object.isNull("0001") && !object.isNull("0101") && !object.isNull("0102")) {
                if (!object.getString("0001").equals("04")) {
                    runOnUiThread(() -> waitBox.dismiss());
                    return;
                }
                String messageTitle = new String(earthCrypt.decrypt(object.getString("0101"), ""));
                String messageBody = new String(earthCrypt.decrypt(object.getString("0102"), ""));
                runOnUiThread(() -> showLogoutDialog(waitBox, messageTitle, messageBody));
            } else {
                String messageBody = object != null && !object.isNull("0101")
                        ? new String(earthCrypt.decrypt(object.getString("0101"), ""))
                        : getApplicationContext().getString(R.string.txt_koneksi_error);
                runOnUiThread(() -> showErrorDialog(waitBox, messageBody));
            }
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> showErrorDialog(waitBox, getApplicationContext().getString(R.string.txt_koneksi_error)));
        }
    }

    /**
     * listener is this activity, so onResult runs here on the UI thread with the queries that
     * ScheduleFetchTask stored in refOne to refThree.
     */
    private void deliverScheduleResult(AlertDialog waitBox, JSONObject object) {
        waitBox.dismiss();
        listener.onResult(object, refOne, refTwo, refThree);
    }

    /**
     * OK reloads the first page through reloadAfterDialog, which also closes the form when the
     * code is "D".
     */
    private void showActionSuccessDialog(AlertDialog waitBox, String messageTitle, String messageBody, String actionCode) {
        waitBox.dismiss();
        new AlertDialog.Builder(JadwalTrxActivity.this)
                .setTitle(messageTitle)
                .setMessage(messageBody)
                .setPositiveButton("OK", (di, whichButton) -> reloadAfterDialog(actionCode, di, whichButton))
                .show();
    }

    /**
     * OK closes this dialog and the form, then reloads the first page. optionsDialog is set by
     * then, because submitSchedule is only called from the confirm button of a form built by
     * showTransactionDialog.
     */
    private void showSaveSuccessDialog(AlertDialog waitBox, String messageTitle, String messageBody) {
        waitBox.dismiss();
        new AlertDialog.Builder(JadwalTrxActivity.this)
                .setTitle(messageTitle)
                .setMessage(messageBody)
                .setPositiveButton("OK", (di, whichButton) -> {
                    di.cancel();
                    JadwalTrxActivity.this.optionsDialog.dismiss();
                    loadSchedules("0", "", "", "");
                })
                .show();
    }

    /**
     * Only this dialog closes on OK, so an open form keeps its values for correction.
     */
    private void showErrorDialog(AlertDialog waitBox, String messageBody) {
        waitBox.dismiss();
        new AlertDialog.Builder(JadwalTrxActivity.this)
                .setTitle(R.string.txt_gagal)
                .setMessage(messageBody)
                .setPositiveButton("OK", (di, whichButton) -> di.cancel())
                .show();
    }

    /**
     * Leaving opens MainActivity with the "logout" extra set to true; this activity is not
     * finished here.
     */
    private void showLogoutDialog(AlertDialog waitBox, String messageTitle, String messageBody) {
        waitBox.dismiss();
        new AlertDialog.Builder(JadwalTrxActivity.this)
                .setTitle(messageTitle)
                .setMessage(messageBody)
                .setPositiveButton(R.string.txt_keluar, (di, whichButton) -> {
                    di.cancel();
                    Intent logoutIntent = new Intent(getApplicationContext(), MainActivity.class);
                    logoutIntent.putExtra("logout", true);
                    startActivity(logoutIntent);
                })
                .show();
    }

    /**
     * Reload raises the shared MainActivity.homeRefresh flag before starting MainActivity.
     */
    private void showConnectionErrorDialog(AlertDialog waitBox) {
        waitBox.dismiss();
        new AlertDialog.Builder(JadwalTrxActivity.this)
                .setTitle(R.string.txt_koneksi_gagal)
                .setMessage(R.string.txt_koneksi_error)
                .setPositiveButton(R.string.txt_muat_ulang, (di, whichButton) -> {
                    di.cancel();
                    MainActivity.homeRefresh.set(Boolean.TRUE);
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                })
                .show();
    }

    /**
     * Back first collapses an expanded list. Only with the sheet collapsed does it lead to
     * MainActivity (with homeRefresh raised) when opened with back=main, or else to the default
     * back behaviour.
     */
    @Override
    public void onBackPressed() {

        if (this.sheetExpanded) {
            this.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            if(backTarget.equals("main")){
                MainActivity.homeRefresh.set(Boolean.TRUE);
                Intent kemuka = new Intent(getApplicationContext(),
                        MainActivity.class);
                startActivity(kemuka);
            }else{
                super.onBackPressed();
            }
        }

    }

    /**
     * Builds the screen, reads the launch extras and may open the form at once. The schedule list
     * itself is loaded later, by handleSearchIntent, once the session arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_trx);

        Toolbar headBar = findViewById(R.id.jadwalTransaksiToolbar);
        JadwalTrxActivity.this.setSupportActionBar(headBar);

        // The application object is a GlobalVariables, which is told this is the current activity
        // here and again in onResume.
        this.appGlobals = (GlobalVariables) getApplicationContext();
        this.appGlobals.setCurrentActivity(this);
        this.settings = new setting(this);
        headBar.setNavigationIcon(R.drawable.ic_back);
        // The toolbar arrow returns to MainActivity whatever backTarget says.
        headBar.setNavigationOnClickListener(tapper -> onBackToMain(tapper));

        Intent gatePeek = getIntent();

        if(gatePeek.getStringExtra("back")!=null){
            if(gatePeek.getStringExtra("back").equals("main")){
                backTarget = "main";
            }
        }

        if(Intent.ACTION_SEARCH.equals(gatePeek.getAction())){
            searchHandled = false;
        }

        this.userSession = new ViewModelProvider(this).get(SessionViewModel.class);
        // The observer runs for each session the LiveData emits, always with the launch intent, so
        // a search query from that intent is handled once the session is ready.
        this.userSession.getSession().observe(this, session -> this.handleSearchIntent(gatePeek, session));
        navigator = new MenuNavigator(JadwalTrxActivity.this, sessionData, "1");
        menuItems = new ArrayList();

        // Each tile follows the same three steps. Glide loads its icon at 144 by 144, a click
        // opens the tile's menu code through the navigator, and a ServiceTile stores the code, a
        // filter string and the view for handleSearchIntent.
        Glide.with(this).load(R.mipmap.ic_menu_45453).override(144, 144).into((ImageView) findViewById(R.id.Img45453));
        LinearLayout btn45453 = (LinearLayout) findViewById(R.id.B45453);
        btn45453.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick45453(viewer));
        menuItems.add(new ServiceTile("45453", "", btn45453));

        Glide.with(this).load(R.mipmap.ic_menu_45454).override(144, 144).into((ImageView) findViewById(R.id.Img45454));
        LinearLayout btn45454 = (LinearLayout) findViewById(R.id.B45454);
        btn45454.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick45454(viewer));
        menuItems.add(new ServiceTile("45454", "", btn45454));

        Glide.with(this).load(R.mipmap.ic_menu_45455).override(144, 144).into((ImageView) findViewById(R.id.Img45455));
        LinearLayout btn45455 = (LinearLayout) findViewById(R.id.B45455);
        btn45455.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick45455(viewer));
        menuItems.add(new ServiceTile("45455", "", btn45455));

        Glide.with(this).load(R.mipmap.ic_menu_45456).override(144, 144).into((ImageView) findViewById(R.id.Img45456));
        LinearLayout btn45456 = (LinearLayout) findViewById(R.id.B45456);
        btn45456.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick45456(viewer));
        menuItems.add(new ServiceTile("45456", "", btn45456));

        Glide.with(this).load(R.mipmap.ic_menu_232423).override(144, 144).into((ImageView) findViewById(R.id.Img232423));
        LinearLayout btn232423 = (LinearLayout) findViewById(R.id.B232423);
        btn232423.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick232423(viewer));
        // This tile, like several below, carries "|PL|" as its filter instead of an empty one;
        // handleSearchIntent tests the filter against the session's menu code wrapped in bars.
        menuItems.add(new ServiceTile("232423", "|PL|", btn232423));

        Glide.with(this).load(R.mipmap.ic_menu_166629).override(144, 144).into((ImageView) findViewById(R.id.Img166629));
        LinearLayout btn166629 = (LinearLayout) findViewById(R.id.B166629);
        btn166629.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick166629(viewer));
        menuItems.add(new ServiceTile("166629", "", btn166629));

        Glide.with(this).load(R.mipmap.ic_menu_294356).override(144, 144).into((ImageView) findViewById(R.id.Img294356));
        LinearLayout btn294356 = (LinearLayout) findViewById(R.id.B294356);
        btn294356.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick294356(viewer));
        menuItems.add(new ServiceTile("294356", "", btn294356));

        Glide.with(this).load(R.mipmap.ic_menu_294195).override(144, 144).into((ImageView) findViewById(R.id.Img294195));
        LinearLayout btn294195 = (LinearLayout) findViewById(R.id.B294195);
        btn294195.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick294195(viewer));
        menuItems.add(new ServiceTile("294195", "", btn294195));

        Glide.with(this).load(R.mipmap.ic_menu_294197).override(144, 144).into((ImageView) findViewById(R.id.Img294197));
        LinearLayout btn294197 = (LinearLayout) findViewById(R.id.B294197);
        btn294197.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick294197(viewer));
        menuItems.add(new ServiceTile("294197", "|PL|", btn294197));

        Glide.with(this).load(R.mipmap.ic_menu_294196).override(144, 144).into((ImageView) findViewById(R.id.Img294196));
        LinearLayout btn294196 = (LinearLayout) findViewById(R.id.B294196);
        btn294196.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick294196(viewer));
        menuItems.add(new ServiceTile("294196", "|PL|", btn294196));

        Glide.with(this).load(R.mipmap.ic_menu_166632).override(144, 144).into((ImageView) findViewById(R.id.Img166632));
        LinearLayout btn166632 = (LinearLayout) findViewById(R.id.B166632);
        btn166632.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick166632(viewer));
        menuItems.add(new ServiceTile("166632", "|PL|", btn166632));

        Glide.with(this).load(R.mipmap.ic_menu_294198).override(144, 144).into((ImageView) findViewById(R.id.Img294198));
        LinearLayout btn294198 = (LinearLayout) findViewById(R.id.B294198);
        btn294198.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick294198(viewer));
        menuItems.add(new ServiceTile("294198", "|PL|", btn294198));

        Glide.with(this).load(R.mipmap.ic_menu_45462).override(144, 144).into((ImageView) findViewById(R.id.Img45462));
        LinearLayout btn45462 = (LinearLayout) findViewById(R.id.B45462);
        btn45462.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick45462(viewer));
        menuItems.add(new ServiceTile("45462", "|PL|", btn45462));

        Glide.with(this).load(R.mipmap.ic_menu_45465).override(144, 144).into((ImageView) findViewById(R.id.Img45465));
        LinearLayout btn45465 = (LinearLayout) findViewById(R.id.B45465);
        btn45465.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick45465(viewer));
        menuItems.add(new ServiceTile("45465", "|PL|", btn45465));

        Glide.with(this).load(R.mipmap.ic_menu_78492).override(144, 144).into((ImageView) findViewById(R.id.Img78492));
        LinearLayout btn78492 = (LinearLayout) findViewById(R.id.B78492);
        btn78492.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick78492(viewer));
        menuItems.add(new ServiceTile("78492", "|PL|", btn78492));

        Glide.with(this).load(R.mipmap.ic_menu_45464).override(144, 144).into((ImageView) findViewById(R.id.Img45464));
        LinearLayout btn45464 = (LinearLayout) findViewById(R.id.B45464);
        btn45464.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick45464(viewer));
        menuItems.add(new ServiceTile("45464", "|PL|", btn45464));

        Glide.with(this).load(R.mipmap.ic_menu_45463).override(144, 144).into((ImageView) findViewById(R.id.Img45463));
        LinearLayout btn45463 = (LinearLayout) findViewById(R.id.B45463);
        btn45463.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick45463(viewer));
        menuItems.add(new ServiceTile("45463", "|PL|", btn45463));

        Glide.with(this).load(R.mipmap.ic_menu_78493).override(144, 144).into((ImageView) findViewById(R.id.Img78493));
        LinearLayout btn78493 = (LinearLayout) findViewById(R.id.B78493);
        btn78493.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick78493(viewer));
        menuItems.add(new ServiceTile("78493", "|PL|", btn78493));

        Glide.with(this).load(R.mipmap.ic_menu_304448).override(144, 144).into((ImageView) findViewById(R.id.Img304448));
        LinearLayout btn304448 = (LinearLayout) findViewById(R.id.B304448);
        btn304448.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick304448(viewer));
        menuItems.add(new ServiceTile("304448", "", btn304448));

        Glide.with(this).load(R.mipmap.ic_menu_304447).override(144, 144).into((ImageView) findViewById(R.id.Img304447));
        LinearLayout btn304447 = (LinearLayout) findViewById(R.id.B304447);
        btn304447.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick304447(viewer));
        menuItems.add(new ServiceTile("304447", "|PL|", btn304447));

        Glide.with(this).load(R.mipmap.ic_menu_304449).override(144, 144).into((ImageView) findViewById(R.id.Img304449));
        LinearLayout btn304449 = (LinearLayout) findViewById(R.id.B304449);
        btn304449.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick304449(viewer));
        menuItems.add(new ServiceTile("304449", "", btn304449));

        Glide.with(this).load(R.mipmap.ic_menu_233095).override(144, 144).into((ImageView) findViewById(R.id.Img233095));
        LinearLayout btn233095 = (LinearLayout) findViewById(R.id.B233095);
        btn233095.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick233095(viewer));
        menuItems.add(new ServiceTile("233095", "", btn233095));

        Glide.with(this).load(R.mipmap.ic_menu_233096).override(144, 144).into((ImageView) findViewById(R.id.Img233096));
        LinearLayout btn233096 = (LinearLayout) findViewById(R.id.B233096);
        btn233096.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick233096(viewer));
        menuItems.add(new ServiceTile("233096", "", btn233096));

        Glide.with(this).load(R.mipmap.ic_menu_233097).override(144, 144).into((ImageView) findViewById(R.id.Img233097));
        LinearLayout btn233097 = (LinearLayout) findViewById(R.id.B233097);
        btn233097.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick233097(viewer));
        menuItems.add(new ServiceTile("233097", "", btn233097));

        Glide.with(this).load(R.mipmap.ic_menu_233098).override(144, 144).into((ImageView) findViewById(R.id.Img233098));
        LinearLayout btn233098 = (LinearLayout) findViewById(R.id.B233098);
        btn233098.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick233098(viewer));
        menuItems.add(new ServiceTile("233098", "", btn233098));

        Glide.with(this).load(R.mipmap.ic_menu_233146).override(144, 144).into((ImageView) findViewById(R.id.Img233146));
        LinearLayout btn233146 = (LinearLayout) findViewById(R.id.B233146);
        btn233146.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick233146(viewer));
        menuItems.add(new ServiceTile("233146", "", btn233146));

        Glide.with(this).load(R.mipmap.ic_menu_303570).override(144, 144).into((ImageView) findViewById(R.id.Img303570));
        LinearLayout btn303570 = (LinearLayout) findViewById(R.id.B303570);
        btn303570.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick303570(viewer));
        menuItems.add(new ServiceTile("303570", "", btn303570));

        Glide.with(this).load(R.mipmap.ic_menu_294370).override(144, 144).into((ImageView) findViewById(R.id.Img294370));
        LinearLayout btn294370 = (LinearLayout) findViewById(R.id.B294370);
        btn294370.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick294370(viewer));
        menuItems.add(new ServiceTile("294370", "", btn294370));

        Glide.with(this).load(R.mipmap.ic_menu_304034).override(144, 144).into((ImageView) findViewById(R.id.Img304034));
        LinearLayout btn304034 = (LinearLayout) findViewById(R.id.B304034);
        btn304034.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick304034(viewer));
        menuItems.add(new ServiceTile("304034", "", btn304034));

        Glide.with(this).load(R.mipmap.ic_menu_294369).override(144, 144).into((ImageView) findViewById(R.id.Img294369));
        LinearLayout btn294369 = (LinearLayout) findViewById(R.id.B294369);
        btn294369.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick294369(viewer));
        menuItems.add(new ServiceTile("294369", "", btn294369));

        Glide.with(this).load(R.mipmap.ic_menu_233077).override(144, 144).into((ImageView) findViewById(R.id.Img233077));
        LinearLayout btn233077 = (LinearLayout) findViewById(R.id.B233077);
        btn233077.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick233077(viewer));
        menuItems.add(new ServiceTile("233077", "", btn233077));

        Glide.with(this).load(R.mipmap.ic_menu_233081).override(144, 144).into((ImageView) findViewById(R.id.Img233081));
        LinearLayout btn233081 = (LinearLayout) findViewById(R.id.B233081);
        btn233081.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick233081(viewer));
        menuItems.add(new ServiceTile("233081", "", btn233081));

        Glide.with(this).load(R.mipmap.ic_menu_233084).override(144, 144).into((ImageView) findViewById(R.id.Img233084));
        LinearLayout btn233084 = (LinearLayout) findViewById(R.id.B233084);
        btn233084.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick233084(viewer));
        menuItems.add(new ServiceTile("233084", "", btn233084));

        Glide.with(this).load(R.mipmap.ic_menu_233085).override(144, 144).into((ImageView) findViewById(R.id.Img233085));
        LinearLayout btn233085 = (LinearLayout) findViewById(R.id.B233085);
        btn233085.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick233085(viewer));
        menuItems.add(new ServiceTile("233085", "", btn233085));

        Glide.with(this).load(R.mipmap.ic_menu_233086).override(144, 144).into((ImageView) findViewById(R.id.Img233086));
        LinearLayout btn233086 = (LinearLayout) findViewById(R.id.B233086);
        btn233086.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick233086(viewer));
        menuItems.add(new ServiceTile("233086", "", btn233086));

        Glide.with(this).load(R.mipmap.ic_menu_233087).override(144, 144).into((ImageView) findViewById(R.id.Img233087));
        LinearLayout btn233087 = (LinearLayout) findViewById(R.id.B233087);
        btn233087.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick233087(viewer));
        menuItems.add(new ServiceTile("233087", "", btn233087));

        Glide.with(this).load(R.mipmap.ic_menu_45492).override(144, 144).into((ImageView) findViewById(R.id.Img45492));
        LinearLayout btn45492 = (LinearLayout) findViewById(R.id.B45492);
        btn45492.setOnClickListener(viewer -> JadwalTrxActivity.this.onProductClick45492(viewer));
        menuItems.add(new ServiceTile("45492", "", btn45492));

        alertsEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pesanalertaktif", true);

        // Touching the peek bar collapses an expanded list and hides the keyboard. Returning false
        // leaves the touch unconsumed for the view's normal handling.
        findViewById(R.id.peekBarViewL).setOnTouchListener((view, event) -> {
            if (JadwalTrxActivity.this.sheetExpanded) {
                JadwalTrxActivity.this.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            InputMethodManager inputManagerL = (InputMethodManager) JadwalTrxActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManagerL.hideSoftInputFromWindow(JadwalTrxActivity.this.getWindow().getDecorView().getRootView().getWindowToken(), 0);

            return false;
        });

        this.bottomSheet = BottomSheetBehavior.from(findViewById(R.id.mainListContainer));
        this.bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View view, int bottomSheetState) {

                // While expanded the sheet cannot be dragged, so it is collapsed through the top
                // bar, the peek bar or the back key; any other state makes it draggable again.
                if (bottomSheetState == BottomSheetBehavior.STATE_EXPANDED) {
                    JadwalTrxActivity.this.bottomSheet.setDraggable(false);
                    JadwalTrxActivity.this.sheetExpanded = true;
                } else {
                    JadwalTrxActivity.this.bottomSheet.setDraggable(true);
                    JadwalTrxActivity.this.sheetExpanded = false;
                }
            }

            @Override
            public void onSlide(View view, float bottomSheetViewHeight) {
            }
        });

        View viewSheetCollapse = findViewById(R.id.ExpandListTop);
        viewSheetCollapse.setOnClickListener(view -> JadwalTrxActivity.this.onCollapseSheetClick(view));

        // An empty list and adapter are ready before any reply; the first rebuild in onResult
        // replaces both.
        JadwalTrxActivity.this.scheduleList = new ArrayList<HashMap<String, String>>();
        JadwalTrxActivity.this.scheduleAdapter = new TransactionAdapter(this, scheduleList);

        // Order matters: the tab handler in showTransactionDialog maps positions 0, 1 and 2 to
        // repeatType "1", "2" and "3".
        tabTitles.add(this.getApplicationContext().getString(R.string.txt_setiap_hari));
        tabTitles.add(this.getApplicationContext().getString(R.string.txt_mingguan));
        tabTitles.add(this.getApplicationContext().getString(R.string.txt_bulanan));

        // Seven names in the order showTransactionDialog's day calculation expects: index 0 for
        // Calendar's Monday up to index 6 for Sunday. onItemSelected stores position plus one as
        // dayText.
        List weekdayNames = new ArrayList();
        weekdayNames.add(this.getApplicationContext().getString(R.string.txt_senin));
        weekdayNames.add(this.getApplicationContext().getString(R.string.txt_selasa));
        weekdayNames.add(this.getApplicationContext().getString(R.string.txt_rabu));
        weekdayNames.add(this.getApplicationContext().getString(R.string.txt_kamis));
        weekdayNames.add(this.getApplicationContext().getString(R.string.txt_jumat));
        weekdayNames.add(this.getApplicationContext().getString(R.string.txt_sabtu));
        weekdayNames.add(this.getApplicationContext().getString(R.string.txt_minggu));

        this.weekdayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,weekdayNames);
        this.weekdayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Only days 1 to 28 are offered. The padding is for display, and onItemSelected stores
        // position plus one, so index 9 gives "10".
        String[] monthsDays = new String[] {
                "   1 ","   2 ","   3 ","   4 ","   5 ","   6 ","   7 ",
                "   8 ","   9 ","  10  ","  11  ","  12  ","  13  ","  14  ",
                "  15  ","  16  ","  17  ","  18  ","  19  ","  20  ","  21  ",
                "  22  ","  23  ","  24  ","  25  ","  26  ","  27  ","  28  "
        };

        this.monthDayAdapter= new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,monthsDays);
        this.monthDayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
        timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        dateTimeParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        JadwalTrxActivity.this.lastShownCount=0;

        listener = JadwalTrxActivity.this;

        // Missing extras become empty text, so the later equals checks and the form work with ""
        // instead of null.
        if(gatePeek.hasExtra("id")) {
            productCode = gatePeek.getStringExtra("id");
        }else{
            productCode = "";
        }

        if(gatePeek.hasExtra("namaproduk")) {
            productName = gatePeek.getStringExtra("namaproduk");
        }else{
            productName = "";
        }

        if(gatePeek.hasExtra("namaprovider")) {
            providerName = gatePeek.getStringExtra("namaprovider");
        }else{
            providerName = "";
        }

        if(gatePeek.hasExtra("tujuan")) {
            destination = gatePeek.getStringExtra("tujuan");
        }else{
            destination = "";
        }

        if(gatePeek.hasExtra("qty")) {
            quantity = gatePeek.getStringExtra("qty");
        }else{
            quantity = "";
        }

        if(gatePeek.hasExtra("enduser")) {
            endUser = gatePeek.getStringExtra("enduser");
        }else{
            endUser = "";
        }

        if(gatePeek.hasExtra("descnotujuan")) {
            destDesc = gatePeek.getStringExtra("descnotujuan");
        }else{
            destDesc = "";
        }

        if(gatePeek.hasExtra("titleqty")) {
            qtyTitle = gatePeek.getStringExtra("titleqty");
        }else{
            qtyTitle = "";
        }

        if(gatePeek.hasExtra("titlenoenduser")) {
            endUserTitle = gatePeek.getStringExtra("titlenoenduser");
        }else{
            endUserTitle = "";
        }

        // With a non-empty "output" extra, the form opens for every product in its "0101" array
        // whose "kode" equals the id extra. "bnama" is used as the provider and "nama" as the
        // product name; the empty schedule arguments make it a new schedule.
        if (gatePeek.hasExtra("output") && !gatePeek.getStringExtra("output").equals("")) {

            List productList = new ArrayList();

            try {
                this.outputJson = new JSONObject(gatePeek.getStringExtra("output"));
                this.scheduleArray = outputJson.getJSONArray("0101");

                if (this.scheduleArray.length() > 0) {

                    for (int i = 0; i < this.scheduleArray.length(); i++) {
                        JSONObject jo = this.scheduleArray.getJSONObject(i);
                        HashMap<String, String> productHash = new HashMap<>();

                        if (productCode.equals(jo.getString("kode"))) {

                            JadwalTrxActivity.this.showTransactionDialog("", jo.getString("kode"),
                                    jo.getString("bnama"), jo.getString("nama"), destination,
                                    quantity, endUser, destDesc, qtyTitle, endUserTitle,"",
                                    "", "", "", "");
                        }
                    }
                }

            } catch (JSONException e) {

                // A malformed "output" extra is only printed, and the scan stops at that point.
                e.printStackTrace();
            }
        } else if (gatePeek.hasExtra("id") && gatePeek.hasExtra("tujuan")
                && !gatePeek.getStringExtra("id").equals("")
                && !gatePeek.getStringExtra("tujuan").equals("")) {

            JadwalTrxActivity.this.showTransactionDialog("", productCode, providerName,
                    productName, destination, quantity, endUser, destDesc, qtyTitle, endUserTitle,
                    "","", "", "", "");
        }

    }

    /**
     * Adds the search field. Both listeners return false, so SearchView keeps its default handling
     * and a submit goes through the searchable info set below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.trx_search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Lets the expanded search field take the toolbar's full width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // Search text colors
        EditText searchText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchText.setHintTextColor(ContextCompat.getColor(JadwalTrxActivity.this,
                R.color.c10));
        searchText.setTextColor(ContextCompat.getColor(JadwalTrxActivity.this,
                R.color.c10));

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(JadwalTrxActivity.this.getString(R.string.txt_search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });

        return true;
    }

    /**
     * Refresh loads the first page with no query, so any active destination filter is dropped;
     * expand opens the list sheet fully.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_refresh) {
            JadwalTrxActivity.this.loadSchedules("0", "", "", "");
            return true;
        }
        if (id == R.id.action_expand_list) {
            JadwalTrxActivity.this.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by both form spinners. It colours the shown item and stores position plus one, so
     * position 0 stores "1" and position 27 of the month spinner stores "28".
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        Spinner targetSpinner = (Spinner)parent;
        if(targetSpinner.getId() == R.id.dayOftheWeekSpinner){
            ((TextView)parent.getChildAt(0)).setTextColor(this.getResources().getColor(R.color.c17));
            JadwalTrxActivity.this.dayText = String.valueOf(position+1);
        }else if(targetSpinner.getId() == R.id.monthDaySpinner){
            ((TextView)parent.getChildAt(0)).setTextColor(this.getResources().getColor(R.color.c17));
            JadwalTrxActivity.this.dateOfMonth = String.valueOf(position+1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Registers a fresh receiver for the app's ".updsts" action each time the activity comes
     * forward; this pairs with the unregister in onPause and onStop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        appGlobals.setCurrentActivity(this);

        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Only "alert" broadcasts that carry both "judul", used as the title, and "pesan",
                // used as the message, are shown.
                if (intent.getAction().equals(getPackageName() + ".updsts")
                        && intent.getStringExtra("act").equals("alert")
                        && intent.getStringExtra("judul") != null && intent.getStringExtra("pesan") != null) {

                    if(alertsEnabled) {

                        // The alert is shown inside the app, so notification id 0 is cancelled
                        // first.
                        NotificationManager notificationL = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationL.cancel(0);

                        String msgStr = intent.getStringExtra("pesan");

                        AlertDialog.Builder diaBox;

                        // A numeric "idtrx" other than "0", plus a message containing "sukses",
                        // "berhasil" or "success" in any case, adds a button that opens
                        // StrukTransaksi with that id as "kodedata".
                        if (intent.getStringExtra("idtrx") != null && StringUtils.isNumeric(intent.getStringExtra("idtrx"))
                                && !intent.getStringExtra("idtrx").equals("0")
                                && (msgStr.toLowerCase().contains("sukses") || msgStr.toLowerCase().contains("berhasil")
                                || msgStr.toLowerCase().contains("success"))) {

                            diaBox = new AlertDialog.Builder(JadwalTrxActivity.this)
                                    .setTitle(intent.getStringExtra("judul"))
                                    .setMessage(msgStr)
                                    .setPositiveButton("OK", (dialog, whichButton) -> {
                                        dialog.cancel();
                                    })
                                    .setNegativeButton(getApplicationContext().getString(R.string.txt_struk), (dialog, whichButton) -> {
                                        Intent pindahTrx = new Intent(getApplicationContext(), StrukTransaksi.class);
                                        pindahTrx.putExtra("kodedata", intent.getStringExtra("idtrx"));
                                        startActivity(pindahTrx);

                                        dialog.cancel();
                                    });

                        } else {
                            // A non-empty "gbc" image URL switches to the promo layout. "lbc" is
                            // the link, "tb1" and "tb2" are the button labels, and "trgbc" picks
                            // how the link opens.
                            if(intent.getStringExtra("gbc") != null && !intent.getStringExtra("gbc").equals("")){

                                String imgUrl = intent.getStringExtra("gbc") != null ? intent.getStringExtra("gbc") : "";
                                String urlTarget = intent.getStringExtra("lbc") != null ? intent.getStringExtra("lbc") : "";
                                final String firstBtn = intent.getStringExtra("tb1") != null ? intent.getStringExtra("tb1") : "";
                                final String secondBtn = intent.getStringExtra("tb2") != null ? intent.getStringExtra("tb2") : "";
                                // "1" opens the link in WebViewActivity as its "target" extra. The
                                // default "2", like any other value, hands the URI to ACTION_VIEW.
                                final String trgbc = intent.getStringExtra("trgbc") != null ? intent.getStringExtra("trgbc") : "2";

                                final Dialog popup = new Dialog(JadwalTrxActivity.this);
                                popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                popup.setContentView(R.layout.dialog_promo_bottom);
                                popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // Not cancelable, so the second button is the way to close it.
                                popup.setCancelable(false);

                                Button ActionBtn = (Button) popup.findViewById(R.id.RBVTBL);
                                Button ActionSecBtn = (Button) popup.findViewById(R.id.RBVTBR);

                                ImageView ShowIMGV = (ImageView) popup.findViewById(R.id.UVVTML);
                                TextView ShowTT = (TextView) popup.findViewById(R.id.DTHEADV);
                                TextView ShowT = (TextView) popup.findViewById(R.id.WLCTXTV);

                                ShowTT.setText(intent.getStringExtra("judul"));
                                ShowT.setText(msgStr);

                                ShowIMGV.setScaleType(ImageView.ScaleType.FIT_XY);
                                Glide.with(JadwalTrxActivity.this).load(imgUrl).into(ShowIMGV);

                                // The image opens the link only when one was sent.
                                if(!urlTarget.equals("")){
                                    ShowIMGV.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            Intent linkIntent;

                                            if (trgbc.equals("1")) {
                                                linkIntent = new Intent(getApplicationContext(),
                                                        WebViewActivity.class);
                                                linkIntent.putExtra("target", urlTarget);
                                            } else {
                                                linkIntent = new Intent(Intent.ACTION_VIEW);
                                                linkIntent.setData(Uri.parse(urlTarget));
                                            }

                                            startActivity(linkIntent);
                                        }
                                    });
                                }

                                // The first button needs both a label and a link; otherwise it is
                                // hidden.
                                if(!firstBtn.equals("") && !urlTarget.equals("")){
                                    ActionBtn.setText(firstBtn);
                                    ActionBtn.setVisibility(View.VISIBLE);
                                    ActionBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            Intent linkIntent;

                                            if (trgbc.equals("1")) {
                                                linkIntent = new Intent(getApplicationContext(),
                                                        WebViewActivity.class);
                                                linkIntent.putExtra("target", urlTarget);
                                            } else {
                                                linkIntent = new Intent(Intent.ACTION_VIEW);
                                                linkIntent.setData(Uri.parse(urlTarget));
                                            }

                                            startActivity(linkIntent);
                                        }
                                    });
                                }else{
                                    ActionBtn.setVisibility(View.GONE);
                                }

                                // Without a "tb2" label the button keeps the text from the layout;
                                // it closes the popup either way.
                                if(!secondBtn.equals("")){
                                    ActionSecBtn.setText(secondBtn);
                                }

                                ActionSecBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        popup.cancel();
                                    }
                                });

                                popup.show();
                                // Returns so that the plain dialog below is not built as well.
                                return;
                            }

                            diaBox = new AlertDialog.Builder(JadwalTrxActivity.this)
                                    .setTitle(intent.getStringExtra("judul"))
                                    .setMessage(msgStr)
                                    .setPositiveButton("OK", (dialog, whichButton) -> {
                                        dialog.cancel();
                                    });
                        }

                        diaBox.show();
                    }
                }
            }
        };

        // On API 26 and up the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
        // from other apps do not reach it. A registration failure is only printed.
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(updateReceiver, new IntentFilter(getPackageName() + ".updsts"), RECEIVER_NOT_EXPORTED);
            } else{
                registerReceiver(updateReceiver, new IntentFilter(getPackageName() + ".updsts"));
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Unregisters when the activity leaves the foreground; clearing the field keeps onStop from
     * unregistering again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(updateReceiver != null){
            unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }

    /**
     * Second guard for the same receiver: after onPause the field is already null and nothing is
     * done.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(updateReceiver != null){
            unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }

    /**
     * Runs the chosen row-menu item on the row at positionerTarget, in the list captured when the
     * row was tapped. Activate, pause and delete send "A", "N" and "D" for the row's "iddata".
     * Copy puts "pesancp" on the clipboard, and the schedule item reopens the form filled from the
     * row.
     */
    private boolean onPopupMenuItemSelected(ArrayList scheduleSelection, int positionerTarget, MenuItem item) {

        HashMap<String, String> quickClickEntry =
                (HashMap<String, String>)scheduleSelection.get(positionerTarget);
        String copyPesancpText;
        String mainTujuan = quickClickEntry.get("tujuan");
        String mainQtyText = quickClickEntry.get("qty");
        String mainEndUserText = quickClickEntry.get("enduser");
        String mainDestrDesc = quickClickEntry.get("descnotujuan");
        String mainQtyTitle = quickClickEntry.get("textqty");
        String mainEndUserTitle = quickClickEntry.get("textnoenduser");
        String mainJenis = quickClickEntry.get("jenis");
        String mainFrekuensi = quickClickEntry.get("frekuensi");
        String mainTanggal = quickClickEntry.get("tanggal");
        String mainTgl = quickClickEntry.get("tgl");
        String mainHari = quickClickEntry.get("hari");

        int itemId = item.getItemId();

        if (itemId == R.id.AktifJadwal) {
            // The assignment inside the argument also records the row id in selectedId.
            JadwalTrxActivity.this.requestTrxAction("A", this.selectedId = quickClickEntry.get("iddata"));
            return true;
        } else if (itemId == R.id.SalinCP) {
            copyPesancpText = quickClickEntry.get("pesancp");
            ClipboardManager clipboardA = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipL = ClipData.newPlainText("dikopi", copyPesancpText);
            clipboardA.setPrimaryClip(clipL);

            Toast.makeText(getApplicationContext(),copyPesancpText+" "+
                            getApplicationContext().getString(R.string.txt_copy_to_clipboard_generic),
                    Toast.LENGTH_SHORT).show();

            return true;
        } else if (itemId == R.id.SalinJadwal) {

            // Passing the row's "jenis" makes the form an edit of this row; a row whose "jenis" is
            // empty opens as a new schedule instead.
            JadwalTrxActivity.this.showTransactionDialog(quickClickEntry.get("iddata"), quickClickEntry.get("kodeproduk"),
                    quickClickEntry.get("namaprovider"), quickClickEntry.get("namaproduk"), mainTujuan,
                    mainQtyText, mainEndUserText, mainDestrDesc, mainQtyTitle,mainEndUserTitle, mainJenis,
                    mainFrekuensi,  mainTanggal,  mainTgl,  mainHari);

            return true;
        } else if (itemId == R.id.BatalJadwal) {

            // Deletion asks for confirmation first; Yes goes on to confirmDeleteSchedule.
            AlertDialog.Builder diaBoxA = new AlertDialog.Builder(JadwalTrxActivity.this);
            diaBoxA.setTitle(R.string.txt_confirmation);
            diaBoxA.setMessage(R.string.txt_yakin_data_sudah_benar);
            diaBoxA.setPositiveButton(R.string.txt_yes, (dialog, whichButton) ->
                    JadwalTrxActivity.this.confirmDeleteSchedule(quickClickEntry, dialog, whichButton));
            diaBoxA.setNegativeButton(R.string.txt_no, (dialog, whichButton) -> dialog.cancel());
            diaBoxA.show();

            return true;
        } else if (itemId == R.id.PauseJadwal) {
            JadwalTrxActivity.this.requestTrxAction("N", this.selectedId = quickClickEntry.get("iddata"));
            return true;
        }

        // Any other item is still reported as handled.
        return true;
    }

    private void confirmDeleteSchedule(HashMap<String, String> entry, DialogInterface dialog, int whichButton) {
        requestTrxAction("D", this.selectedId = entry.get("iddata"));
    }

    private void onCollapseSheetClick(View viewer) {
        JadwalTrxActivity.this.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * The button opens the store page for this package through a market URI. It falls back to the
     * Play Store web page when no app handles that URI.
     */
    private void showUpdateDialog(AlertDialog waitBox, String messageTitle, String messageBody, String actionText) {

        waitBox.dismiss();
        AlertDialog.Builder updateDialogBuilder = new AlertDialog.Builder(JadwalTrxActivity.this);
        updateDialogBuilder
                .setTitle(messageTitle)
                .setMessage(messageBody)
                .setPositiveButton(actionText, (dialog, id) -> {
                    dialog.cancel();
                    String appPackage = JadwalTrxActivity.this.getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
                    }
                })
                .show();
    }

    /**
     * && binds tighter than ||, so the last part reads (type "1" with date and time) or (type "2"
     * with repeat type and time); a row id or a product code is also needed. Example: orderType
     * "2", repeatType "3" and a time pass, while orderType "1" with an empty date shows the
     * incomplete-schedule toast instead.
     */
    private void submitIfValid(String selectedIdString, DialogInterface dialog, int whichButton) {
        if (!orderType.equals("") && (!selectedIdString.equals("") || !productCode.equals(""))
                && (orderType.equals("1") && !dateText.equals("") && !timeText.equals("")
                || orderType.equals("2") && !repeatType.equals("") && !timeText.equals(""))) {
            submitSchedule();
        } else {
            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.txt_lengkapi_jadwal),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds and shows the schedule form, and writes the product fields and form state that
     * ScheduleSaveTask later reads. An empty orderTypeD opens a new one-time schedule. A non-empty
     * one edits the row with that order type, frequency, "tanggal" text, month day and weekday.
     * Day, month day and frequency must be numeric text within their ranges, and a non-empty
     * date-time must match dateTimeParser, or setup throws.
     */
    private void showTransactionDialog(String selectedIdString, String prodCodeString,
                                       String prodProvider, String displayName, String nomorTujuan, String jumlahQty,
                                       String nomorRef, String keteranganTujuan, String jumlahQtyTitle, String nomorRefTitle,
                                       String orderTypeD, String scheduleFrequency, String scheduleDateTime, String scheduleMonthDay, String scheduleDay) {

        this.productCode = prodCodeString;
        this.destination = nomorTujuan;
        this.quantity = jumlahQty;
        this.endUser = nomorRef;
        this.destDesc = keteranganTujuan;
        this.qtyTitle = jumlahQtyTitle;
        this.endUserTitle = nomorRefTitle;

        // New schedules reset to action "B", the one-time type and no row id; edits keep the row's
        // id and type.
        if(orderTypeD.equals("")){
            JadwalTrxActivity.this.actionType = "B";
            JadwalTrxActivity.this.orderType = "1";
            JadwalTrxActivity.this.selectedId = "";
        }else{
            JadwalTrxActivity.this.actionType = "E";
            JadwalTrxActivity.this.orderType = orderTypeD;
            JadwalTrxActivity.this.selectedId = selectedIdString;
        }

        // Each call builds a new dialog and the field then points at it; earlier dialogs are not
        // dismissed here.
        this.optionsDialog = new AlertDialog.Builder(this).create();
        View optionsDialogView = this.getLayoutInflater().inflate(R.layout.dialog_transaction, null);

        TextView prodProviderTV = (TextView) optionsDialogView.findViewById(R.id.DlKodeDanTxtV);
        TextView prodCodeTV = (TextView) optionsDialogView.findViewById(R.id.IsiDlKodeDanProduk);
        TextView prodNameTV = (TextView) optionsDialogView.findViewById(R.id.TxtVPPND);
        TextView hdrTxtVew = (TextView) optionsDialogView.findViewById(R.id.DlHeaderTxtV);
        TextView destDescTV = (TextView) optionsDialogView.findViewById(R.id.IsiDlTxtRefND);
        TextView destinationTV = (TextView) optionsDialogView.findViewById(R.id.TxtVTNDDND);
        TextView qtyTitleTV = (TextView) optionsDialogView.findViewById(R.id.TxtVTNRFND);
        TextView qtyTV = (TextView) optionsDialogView.findViewById(R.id.IsiDlTxtRefNoND);
        TextView endUserTitleTV = (TextView) optionsDialogView.findViewById(R.id.IsiDlRefND);
        TextView endUserTV = (TextView) optionsDialogView.findViewById(R.id.TxtVND);
        LinearLayout qtyLayout = (LinearLayout) optionsDialogView.findViewById(R.id.LLTxtRefNoND);
        LinearLayout reftLayout = (LinearLayout) optionsDialogView.findViewById(R.id.LLRefND);

        destDescTV.setText(this.destDesc);
        destinationTV.setText(this.destination);

        // The quantity line is shown only when the value is neither empty nor "0".
        if(!this.quantity.equals("") && !this.quantity.equals("0")) {
            qtyLayout.setVisibility(View.VISIBLE);
            qtyTitleTV.setText(this.qtyTitle);
            qtyTV.setText(this.quantity);
        }else {
            qtyLayout.setVisibility(View.GONE);
        }

        // The end-user line is shown only for a non-empty value.
        if(!this.endUser.equals("")) {
            reftLayout.setVisibility(View.VISIBLE);
            endUserTitleTV.setText(this.endUserTitle);
            endUserTV.setText(this.endUser);
        }else {
            reftLayout.setVisibility(View.GONE);
        }

        prodProviderTV.setText(prodProvider);
        prodCodeTV.setText(this.productCode);
        prodNameTV.setText(displayName);

        LinearLayout firstTypeLayout = (LinearLayout) optionsDialogView.findViewById(R.id.TriggerTanggalLL);
        LinearLayout secondTypeLayout = (LinearLayout) optionsDialogView.findViewById(R.id.TargetTanggalLL);

        LinearLayout activityTwoLayout = (LinearLayout) optionsDialogView.findViewById(R.id.TriggerSetiapHariLL);
        LinearLayout activityThreeLayout = (LinearLayout) optionsDialogView.findViewById(R.id.TriggerMingguanLL);
        LinearLayout activityFourLayout = (LinearLayout) optionsDialogView.findViewById(R.id.TriggerBulananLL);

        RecyclerView tablayoutR = (RecyclerView) optionsDialogView.findViewById(R.id.laTL);

        // Tab taps set repeatType and the matching layout. Position 0 gives "1" and the daily
        // layout, 1 gives "2" and the weekly one, 2 gives "3" and the monthly one. Positions 0 and
        // 1 fall through to hide the monthly layout; position 2 returns early so it stays visible.
        this.tabAdapter = new TabAdapter(tabTitles, (position, text, view) -> {

            tabAdapter.setSelectedPosition(position);
            tabAdapter.notifyDataSetChanged();

            if(position==0){
                JadwalTrxActivity.this.repeatType = "1";
                activityTwoLayout.setVisibility(View.VISIBLE);
                activityThreeLayout.setVisibility(View.GONE);
            }else if(position==1){
                JadwalTrxActivity.this.repeatType = "2";
                activityTwoLayout.setVisibility(View.GONE);
                activityThreeLayout.setVisibility(View.VISIBLE);
            }else{
                if(position==2){
                    JadwalTrxActivity.this.repeatType = "3";
                    activityTwoLayout.setVisibility(View.GONE);
                    activityThreeLayout.setVisibility(View.GONE);
                    activityFourLayout.setVisibility(View.VISIBLE);
                }
                return;
            }

            activityFourLayout.setVisibility(View.GONE);
        });

        // Calendar weeks start on Sunday, the spinner starts on Monday
        if(scheduleDay.equals("")){
            // Example: Sunday is 1, giving -1 and so index 6, stored as "7". Monday is 2, giving
            // index 0, stored as "1".
            int todayM = calendar.get(Calendar.DAY_OF_WEEK) - 2;
            int dayOfWeek = todayM == -1 ? 6 : todayM;
            scheduleDay = String.valueOf(dayOfWeek+1);
        }

        // Set here as well as in onItemSelected, so dayText holds the shown day even before any
        // selection callback.
        this.dayText = scheduleDay;

        Spinner dayNameSpinner = (Spinner) optionsDialogView.findViewById(R.id.dayOftheWeekSpinner);
        Spinner monthDaySpinner = (Spinner) optionsDialogView.findViewById(R.id.monthDaySpinner);
        dayNameSpinner.setAdapter(JadwalTrxActivity.this.weekdayAdapter);
        // dayText must be "1" to "7"; "7" selects index 6.
        dayNameSpinner.setSelection(Integer.parseInt(this.dayText)-1);
        dayNameSpinner.setOnItemSelectedListener(this);

        // Days after the 28th fall back to the 1st
        if(scheduleMonthDay.equals("")){
            int dayIndex = calendar.get(Calendar.DAY_OF_MONTH) - 1;

            // Example: the 30th gives index 29, which becomes 0 and is stored as "1"; the 28th
            // gives 27 and stays "28".
            if(dayIndex>27){
                dayIndex = 0;
            }
            scheduleMonthDay = String.valueOf(dayIndex+1);
        }

        this.dateOfMonth = scheduleMonthDay;

        monthDaySpinner.setAdapter(JadwalTrxActivity.this.monthDayAdapter);
        // dateOfMonth must be "1" to "28" to fit the 28 entries.
        monthDaySpinner.setSelection(Integer.parseInt(this.dateOfMonth)-1);
        monthDaySpinner.setOnItemSelectedListener(this);

        // A horizontal list that shows the three tabs.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());

        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tablayoutR.setLayoutManager(mLayoutManager);
        tablayoutR.setItemAnimator(new DefaultItemAnimator());
        tablayoutR.setAdapter(tabAdapter);

        RadioGroup rbchoosen =  (RadioGroup)optionsDialogView.findViewById(R.id.BACQQHGRID);
        RadioButton orderFL = (RadioButton)optionsDialogView.findViewById(R.id.BACQQHGRFL);
        RadioButton orderSL = (RadioButton)optionsDialogView.findViewById(R.id.BACQQHGRSL);

        // The one-time type shows the date layout and sets the tab selection to 100, outside the
        // three tab positions.
        if(JadwalTrxActivity.this.orderType.equals("1")){
            orderFL.setChecked(true);
            orderSL.setChecked(false);
            firstTypeLayout.setVisibility(View.VISIBLE);
            secondTypeLayout.setVisibility(View.GONE);
            JadwalTrxActivity.this.tabAdapter.setSelectedPosition(100);
            JadwalTrxActivity.this.tabAdapter.notifyDataSetChanged();
            activityTwoLayout.setVisibility(View.GONE);
            activityThreeLayout.setVisibility(View.GONE);
            activityFourLayout.setVisibility(View.GONE);
        }else{
            orderSL.setChecked(true);
            orderFL.setChecked(false);
            firstTypeLayout.setVisibility(View.GONE);
            secondTypeLayout.setVisibility(View.VISIBLE);
            // A recurring row with no frequency defaults to weekly. Otherwise frequency "1" to "3"
            // selects tab 0 to 2; for example, "3" selects position 2 and the monthly layout.
            if(scheduleFrequency.equals("")) {
                JadwalTrxActivity.this.repeatType = "2";
                JadwalTrxActivity.this.tabAdapter.setSelectedPosition(1);
                activityTwoLayout.setVisibility(View.GONE);
                activityThreeLayout.setVisibility(View.VISIBLE);
                activityFourLayout.setVisibility(View.GONE);
            }else{
                JadwalTrxActivity.this.repeatType = scheduleFrequency;
                JadwalTrxActivity.this.tabAdapter.setSelectedPosition(Integer.parseInt(scheduleFrequency)-1);

                if(scheduleFrequency.equals("1")){
                    activityTwoLayout.setVisibility(View.VISIBLE);
                    activityThreeLayout.setVisibility(View.GONE);
                    activityFourLayout.setVisibility(View.GONE);
                }

                if(scheduleFrequency.equals("2")){
                    activityTwoLayout.setVisibility(View.GONE);
                    activityThreeLayout.setVisibility(View.VISIBLE);
                    activityFourLayout.setVisibility(View.GONE);
                }

                if(scheduleFrequency.equals("3")){
                    activityTwoLayout.setVisibility(View.GONE);
                    activityThreeLayout.setVisibility(View.GONE);
                    activityFourLayout.setVisibility(View.VISIBLE);
                }
            }

            JadwalTrxActivity.this.tabAdapter.notifyDataSetChanged();
        }

        // Switching to recurring resets repeatType to "2" and selects the weekly tab, discarding
        // an earlier tab choice. Switching to one-time hides the daily and weekly layouts.
        rbchoosen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.BACQQHGRFL){
                    JadwalTrxActivity.this.orderType = "1";
                    firstTypeLayout.setVisibility(View.VISIBLE);
                    secondTypeLayout.setVisibility(View.GONE);
                    JadwalTrxActivity.this.tabAdapter.setSelectedPosition(100);
                    JadwalTrxActivity.this.tabAdapter.notifyDataSetChanged();
                    activityTwoLayout.setVisibility(View.GONE);
                    activityThreeLayout.setVisibility(View.GONE);
                } else {
                    JadwalTrxActivity.this.orderType = "2";
                    JadwalTrxActivity.this.repeatType = "2";
                    firstTypeLayout.setVisibility(View.GONE);
                    secondTypeLayout.setVisibility(View.VISIBLE);
                    JadwalTrxActivity.this.tabAdapter.setSelectedPosition(1);
                    JadwalTrxActivity.this.tabAdapter.notifyDataSetChanged();
                    activityTwoLayout.setVisibility(View.GONE);
                    activityThreeLayout.setVisibility(View.VISIBLE);
                }
                // Both branches hide the monthly layout.
                activityFourLayout.setVisibility(View.GONE);
            }
        });

        EditText orderDate = (EditText) optionsDialogView.findViewById(R.id.DlWaktuTxtTV);
        EditText dailyTime = (EditText) optionsDialogView.findViewById(R.id.TxtWaktuTVOne);
        EditText weeklyTime = (EditText) optionsDialogView.findViewById(R.id.TxtWaktuTVTwo);
        EditText monthlyTime = (EditText) optionsDialogView.findViewById(R.id.TxtWaktuTVThree);
        EditText secondTypeTime = (EditText) optionsDialogView.findViewById(R.id.TxtWaktuTVFour);

        // Example: with the calendar at 23:58, both values come from the same millis, so the time
        // is "00:03" and the date is the following day.
        if(scheduleDateTime.equals("")){

            // New schedules default to five minutes from now
            JadwalTrxActivity.this.dateText = dateFormat.format(calendar.getTimeInMillis() + TimeUnit.MINUTES.toMillis(5));
            JadwalTrxActivity.this.timeText = timeFormat.format(calendar.getTimeInMillis() + TimeUnit.MINUTES.toMillis(5));

        }else{

            Date date;

            try {
                // Edited rows give "tanggal" in yyyy-MM-dd HH:mm:ss form; text that does not parse
                // throws a RuntimeException out of this method.
                date = dateTimeParser.parse(scheduleDateTime);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }

            JadwalTrxActivity.this.dateText = dateFormat.format(date);
            JadwalTrxActivity.this.timeText = timeFormat.format(date);

        }

        // All four time fields start with the same timeText; whichever picker was used last
        // decides the value sent.
        orderDate.setText(JadwalTrxActivity.this.dateText);
        dailyTime.setText(JadwalTrxActivity.this.timeText);
        weeklyTime.setText(JadwalTrxActivity.this.timeText);
        monthlyTime.setText(JadwalTrxActivity.this.timeText);
        secondTypeTime.setText(JadwalTrxActivity.this.timeText);

        // Writes the picked day into the shared calendar, so later pickers and new-form defaults
        // start from it. It then formats the day like dateFormat into both dateText and the field.
        dateSetListener = (view, year, month, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            long milis = calendar.getTimeInMillis();
            String myFormat = "d MMM yyyy";
            SimpleDateFormat sdfFormat = new SimpleDateFormat(myFormat, Locale.US);
            orderDate.setText(JadwalTrxActivity.this.dateText = sdfFormat.format(milis));
        };
        orderDate.setOnClickListener(view -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            // One second before now, so today can still be picked while earlier days cannot.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            datePickerDialog.show();

            InputMethodManager inputManagerL = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManagerL.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        // Opens a picker on the time in the field, split at ":"; false asks for 12-hour display.
        // The chosen hour and minute are joined as they are, so 9 and 5 give "9:5", which this
        // split reads back as 9 and 5.
        dailyTime.setOnClickListener(view -> {

            String ctext = dailyTime.getText().toString();
            String[] cTextArry = ctext.split(":");

            int hourZ = Integer.parseInt(cTextArry[0]);
            int minuteZ = Integer.parseInt(cTextArry[1]);

            TimePickerDialog timePicker = new TimePickerDialog(this, (timePicker1, sHour, sMinute) -> {
                dailyTime.setText(JadwalTrxActivity.this.timeText=sHour + ":" + sMinute);
            }, hourZ, minuteZ, false);

            timePicker.show();

            InputMethodManager inputManagerL = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManagerL.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        // The same picker for the weekly field; it writes the shared timeText too.
        weeklyTime.setOnClickListener(view -> {

            String ctext = weeklyTime.getText().toString();
            String[] cTextArry = ctext.split(":");

            int hourZ = Integer.parseInt(cTextArry[0]);
            int minuteZ = Integer.parseInt(cTextArry[1]);

            TimePickerDialog timePicker = new TimePickerDialog(this, (timePicker1, sHour, sMinute) -> {
                weeklyTime.setText(JadwalTrxActivity.this.timeText=sHour + ":" + sMinute);
            }, hourZ, minuteZ, false);

            timePicker.show();

            InputMethodManager inputManagerL = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManagerL.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        // The same picker for the monthly field, also writing the shared timeText.
        monthlyTime.setOnClickListener(view -> {

            String ctext = monthlyTime.getText().toString();
            String[] cTextArry = ctext.split(":");

            int hourZ = Integer.parseInt(cTextArry[0]);
            int minuteZ = Integer.parseInt(cTextArry[1]);

            TimePickerDialog timePicker = new TimePickerDialog(this, (timePicker1, sHour, sMinute) -> {
                monthlyTime.setText(JadwalTrxActivity.this.timeText=sHour + ":" + sMinute);
            }, hourZ, minuteZ, false);

            timePicker.show();

            InputMethodManager inputManagerL = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManagerL.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        // The same picker for the time field of the recurring layout, also writing the shared
        // timeText.
        secondTypeTime.setOnClickListener(view -> {

            String ctext = secondTypeTime.getText().toString();
            String[] cTextArry = ctext.split(":");

            int hourZ = Integer.parseInt(cTextArry[0]);
            int minuteZ = Integer.parseInt(cTextArry[1]);

            TimePickerDialog timePicker = new TimePickerDialog(this, (timePicker1, sHour, sMinute) -> {
                secondTypeTime.setText(JadwalTrxActivity.this.timeText=sHour + ":" + sMinute);
            }, hourZ, minuteZ, false);

            timePicker.show();

            InputMethodManager inputManagerL = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManagerL.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        Button batalTrans = (Button) optionsDialogView.findViewById(R.id.DlBatalBTN);
        Button konfirmTrans = (Button) optionsDialogView.findViewById(R.id.DlYaBTN);

        // The header tells a new schedule apart from an edit of an existing row.
        if(selectedIdString.equals("")) {
            hdrTxtVew.setText(R.string.btn_schedule);
        }else{
            hdrTxtVew.setText(R.string.txt_perubahan_jadwal);
        }
        // Cancel only closes the form; its values stay in the activity fields until the next form
        // overwrites them.
        batalTrans.setOnClickListener(viewer -> {

            JadwalTrxActivity.this.optionsDialog.dismiss();
        });
        // Confirm asks again before submitIfValid checks the fields and starts the save.
        konfirmTrans.setOnClickListener(viewer -> {

            AlertDialog.Builder diaBoxA = new AlertDialog.Builder(JadwalTrxActivity.this);
            diaBoxA.setTitle(R.string.txt_confirmation);
            diaBoxA.setMessage(R.string.txt_yakin_data_sudah_benar);
            diaBoxA.setPositiveButton(R.string.txt_yes, (dialog, whichButton) ->
                    JadwalTrxActivity.this.submitIfValid(selectedIdString, dialog, whichButton));
            diaBoxA.setNegativeButton(R.string.txt_no, (dialog, whichButton) -> dialog.cancel());
            diaBoxA.show();
        });

        this.optionsDialog.setView(optionsDialogView);
        this.optionsDialog.show();

    }

    /**
     * Reads the four values packed by loadSchedules and stores the query strings in the activity
     * for deliverScheduleResult. It adds cell data when permitted and returns ApiClient's reply
     * for request type "jdwl".
     */
    class ScheduleFetchTask implements Callable<JSONObject> {

        private ArrayList schedules;

        public ScheduleFetchTask(ArrayList onSchedule){
            this.schedules = onSchedule;
        }

        @Override
        public JSONObject call() {

            String deviceID = JadwalTrxActivity.this.sessionData.getDeviceId();
            ArrayList purchaseStates = this.schedules;

            ApiClient sendOID = new ApiClient();

            // May be null when no "regID" has been saved.
            String regID = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .getString("regID", null);
            JadwalTrxActivity.this.refOne = (String) purchaseStates.get(1);
            JadwalTrxActivity.this.refTwo = (String) purchaseStates.get(2);
            JadwalTrxActivity.this.refThree = (String) purchaseStates.get(3);

            String netCountryCode = "";
            String netOperatorCode = "";
            int mgsm_cid = 0, mgsm_lac = 0;

            // Cell info is only read on GSM phones with a known cell location
            if (ContextCompat.checkSelfPermission(JadwalTrxActivity.this.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(JadwalTrxActivity.this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED) {

                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = tm.getNetworkOperator();

                    if (networkOperator != null && !networkOperator.equals("")) {
                        // The cast to GsmCellLocation comes only after the phone-type check above.
                        GsmCellLocation locationM = (GsmCellLocation) tm.getCellLocation();
                        if (locationM != null) {
                            mgsm_cid = locationM.getCid();
                            // The LAC is masked to its low 16 bits, so -1 becomes 65535; the cell
                            // id is kept as returned.
                            mgsm_lac = locationM.getLac() & 0xffff;

                            // networkOperator holds the country code in its first three digits and
                            // the network code after them; with fewer than three characters both
                            // stay empty.
                            if (networkOperator.length() >= 3) {
                                netCountryCode = networkOperator.substring(0, 3);
                                netOperatorCode = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }

            // Without permissions or cell data, both are sent as "0".
            String cidStr = Integer.toString(mgsm_cid);
            String lacStr = Integer.toString(mgsm_lac);

            // Position 0 (the offset) goes in as its own argument, followed by the three queries
            // and the cell fields.
            return sendOID.request(deviceID, regID, "jdwl", (String) purchaseStates.get(0),
                    JadwalTrxActivity.this.refOne, JadwalTrxActivity.this.refTwo, JadwalTrxActivity.this.refThree,
                    cidStr, lacStr, netCountryCode, netOperatorCode);
        }

    }

    /**
     * Encrypts the current form fields with the session key and posts them with "1001j" under
     * "D0001". The reply is stored in the static lastResponse and returned to handleSaveResponse.
     */
    class ScheduleSaveTask implements Callable<JSONObject> {

        @Override
        public JSONObject call() {

            RequestSender postTo = new RequestSender();
            String deviceID = JadwalTrxActivity.this.sessionData.getDeviceId();
            String secondaryId = JadwalTrxActivity.this.sessionData.getSecondaryId();
            String sessionKey = JadwalTrxActivity.this.sessionData.getKey();
            String regID = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .getString("regID", null);

            String netCountryCode = "";
            String netOperatorCode = "";
            int mgsm_cid = 0, mgsm_lac = 0;

            if (ContextCompat.checkSelfPermission(JadwalTrxActivity.this.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(JadwalTrxActivity.this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED) {

                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = tm.getNetworkOperator();

                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation locationM = (GsmCellLocation) tm.getCellLocation();
                        if (locationM != null) {
                            mgsm_cid = locationM.getCid();
                            mgsm_lac = locationM.getLac() & 0xffff;

                            if (networkOperator.length() >= 3) {
                                netCountryCode = networkOperator.substring(0, 3);
                                netOperatorCode = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }

            String cidStr = Integer.toString(mgsm_cid);
            String lacStr = Integer.toString(mgsm_lac);

            HashMap<String, String> dataIs = new HashMap<>();
            CryptoHelper earthCrypt = new CryptoHelper();

            String deviceIdEnc = "";
            String deviceIdKeyedEnc = "";
            String regIdEnc = "";
            String selectedIdEnc = "";
            String productCodeEnc = "";
            String destinationEnc = "";
            String endUserEnc = "";
            String quantityEnc = "";
            String destDescEnc = "";
            String endUserTitleEnc = "";
            String qtyTitleEnc = "";
            String dateTextEnc = "";
            String repeatTypeEnc = "";
            String timeTextEnc = "";
            String dayTextEnc = "";
            String dateOfMonthEnc = "";

            // An exception here is only printed. Fields not yet encrypted are sent as empty text,
            // and secondaryId may still hold the raw value.
            try {
                deviceIdEnc = CryptoHelper.encode(earthCrypt.encrypt(deviceID, ""));
                deviceIdKeyedEnc = CryptoHelper.encode(earthCrypt.encrypt(deviceID, sessionKey));
                regIdEnc = CryptoHelper.encode(earthCrypt.encrypt(regID, ""));
                // A non-empty secondary id is replaced by its encrypted form; a null or empty one
                // is sent unchanged.
                if (secondaryId != null && !secondaryId.equals("")) {
                    secondaryId = CryptoHelper.encode(earthCrypt.encrypt(secondaryId, sessionKey));
                }
                selectedIdEnc = encryptIfPresent(earthCrypt, JadwalTrxActivity.this.selectedId, sessionKey);
                productCodeEnc = encryptIfPresent(earthCrypt, JadwalTrxActivity.this.productCode, sessionKey);
                destinationEnc = encryptIfPresent(earthCrypt, JadwalTrxActivity.this.destination, sessionKey);
                endUserEnc = encryptIfPresent(earthCrypt, JadwalTrxActivity.this.endUser, sessionKey);
                quantityEnc = encryptIfPresent(earthCrypt, JadwalTrxActivity.this.quantity, sessionKey);
                destDescEnc = encryptIfPresent(earthCrypt, JadwalTrxActivity.this.destDesc, sessionKey);
                endUserTitleEnc = encryptIfPresent(earthCrypt, JadwalTrxActivity.this.endUserTitle, sessionKey);
                qtyTitleEnc = encryptIfPresent(earthCrypt, JadwalTrxActivity.this.qtyTitle, sessionKey);
                dateTextEnc = encryptIfPresent(earthCrypt, JadwalTrxActivity.this.dateText, sessionKey);
                repeatTypeEnc = encryptIfPresent(earthCrypt, JadwalTrxActivity.this.repeatType, sessionKey);
                timeTextEnc = encryptIfPresent(earthCrypt, JadwalTrxActivity.this.timeText, sessionKey);
                dayTextEnc = encryptIfPresent(earthCrypt, JadwalTrxActivity.this.dayText, sessionKey);
                dateOfMonthEnc = encryptIfPresent(earthCrypt, JadwalTrxActivity.this.dateOfMonth, sessionKey);
                cidStr = encryptIfPresent(earthCrypt, cidStr, "");
                lacStr = encryptIfPresent(earthCrypt, lacStr, "");
                netCountryCode = encryptIfPresent(earthCrypt, netCountryCode, "");
                netOperatorCode = encryptIfPresent(earthCrypt, netOperatorCode, "");
            } catch (Exception e) {

                e.printStackTrace();
            }

            dataIs.put("D0001", "1001j");
            dataIs.put("1001", deviceIdEnc);
            dataIs.put("1011", deviceIdKeyedEnc);
            dataIs.put("1110", secondaryId);
            // actionType and orderType go out as plain text; the other form fields are encrypted.
            dataIs.put("j101", JadwalTrxActivity.this.actionType);
            dataIs.put("1101", productCodeEnc);
            dataIs.put("0101", destinationEnc);
            dataIs.put("1010", endUserEnc);
            dataIs.put("0100", quantityEnc);
            dataIs.put("k001", selectedIdEnc);
            dataIs.put("3010", JadwalTrxActivity.this.orderType);
            dataIs.put("3110", dateTextEnc);
            dataIs.put("3101", repeatTypeEnc);
            dataIs.put("3011", timeTextEnc);
            dataIs.put("3001", dayTextEnc);
            dataIs.put("3111", dateOfMonthEnc);
            dataIs.put("4001", destDescEnc);
            dataIs.put("4010", endUserTitleEnc);
            dataIs.put("4110", qtyTitleEnc);
            dataIs.put("1111", regIdEnc);
            dataIs.put("2020", cidStr);
            dataIs.put("2121", lacStr);
            dataIs.put("2222", netCountryCode);
            dataIs.put("1212", netOperatorCode);
            dataIs.put("K0101", setting.appKey);
            dataIs.put("N0101", setting.appName);
            dataIs.put("N0111", setting.appTitle);
            dataIs.put("V1001", "11");
            dataIs.put("V1002", "36");
            dataIs.put("V1003", "1");

            // Runs on the task's thread; the static field is written before the reply is returned
            // to the handler.
            JadwalTrxActivity.lastResponse = postTo.post(setting.serverUrl, dataIs);

            return JadwalTrxActivity.lastResponse;
        }
    }

    /**
     * Posts one row action with "1001s" under "D0001". The action code and row id are encrypted
     * with the session key and sent with the same device, registration and cell fields as the save
     * request.
     */
    class ScheduleActionTask implements Callable<JSONObject> {

        private String actionCode;
        private String scheduleId;

        public ScheduleActionTask(String actionCode, String scheduleId) {
            this.actionCode = actionCode;
            this.scheduleId = scheduleId;
        }

        @Override
        public JSONObject call() {

            RequestSender postTo = new RequestSender();
            String deviceID = JadwalTrxActivity.this.sessionData.getDeviceId();
            String secondaryId = JadwalTrxActivity.this.sessionData.getSecondaryId();
            String sessionKey = JadwalTrxActivity.this.sessionData.getKey();
            String regID = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .getString("regID", null);
            new ApiClient();

            String netCountryCode = "";
            String netOperatorCode = "";
            int mgsm_cid = 0, mgsm_lac = 0;

            if (ContextCompat.checkSelfPermission(JadwalTrxActivity.this.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(JadwalTrxActivity.this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED) {

                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = tm.getNetworkOperator();

                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation locationM = (GsmCellLocation) tm.getCellLocation();
                        if (locationM != null) {
                            mgsm_cid = locationM.getCid();
                            mgsm_lac = locationM.getLac() & 0xffff;

                            if (networkOperator.length() >= 3) {
                                netCountryCode = networkOperator.substring(0, 3);
                                netOperatorCode = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }

            String cidStr = Integer.toString(mgsm_cid);
            String lacStr = Integer.toString(mgsm_lac);

            HashMap<String, String> dataIs = new HashMap<>();
            CryptoHelper earthCrypt = new CryptoHelper();

            String deviceIdEnc = "";
            String deviceIdKeyedEnc = "";
            String regIdEnc = "";
            String actionEnc = "";
            String scheduleIdEnc = "";

            try {
                deviceIdEnc = CryptoHelper.encode(earthCrypt.encrypt(deviceID, ""));
                deviceIdKeyedEnc = CryptoHelper.encode(earthCrypt.encrypt(deviceID, sessionKey));
                regIdEnc = CryptoHelper.encode(earthCrypt.encrypt(regID, ""));
                if (secondaryId != null && !secondaryId.equals("")) {
                    secondaryId = CryptoHelper.encode(earthCrypt.encrypt(secondaryId, sessionKey));
                }
                scheduleIdEnc = encryptIfPresent(earthCrypt, this.scheduleId, sessionKey);
                actionEnc = encryptIfPresent(earthCrypt, this.actionCode, sessionKey);
                cidStr = encryptIfPresent(earthCrypt, cidStr, "");
                lacStr = encryptIfPresent(earthCrypt, lacStr, "");
                netCountryCode = encryptIfPresent(earthCrypt, netCountryCode, "");
                netOperatorCode = encryptIfPresent(earthCrypt, netOperatorCode, "");
            } catch (Exception e) {

                e.printStackTrace();
            }

            dataIs.put("D0001", "1001s");
            dataIs.put("1001", deviceIdEnc);
            dataIs.put("1011", deviceIdKeyedEnc);
            dataIs.put("1110", secondaryId);
            dataIs.put("0101", actionEnc);
            dataIs.put("k001", scheduleIdEnc);
            dataIs.put("1111", regIdEnc);
            dataIs.put("2020", cidStr);
            dataIs.put("2121", lacStr);
            dataIs.put("2222", netCountryCode);
            dataIs.put("1212", netOperatorCode);
            dataIs.put("K0101", setting.appKey);
            dataIs.put("N0101", setting.appName);
            dataIs.put("N0111", setting.appTitle);
            dataIs.put("V1001", "11");
            dataIs.put("V1002", "36");
            dataIs.put("V1003", "1");

            JadwalTrxActivity.lastResponse = postTo.post(setting.serverUrl, dataIs);

            return JadwalTrxActivity.lastResponse;
        }
    }

    /**
     * Observer for the session. It stores the session, and once the device id is non-empty it sets
     * tile visibility from the menu code. The first time only, it starts a search from an
     * ACTION_SEARCH intent or loads the first page. An empty device id does nothing and waits for
     * the next emission.
     */
    private void handleSearchIntent(Intent intent, AppSession session) {
        this.sessionData = session;

        // menuCode is taken from the session here, and the tiles follow it.
        if (!this.sessionData.getDeviceId().isEmpty()) {
            this.menuCode = this.sessionData.getMenuCode();
            // Tiles whose filter matches the session's menu code are hidden
            for (int i = 0; i < menuItems.size(); i++) {
                ServiceTile mtile = (ServiceTile) menuItems.get(i);
                boolean hasFound = ApiClient.containsTag(mtile.getFilter(), "|" + menuCode + "|");

                View viewBlock = mtile.getView();
                if(hasFound){
                    viewBlock.setVisibility(View.GONE);
                }else{
                    viewBlock.setVisibility(View.VISIBLE);
                }
            }
            if (!searchHandled) {
                searchHandled = true;
                if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
                    String query = intent.getStringExtra(SearchManager.QUERY);
                    this.searchByDestination(query);
                } else {
                    this.loadSchedules("0", "", "", "");
                }
            }
        }
    }

    /**
     * An empty query loads nothing. Otherwise the text goes in position 1 as "tujuan=" plus the
     * query, so "abc" becomes "tujuan=abc", which show-more then repeats.
     */
    private void searchByDestination(String query) {

        if(!query.equals("")) {

            this.loadSchedules("0", "tujuan="+query, "", "");
        }
    }

    /**
     * Copies the row's destination text, taken from its IsiTujuanTV view rather than from the list
     * data. It returns true so the long press does not also trigger a click.
     */
    private boolean copyItemTextOnLongClick(AdapterView<?> parent, View viewItem, int position, long id) {

        final String copyText = ((TextView) viewItem.findViewById(R.id.IsiTujuanTV)).getText().toString();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("dikopi", copyText);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(getApplicationContext(),copyText+ " " +
                        getApplicationContext().getString(R.string.txt_copy_to_clipboard),
                Toast.LENGTH_SHORT).show();

        return true;
    }

    /**
     * The marker row asks for the next page at offset totalCount. Example: after a rebuild
     * lastShownCount is 0, so a tap with total 20 removes the marker and stores 20. When the next
     * page brings total 40 and a new marker, a tap removes it because 40 differs from 20. Other
     * rows open a menu chosen by "status": "9" gives the activate menu, "1" the pause menu, and
     * anything else the general one.
     */
    private void onScheduleItemClick(String queryOne, String queryTwo, String queryThree, AdapterView<?> parent, View viewItem, int position, long id) {

        ArrayList quickClickList = this.scheduleList;
        // The marker is recognised from the IdDataTV text in the row view.
        String rowId = ((TextView) viewItem.findViewById(R.id.IdDataTV)).getText().toString();
        HashMap<String, String> entry = (HashMap<String, String>)quickClickList.get(position);

        if(rowId.equals("showmore")){
            loadSchedules(Integer.toString(this.totalCount), queryOne, queryTwo, queryThree);
            if(this.lastShownCount != this.totalCount){
                this.scheduleList.remove(position);
            }
            this.lastShownCount = this.totalCount;
            this.scheduleAdapter.notifyDataSetChanged();
        }else{

            TextView viewTarget = (TextView) viewItem.findViewById(R.id.mainMenuLabel);
            PopupMenu menuPopup = new PopupMenu(this.getApplicationContext(), viewTarget);
            if(entry.get("status").equals("9")){
                menuPopup.getMenuInflater().inflate(R.menu.popup_menu_activate, menuPopup.getMenu());
            }else if(entry.get("status").equals("1")){
                menuPopup.getMenuInflater().inflate(R.menu.popup_menu_pause, menuPopup.getMenu());
            }else{
                menuPopup.getMenuInflater().inflate(R.menu.popup_menu, menuPopup.getMenu());
            }

            menuPopup.show();
            // The listener gets the list and position captured now, which onPopupMenuItemSelected
            // uses to read the row.
            menuPopup.setOnMenuItemClickListener(item -> onPopupMenuItemSelected(quickClickList, position, item));

        }
    }

    /**
     * Raises homeRefresh before opening MainActivity, as the other return paths do.
     */
    private void onBackToMain(View view) {
        MainActivity.homeRefresh.set(Boolean.TRUE);
        Intent kemuka = new Intent(getApplicationContext(),
                MainActivity.class);
        startActivity(kemuka);
    }

    /**
     * A delete success also closes the form if one exists; every action code then reloads the
     * first page without a query.
     */
    private void reloadAfterDialog(String activityType, DialogInterface dialog, int whichButton) {
        dialog.cancel();
        if(activityType.equals("D")){
            if(this.optionsDialog != null){
                this.optionsDialog.dismiss();
            }
        }

        loadSchedules("0", "", "", "");
    }

    /**
     * Each of these handlers opens its tile's menu code through the navigator; the code matches
     * the one given to that tile's ServiceTile in onCreate.
     */
    private void onProductClick45453(View view) {navigator.openMenuByCode("45453");}

    private void onProductClick45454(View view) {navigator.openMenuByCode("45454");}

    private void onProductClick45455(View view) {navigator.openMenuByCode("45455");}

    private void onProductClick45456(View view) {navigator.openMenuByCode("45456");}

    private void onProductClick232423(View view) {navigator.openMenuByCode("232423");}

    private void onProductClick166629(View view) {navigator.openMenuByCode("166629");}

    private void onProductClick294356(View view) {navigator.openMenuByCode("294356");}

    private void onProductClick294195(View view) {navigator.openMenuByCode("294195");}

    private void onProductClick294197(View view) {navigator.openMenuByCode("294197");}

    private void onProductClick294196(View view) {navigator.openMenuByCode("294196");}

    private void onProductClick166632(View view) {navigator.openMenuByCode("166632");}

    private void onProductClick294198(View view) {navigator.openMenuByCode("294198");}

    private void onProductClick45462(View view) {navigator.openMenuByCode("45462");}

    private void onProductClick45465(View view) {navigator.openMenuByCode("45465");}

    private void onProductClick78492(View view) {navigator.openMenuByCode("78492");}

    private void onProductClick45464(View view) {navigator.openMenuByCode("45464");}

    private void onProductClick45463(View view) {navigator.openMenuByCode("45463");}

    private void onProductClick78493(View view) {navigator.openMenuByCode("78493");}

    private void onProductClick304448(View view) {navigator.openMenuByCode("304448");}

    private void onProductClick304447(View view) {navigator.openMenuByCode("304447");}

    private void onProductClick304449(View view) {navigator.openMenuByCode("304449");}

    private void onProductClick233095(View view) {navigator.openMenuByCode("233095");}

    private void onProductClick233096(View view) {navigator.openMenuByCode("233096");}

    private void onProductClick233097(View view) {navigator.openMenuByCode("233097");}

    private void onProductClick233098(View view) {navigator.openMenuByCode("233098");}

    private void onProductClick233146(View view) {navigator.openMenuByCode("233146");}

    private void onProductClick303570(View view) {navigator.openMenuByCode("303570");}

    private void onProductClick294370(View view) {navigator.openMenuByCode("294370");}

    private void onProductClick304034(View view) {navigator.openMenuByCode("304034");}

    private void onProductClick294369(View view) {navigator.openMenuByCode("294369");}

    private void onProductClick233077(View view) {navigator.openMenuByCode("233077");}

    private void onProductClick233081(View view) {navigator.openMenuByCode("233081");}

    private void onProductClick233084(View view) {navigator.openMenuByCode("233084");}

    private void onProductClick233085(View view) {navigator.openMenuByCode("233085");}

    private void onProductClick233086(View view) {navigator.openMenuByCode("233086");}

    private void onProductClick233087(View view) {navigator.openMenuByCode("233087");}

    private void onProductClick45492(View view) {navigator.openMenuByCode("45492");}

}
