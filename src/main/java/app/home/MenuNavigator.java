/*
 * Maps a menu code string to the screen it opens: openMenuByCode walks a chain of exact string
 * comparisons and, on the first match, builds an Intent with the extras the target activity
 * expects and starts it from the host activity. Purchase codes send a shared bundle of labels,
 * style flags and the schedule mode fixed at construction, while history, account and link codes
 * send at most a title and a type. The settings code checks an app-lock flag and a password in
 * default SharedPreferences and, when both are set, routes through a password dialog. If that
 * check fails, an error dialog either reopens the prompt or restarts MainActivity in a new task.
 */
package app.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.CekSaldoActivity;
import com.quasarix.otoreport.DaftarkanAgenActivity;
import com.quasarix.otoreport.HistoryMutasiActivity;
import com.quasarix.otoreport.IsiPulsaActivity;
import com.quasarix.otoreport.ListDownlineActivity;
import com.quasarix.otoreport.ListPengirim;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.PilihKategoriActivity;
import com.quasarix.otoreport.PilihProdukActivity;
import com.quasarix.otoreport.PriceListActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.RekapPiutangActivity;
import com.quasarix.otoreport.Settings2Activity;
import com.quasarix.otoreport.SettingsActivity;
import com.quasarix.otoreport.SubKategoriActivity;
import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.TransaksiDownlineActivity;
import com.quasarix.otoreport.TransferSaldoActivity;
import com.quasarix.otoreport.TukarPoinSaldoActivity;
import com.quasarix.otoreport.WebViewActivity;
import com.quasarix.otoreport.library.AppSession;

/**
 * A navigator changes no field after construction, so calling openMenuByCode twice with the same
 * code builds the same extras each time. The settings code and the password dialog read
 * SharedPreferences at the moment they run, so a changed lock setting takes effect on the next
 * call without building a new navigator.
 */
public class MenuNavigator {
    /**
     * Host activity used as the Context for inflating, dialogs, resources and preferences, and as
     * the caller of every startActivity. The navigator keeps this reference for as long as it
     * lives, so each screen is launched from this activity unless an intent adds its own task
     * flags.
     */
    Activity activity;
    /**
     * Session object supplied by the caller, stored as given by both constructors.
     */
    AppSession session;
    /**
     * Value copied into the modejadwal extra of every purchase intent; it is "0" unless the
     * three-argument constructor supplied another string, and this class passes it on without
     * inspecting or validating it.
     */
    String scheduleMode;

    /**
     * Builds and shows the password prompt. Each call inflates a fresh copy of the dialog layout,
     * so the input always starts empty, including when the prompt is reopened through Retry. It
     * performs no lock check of its own: the settings code checks the lock before calling it. A
     * direct call while no password is stored sends every attempt to the error dialog, because
     * verification rejects a missing or empty saved password.
     */
    public void showPasswordPrompt() {
        // Create a LayoutInflater instance
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Inflate the custom layout
        View dialogView = inflater.inflate(R.layout.dialog_enterpassword, null);

        // Create the alert dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The layout was inflated with a null parent because the dialog supplies its own container
        // when setView attaches it; as a result, layout_* attributes on the layout's root element
        // are not applied.
        builder.setView(dialogView);

        // Find the EditText in the inflated layout
        final EditText passwordInput = dialogView.findViewById(R.id.pass_input_dialog);

        // Set up the dialog buttons
        builder.setCancelable(false)
                .setNegativeButton(activity.getString(R.string.replacement_access), (dialog, id) -> {
                    // Verify the entered password
                    verifyPasswordAndOpenSettings(passwordInput, dialog, id);
                })
                .setPositiveButton("Cancel", (dialog, id) -> {
                    // Restart MainActivity with the exit flag
                    confirmExitApp(dialog, id);
                });

        // Create and show the alert dialog
        AlertDialog dialog = builder.create();
        // show returns at once, so this method ends before the user answers; the button lambdas
        // run later on the main thread. Because the builder was made non-cancelable, Back and taps
        // outside do nothing, and the two buttons are the only way out. The negative slot,
        // labelled from replacement_access, verifies; the positive slot, labelled Cancel, restarts
        // the app.
        dialog.show();
    }

    // Method to verify password and open Settings activity
    private void verifyPasswordAndOpenSettings(EditText passwordInput, DialogInterface dialog, int id) {
        // Reads the text at the moment the button is pressed, because the lambda captured the
        // EditText itself rather than a copy of its contents. The text is used exactly as typed,
        // with no trimming or case folding, so surrounding spaces take part in the comparison.
        String enteredPassword = passwordInput.getText().toString();

        // Same default preference file and setpassword key that the settings code reads before
        // deciding whether to show this prompt, so both places see one stored password.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // A null default keeps an absent key distinct from a stored value; the check below treats
        // absent and empty alike as a failure.
        String savedPassword = prefs.getString("setpassword", null);

        // Success needs a stored, non-empty password that equals the input exactly. With
        // setpassword stored as 1234, the input 1234 opens Settings and the input "1234 " with a
        // trailing space fails. With nothing stored, or an empty string stored, every input fails,
        // including an empty one, because the saved value is checked before equals is reached.
        if (savedPassword != null && !savedPassword.isEmpty() && enteredPassword.equals(savedPassword)) {
            // Correct password
            dialog.dismiss();
            // Open Settings Activity
            Intent intent = new Intent(activity, SettingsActivity.class);
            // Settings is started on top of the host activity with no flags, so Back from Settings
            // returns to the host activity.
            activity.startActivity(intent);
        } else {
            // Wrong or missing password
            String errorMsg = activity.getString(R.string.wrong_password_access);
            // The message and the Retry label come from string resources, while the title Error
            // and the Cancel label set below are fixed English literals.
            String retryButtonText = activity.getString(R.string.retry);

            // A separate dialog is built for the failure. The prompt has already closed, because
            // an AlertDialog closes itself after any of its standard buttons is clicked, so only
            // this error dialog is on screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Error");
            builder.setMessage(errorMsg);
            // Cancel here has the same effect as Cancel on the prompt: it restarts MainActivity in
            // a cleared task with the exit extra.
            builder.setPositiveButton("Cancel", (dialogInterface, i) -> {
                restartAppAsExit(dialogInterface, i);
            });
            // Retry opens a new prompt through onRetryPassword. There is no attempt counter, so
            // the user can go between prompt and error dialog any number of times, and each
            // verification reads the saved password from preferences again.
            builder.setNegativeButton(retryButtonText, (dialogInterface, i) -> {
                onRetryPassword(dialogInterface, i);
            });

            AlertDialog alertDialog = builder.create();
            // This dialog keeps the builder's default cancelable setting, unlike the prompt, so
            // Back or an outside tap closes it without retrying or exiting and leaves the user on
            // the host activity.
            alertDialog.show();
        }
    }

    /**
     * Handles Cancel on the password prompt by dismissing it and relaunching MainActivity as the
     * root of a new task, with the boolean extra keluar set to true.
     */
    private void confirmExitApp(DialogInterface dialog, int id) {
        dialog.dismiss();
        // Restart MainActivity with the exit flag
        Intent intent = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
        // makeRestartActivityTask returns a launcher-style MAIN intent for the component with
        // NEW_TASK and CLEAR_TASK already set, so the task is cleared and MainActivity becomes its
        // root. The flags added here are OR-ed onto those rather than replacing them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With NO_HISTORY, MainActivity is not kept in the back stack once the user navigates away
        // from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // MainActivity receives keluar=true as a boolean extra; sidemenu1171 and the error
        // dialog's Cancel send the same extra through intents built the same way.
        intent.putExtra("keluar",true);
        activity.startActivity(intent);
    }

    /**
     * Handles Cancel on the error dialog; it builds the same flags and keluar extra as
     * confirmExitApp, so both refusal paths end in the same relaunch.
     */
    private void restartAppAsExit(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // getComponent on an explicit intent yields the ComponentName of MainActivity in this
        // app's package, which is all makeRestartActivityTask needs.
        Intent intent = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("keluar",true);
        activity.startActivity(intent);
    }

    /**
     * Reached from the error dialog's Retry button. It calls showPasswordPrompt again, so the
     * cycle of prompt, error and prompt continues until the user enters the right password or
     * cancels.
     */
    private void onRetryPassword(DialogInterface dialogInterface, int i) {
        // Show the password prompt again
        showPasswordPrompt();
    }

    /**
     * Two-argument form for callers without a schedule mode; every purchase intent built by this
     * navigator then carries "0" in modejadwal.
     */
    public MenuNavigator(Activity act, AppSession sess) {
        activity = act;
        session = sess;
        // A literal "0" rather than null, so modejadwal is always a non-null string for navigators
        // built with this constructor.
        scheduleMode = "0";
    }

    /**
     * Three-argument form that stores sch as given. Any string, including null, is passed on
     * unchanged in modejadwal, since putExtra accepts a null String.
     */
    public MenuNavigator(Activity act, AppSession sess,String sch) {
        activity = act;
        session = sess;
        scheduleMode = sch;
    }

    /**
     * Opens the screen for mcode. mcode must not be null, because isEmpty is called on it before
     * any comparison. Matching uses String.equals, so it is exact and case-sensitive: " 45453"
     * with a leading space, or "045453", matches no branch. All codes are distinct, so the order
     * of the branches does not change the outcome. An empty string, or a code outside the list,
     * returns without opening anything and without an error.
     */
    public void openMenuByCode(String mcode) {
        // Checking for an empty code first skips every comparison at once; a null code throws
        // NullPointerException here instead of falling through.
        if (!mcode.isEmpty()) {
            // Purchase branches like this one each fill the same set of extras. jenis names the
            // product type; title, descnotujuan, titlenoenduser, textnoenduser, titleqty and
            // textqty supply screen text. The three style flags, flowmenu, subkategori and the
            // empty tujuan are fixed strings, and modejadwal carries scheduleMode. Only the target
            // activity and a few of these values change from branch to branch.
            if (mcode.equals("45453")) {
                //- PULSA
                Intent intent = new Intent(activity, IsiPulsaActivity.class);
                // jenis and title are the only values that differ among 45453, 45454 and 45455;
                // all three open IsiPulsaActivity with the same remaining extras.
                intent.putExtra("jenis", "PULSA");
                intent.putExtra("title", "Isi Ulang Pulsa Reguler");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                // textnoenduser embeds a literal <br> tag in the string; the branches from 166629
                // onward use a plain sentence break instead.
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                // For IsiPulsaActivity, flowmenu is "5" in every branch except 233096 and 233098,
                // which send "1".
                intent.putExtra("flowmenu", "5");
                intent.putExtra("subkategori", "0");
                // tujuan is sent as an empty string rather than left out, so
                // getStringExtra("tujuan") in the target returns "" and not null.
                intent.putExtra("tujuan","");
                // The schedule mode is forwarded here and in every purchase branch below; the
                // history, deposit, account and settings screens never receive it.
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            } else if (mcode.equals("45454")) {
                //- PAKET NELPON
                Intent intent = new Intent(activity, IsiPulsaActivity.class);
                // Same bundle as 45453 apart from jenis and title.
                intent.putExtra("jenis", "NELPONSMS");
                intent.putExtra("title", "Beli Paket Nelpon");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "5");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan","");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            } else if (mcode.equals("45455")) {
                //- PAKET INTERNET
                Intent intent = new Intent(activity, IsiPulsaActivity.class);
                // Same bundle again, with only jenis and title changed.
                intent.putExtra("jenis", "INTERNET");
                intent.putExtra("title", "Beli Paket Internet");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "5");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan","");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            } else if (mcode.equals("45456")) {
                //- TOKEN
                Intent intent = new Intent(activity, SubKategoriActivity.class);
                // grupkategori is set only on SubKategoriActivity intents. Here it equals jenis,
                // as in most such branches; 304034, 303570, 294370, 166632 and 294198 send a
                // grupkategori that differs from their jenis.
                intent.putExtra("grupkategori", "TOKEN");
                intent.putExtra("jenis", "TOKEN");
                intent.putExtra("title", "Token PLN dan Pertagas");
                intent.putExtra("descnotujuan", "Nomor Meteran:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli:");
                // This branch words textnoenduser differently from the shared text, and its
                // titlenoenduser ends with a colon.
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli.<br>SMS berisi nomor stroom akan dikirimkan ke HP pembeli.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                // For SubKategoriActivity, flowmenu is "7" in every branch except 303570, which
                // sends "6".
                intent.putExtra("flowmenu", "7");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan","");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            } else if (mcode.equals("78492")) {
                //- LINKAJA
                Intent intent = new Intent(activity, PilihProdukActivity.class);
                // PilihProdukActivity is opened only by this code and 304448.
                intent.putExtra("jenis", "LINKAJA");
                intent.putExtra("title", "Top-Up Saldo Link Aja!");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                // flowmenu "2" appears only on PilihProdukActivity intents.
                intent.putExtra("flowmenu", "2");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan","");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            } else if (mcode.equals("45463")) {
                //- GOPAY
                Intent intent = new Intent(activity, PilihKategoriActivity.class);
                // Every PilihKategoriActivity branch, from here down to 304449, sends flowmenu "4"
                // and never sets grupkategori.
                intent.putExtra("jenis", "GOJEK");
                intent.putExtra("title", "Top-Up Saldo GO-PAY");
                intent.putExtra("descnotujuan", "Nomor HP:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan","");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            } else if (mcode.equals("45464")) {
                //- GRAB
                Intent intent = new Intent(activity, PilihKategoriActivity.class);
                // Same extras as 45463 except jenis and title; 45465, 78493, 45462 and 45492
                // follow the same pattern, and among them descnotujuan changes only for 78493 and
                // 45492.
                intent.putExtra("jenis", "GRAB");
                intent.putExtra("title", "Top-Up Saldo Grab");
                intent.putExtra("descnotujuan", "Nomor HP:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan","");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            } else if (mcode.equals("45465")) {
                //- DANA
                Intent intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "DANA");
                intent.putExtra("title", "Top-Up Saldo Dana");
                intent.putExtra("descnotujuan", "Nomor HP:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan","");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            } else if (mcode.equals("78493")) {
                //- SHOPEE
                Intent intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "SHOPEE");
                intent.putExtra("title", "Top-Up ShopeePay");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan","");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            } else if (mcode.equals("45462")) {
                //- OVO
                Intent intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "OVO");
                intent.putExtra("title", "Top-Up Saldo OVO");
                intent.putExtra("descnotujuan", "Nomor HP:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan","");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            } else if (mcode.equals("45492")) {
                //- GRI
                Intent intent = new Intent(activity, PilihKategoriActivity.class);
                // descnotujuan asks for a registered number here, a wording no other branch uses.
                intent.putExtra("jenis", "GRI");
                intent.putExtra("title", "Top Up Saldo via Gerai Minimarket");
                intent.putExtra("descnotujuan", "Nomor HP Terdaftar:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan","");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            } else if (mcode.equals("78505")) {
                //- INSTAGRAM
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with no component lets the platform pick an app that handles the
                // URI, or offer a chooser. If no app can handle it, startActivity throws
                // ActivityNotFoundException, which propagates out of openMenuByCode to its caller.
                intent.setData(Uri.parse("https://www.instagram.com/examplestore/"));
                activity.startActivity(intent);
            } else if (mcode.equals("78506")) {
                //- WHATSAPP
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Same ACTION_VIEW pattern as 78505, differing only in the URI.
                intent.setData(Uri.parse("https://reseller.example/centerwa/"));
                activity.startActivity(intent);
            } else if (mcode.equals("78507")) {
                //- TELEGRAM
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Third external link, resolved by the platform in the same way as the two above.
                intent.setData(Uri.parse("https://t.me/examplestore"));
                activity.startActivity(intent);
            } else if (mcode.equals("45494")) {
                //- DEPOSIT/Tambah Saldo/Top UP
                Intent intent = new Intent(activity, TiketDepositActivity.class);
                // The non-purchase screens get only title and jenis, both plain strings; jenis is
                // empty here, and no modejadwal or flowmenu is sent.
                intent.putExtra("title", "Deposit via Transfer");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            } else if (mcode.equals("78495")) {
                //- TUKAR POIN REWARD KE SALDO
                Intent intent = new Intent(activity, TukarPoinSaldoActivity.class);
                // Same two-extra pattern for TukarPoinSaldoActivity, with an explicit title and an
                // empty jenis.
                intent.putExtra("title", "Tukar Poin ke Saldo");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            } else if (mcode.equals("45666")) {
                //- HISTORY TUKAR REWARD POIN ke SALDO
                Intent intent = new Intent(activity, HistoryMutasiActivity.class);
                intent.putExtra("title", "");
                // The four HistoryMutasiActivity codes share one target and an empty title and
                // differ only in jenis: tukarkomisi here, transfersaldo for 45665, tambahsaldo for
                // 294810 and an empty string for 45664.
                intent.putExtra("jenis", "tukarkomisi");
                activity.startActivity(intent);
            } else if (mcode.equals("45665")) {
                //- HISTORY TRANSFER SALDO
                Intent intent = new Intent(activity, HistoryMutasiActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("jenis", "transfersaldo");
                activity.startActivity(intent);
            } else if (mcode.equals("294810")) {
                //- HISTORY TAMBAH SALDO
                Intent intent = new Intent(activity, HistoryMutasiActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("jenis", "tambahsaldo");
                activity.startActivity(intent);
            } else if (mcode.equals("45664")) {
                //- HISTORY MUTASI SALDO
                Intent intent = new Intent(activity, HistoryMutasiActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            } else if (mcode.equals("45502")) {
                //- TRANSAKSI DOWNLINE
                Intent intent = new Intent(activity, TransaksiDownlineActivity.class);
                // Title and jenis are sent as empty strings rather than left out, so
                // getStringExtra returns "" for them in the target, not null.
                intent.putExtra("title", "");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            } else if (mcode.equals("45500")) {
                //- DAFTAR MEMBER DOWNLINE
                Intent intent = new Intent(activity, ListDownlineActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            } else if (mcode.equals("45554")) {
                //- PRICE LIST LENGKAP
                Intent intent = new Intent(activity, PriceListActivity.class);
                // Same empty title-and-jenis pattern as 45502 and 45500.
                intent.putExtra("title", "");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            } else if (mcode.equals("294742")) {
                //- DAFTARKAN MEMBER
                Intent intent = new Intent(activity, DaftarkanAgenActivity.class);
                // DaftarkanAgenActivity is also opened by sidemenu1166, which differs only in
                // sending the title Daftarkan Agen instead of an empty one.
                intent.putExtra("title", "");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            } else if (mcode.equals("289895")) {
                //- REKAP PIUTANG
                Intent intent = new Intent(activity, RekapPiutangActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            } else if (mcode.equals("338583")) {
                //- Rebahan
                Intent si3 = new Intent(activity, WebViewActivity.class);
                // The token is appended to the URL as it is, with no URL encoding, so it must
                // contain only characters valid in a query value; a space or an ampersand in it
                // would change the value the page receives for t.
                String authorization = "YOUR_B2B_TOKEN";
                si3.putExtra("target", "https://tangkuban-perahu.rebahan.id/b2b/oauth?t=" + authorization);
                // modekhusus "1" is set on each of the three WebViewActivity intents in this
                // method (338583, 294371 and sidemenu28411), always together with a target URL.
                si3.putExtra("modekhusus", "1");
                activity.startActivity(si3);
            } else if (mcode.equals("166629")) {
                //- Transfer Pulsa
                Intent si3 = new Intent(activity, PilihKategoriActivity.class);
                // The variable is named si3 from here on, but the extras follow the same purchase
                // pattern; this branch uses PilihKategoriActivity with flowmenu "4".
                si3.putExtra("jenis", "TP");
                si3.putExtra("title", "Transfer Pulsa");
                si3.putExtra("descnotujuan", "Nomor Tujuan:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli:");
                // titlenoenduser ends with a colon here, as it does for 45456 and 166632; every
                // other branch leaves the colon off.
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "4");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("232423")) {
                //- VOUCHER GAME
                Intent si3 = new Intent(activity, SubKategoriActivity.class);
                // grupkategori and jenis are both VCRGAMES here.
                si3.putExtra("grupkategori", "VCRGAMES");
                si3.putExtra("jenis", "VCRGAMES");
                si3.putExtra("title", "Voucher Game");
                si3.putExtra("descnotujuan", "ID Akun:");
                // styleinput is "1" only here and in 294196; every other branch sends "0", and
                // styleinputenduser and styleinputqty are "0" in every branch.
                si3.putExtra("styleinput", "1");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "7");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("304034")) {
                //- CEK STATUS VOUCHER FISIK
                Intent si3 = new Intent(activity, SubKategoriActivity.class);
                // grupkategori is CEKVOUCHER but jenis is CEKVCR, so the two keys carry different
                // values to the target.
                si3.putExtra("grupkategori", "CEKVOUCHER");
                si3.putExtra("jenis", "CEKVCR");
                si3.putExtra("title", "Cek Status Voucher Fisik");
                si3.putExtra("descnotujuan", "Nomor Seri Voucher Fisik:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "7");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("304447")) {
                //- ETOLL
                Intent si3 = new Intent(activity, SubKategoriActivity.class);
                // grupkategori and jenis here are mixed case, unlike every other grupkategori and
                // jenis value in this method.
                si3.putExtra("grupkategori", "eToll");
                si3.putExtra("jenis", "eToll");
                si3.putExtra("title", "Top Up Saldo");
                si3.putExtra("descnotujuan", "Nomor Kartu:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "7");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("303570")) {
                //- AKTIFASI VOUCHER FISIK SATUAN
                Intent si3 = new Intent(activity, SubKategoriActivity.class);
                // 303570 and 294370 share the jenis ACTVCR and the target activity; they differ in
                // grupkategori, title and flowmenu.
                si3.putExtra("grupkategori", "INJECTVCRSATU");
                si3.putExtra("jenis", "ACTVCR");
                si3.putExtra("title", "Aktifasi Voucher Fisik Satuan");
                si3.putExtra("descnotujuan", "Nomor Seri Voucher Kosong:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                // flowmenu "6" appears only in this branch.
                si3.putExtra("flowmenu", "6");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("294370")) {
                //- AKTIFASI VOUCHER FISIK MASAL
                Intent si3 = new Intent(activity, SubKategoriActivity.class);
                // Sibling of 303570, with grupkategori INJECTVCR and the usual flowmenu "7".
                si3.putExtra("grupkategori", "INJECTVCR");
                si3.putExtra("jenis", "ACTVCR");
                si3.putExtra("title", "Aktifasi Voucher Fisik Masal");
                si3.putExtra("descnotujuan", "Nomor Seri Voucher Kosong:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "7");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("233095")) {
                //- IURAN BPJS KESEHATAN
                Intent si3 = new Intent(activity, IsiPulsaActivity.class);
                // Purchase through IsiPulsaActivity with flowmenu "5", like 45453.
                si3.putExtra("jenis", "BPJS");
                si3.putExtra("title", "Pembayaran Iuran BPJS Kesehatan");
                si3.putExtra("descnotujuan", "Nomor Peserta BPJS Kesehatan:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "5");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("233096")) {
                //- BAYAR TAGIHAN LISTRIK PASCABAYAR
                Intent si3 = new Intent(activity, IsiPulsaActivity.class);
                si3.putExtra("jenis", "PLNPASCA");
                si3.putExtra("title", "Pembayaran Tagihan PLN Bulanan");
                si3.putExtra("descnotujuan", "Nomor Meteran Listrik:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                // 233096 and 233098 are the two IsiPulsaActivity branches with flowmenu "1"; the
                // rest of their bundle follows the shared pattern.
                si3.putExtra("flowmenu", "1");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("233097")) {
                //- BAYAR PDAM
                Intent si3 = new Intent(activity, PilihKategoriActivity.class);
                // This code sits between IsiPulsaActivity branches but opens
                // PilihKategoriActivity, so it carries that activity's flowmenu "4".
                si3.putExtra("jenis", "PDAM");
                si3.putExtra("title", "Pembayaran Tagihan PDAM");
                si3.putExtra("descnotujuan", "Nomor Meteran Air:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "4");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("233098")) {
                //- BAYAR TELKOM
                Intent si3 = new Intent(activity, IsiPulsaActivity.class);
                // Differs from 233096 only in jenis, title and descnotujuan; both send flowmenu
                // "1".
                si3.putExtra("jenis", "TELKOM");
                si3.putExtra("title", "Pembayaran Tagihan Telkom (Telepon, Speedy, Indihome)");
                si3.putExtra("descnotujuan", "Nomor Pelanggan Telkom:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "1");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("233146")) {
                //- BAYAR TAGIHAN LAIN
                Intent si3 = new Intent(activity, SubKategoriActivity.class);
                // grupkategori and jenis are both TAGIHANLAIN.
                si3.putExtra("grupkategori", "TAGIHANLAIN");
                si3.putExtra("jenis", "TAGIHANLAIN");
                si3.putExtra("title", "Pembayaran Tagihan Lain");
                si3.putExtra("descnotujuan", "Nomor Tagihan:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "7");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("166632")) {
                //- PRODUK Lain
                Intent si3 = new Intent(activity, SubKategoriActivity.class);
                // grupkategori is PRODUKLAIN but jenis is LAINLAIN2.
                si3.putExtra("grupkategori", "PRODUKLAIN");
                si3.putExtra("jenis", "LAINLAIN2");
                si3.putExtra("title", "Produk Lain-Lain");
                si3.putExtra("descnotujuan", "Nomor Tujuan:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli:");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "7");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("294356")) {
                //- VOUCHER FISIK
                Intent si3 = new Intent(activity, SubKategoriActivity.class);
                // From 294356 to 294197, each branch sends the same value for grupkategori and
                // jenis. These branches differ from the standard bundle only in those keys and the
                // title, plus descnotujuan and styleinput for 294196.
                si3.putExtra("grupkategori", "VOUCHERFISIK");
                si3.putExtra("jenis", "VOUCHERFISIK");
                si3.putExtra("title", "Voucher Fisik");
                si3.putExtra("descnotujuan", "Nomor Tujuan:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "7");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("294195")) {
                //- PROMO
                Intent si3 = new Intent(activity, SubKategoriActivity.class);
                si3.putExtra("grupkategori", "PROMO");
                si3.putExtra("jenis", "PROMO");
                si3.putExtra("title", "PROMO!");
                si3.putExtra("descnotujuan", "Nomor Tujuan:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "7");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("294196")) {
                //- TOUR & TRAVEL
                Intent si3 = new Intent(activity, SubKategoriActivity.class);
                si3.putExtra("grupkategori", "TOURTRAVEL");
                si3.putExtra("jenis", "TOURTRAVEL");
                // The title and label carry the five characters "&amp;" as literal text in the
                // extra, not a bare ampersand.
                si3.putExtra("title", "Tour &amp; Travel");
                si3.putExtra("descnotujuan", "Kode Bayar Tour &amp; Travel:");
                // The second branch with styleinput "1", alongside 232423.
                si3.putExtra("styleinput", "1");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "7");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("294197")) {
                //- ENTERTAINMENT
                Intent si3 = new Intent(activity, SubKategoriActivity.class);
                si3.putExtra("grupkategori", "ENTERTAINMENT");
                si3.putExtra("jenis", "ENTERTAINMENT");
                si3.putExtra("title", "Produk Entertainment");
                si3.putExtra("descnotujuan", "Nomor Tujuan:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "7");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("294198")) {
                //- TELKOMSEL OMNI
                Intent si3 = new Intent(activity, SubKategoriActivity.class);
                // grupkategori and jenis differ here, as they do for the other branches listed at
                // the TOKEN code.
                si3.putExtra("grupkategori", "TSELOMNI");
                si3.putExtra("jenis", "OMNI");
                si3.putExtra("title", "Telkomsel Omni");
                si3.putExtra("descnotujuan", "Nomor Telkomsel:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "7");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("294369")) {
                //- AKTIFASI PERDANA
                Intent si3 = new Intent(activity, PilihKategoriActivity.class);
                // PilihKategoriActivity again, with flowmenu "4" and the standard bundle apart
                // from jenis, title and descnotujuan.
                si3.putExtra("jenis", "ACTPERDANA");
                si3.putExtra("title", "Aktifasi Kartu Perdana");
                si3.putExtra("descnotujuan", "Nomor Kartu Perdana:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "4");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("294371")) {
                //- INFO VOUCHER FISIK
                Intent si3 = new Intent(activity, WebViewActivity.class);
                // Opens an in-app page through WebViewActivity rather than handing the URI to
                // another app, unlike 78505, 78506 and 78507.
                si3.putExtra("target", "https://reseller.example/voucher-fisik/");
                si3.putExtra("modekhusus", "1");
                activity.startActivity(si3);

            } else if (mcode.equals("233077")) {
                //- VOUCHER FISIK TELKOMSEL
                Intent si3 = new Intent(activity, PilihKategoriActivity.class);
                // 233077, 233081, 233084, 233085, 233086 and 233087 are six PilihKategoriActivity
                // branches that differ only in jenis and title.
                si3.putExtra("jenis", "FISIKTSEL");
                si3.putExtra("title", "Voucher Fisik Telkomsel");
                si3.putExtra("descnotujuan", "Nomor Tujuan:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "4");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("233081")) {
                //- VOUCHER FISIK AXIS
                Intent si3 = new Intent(activity, PilihKategoriActivity.class);
                si3.putExtra("jenis", "FISIKAXIS");
                si3.putExtra("title", "Voucher Fisik AXIS");
                si3.putExtra("descnotujuan", "Nomor Tujuan:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "4");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("233084")) {
                //- VOUCHER FISIK XL
                Intent si3 = new Intent(activity, PilihKategoriActivity.class);
                si3.putExtra("jenis", "XLFISIK");
                si3.putExtra("title", "Voucher Fisik XL");
                si3.putExtra("descnotujuan", "Nomor Tujuan:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "4");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("233085")) {
                //- VOUCHER FISIK INDOSAT
                Intent si3 = new Intent(activity, PilihKategoriActivity.class);
                si3.putExtra("jenis", "FISIKISAT");
                si3.putExtra("title", "Voucher Fisik Indosat");
                si3.putExtra("descnotujuan", "Nomor Tujuan:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "4");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("233086")) {
                //- VOUCHER FISIK TRI
                Intent si3 = new Intent(activity, PilihKategoriActivity.class);
                si3.putExtra("jenis", "FISIKTRI");
                si3.putExtra("title", "Voucher Fisik Tri");
                si3.putExtra("descnotujuan", "Nomor Tujuan:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "4");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("233087")) {
                //- VOUCHER FISIK SMARTFREN
                Intent si3 = new Intent(activity, PilihKategoriActivity.class);
                si3.putExtra("jenis", "FISIKSMART");
                si3.putExtra("title", "Voucher Fisik Smartfren");
                si3.putExtra("descnotujuan", "Nomor Tujuan:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "4");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("304448")) {
                //- INDRIVER
                Intent si3 = new Intent(activity, PilihProdukActivity.class);
                // Second PilihProdukActivity branch, with flowmenu "2" like 78492.
                si3.putExtra("jenis", "INDRIVER");
                si3.putExtra("title", "Top Up Saldo inDrive");
                si3.putExtra("descnotujuan", "Nomor Driver inDrive:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "2");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("304449")) {
                //- Maxim
                Intent si3 = new Intent(activity, PilihKategoriActivity.class);
                // Last purchase branch: PilihKategoriActivity with flowmenu "4".
                si3.putExtra("jenis", "MAXIM");
                si3.putExtra("title", "Top Up Saldo Maxim");
                si3.putExtra("descnotujuan", "Nomor Tujuan:");
                si3.putExtra("styleinput", "0");
                si3.putExtra("titlenoenduser", "Nomor HP Pembeli");
                si3.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                si3.putExtra("styleinputenduser", "0");
                si3.putExtra("titleqty", "Tentukan Jumlah");
                si3.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                si3.putExtra("styleinputqty", "0");
                si3.putExtra("flowmenu", "4");
                si3.putExtra("subkategori", "0");
                si3.putExtra("tujuan","");
                si3.putExtra("modejadwal",scheduleMode);
                activity.startActivity(si3);
            } else if (mcode.equals("sidemenu1164")) {
                // No action for this menu

            } else if (mcode.equals("sidemenu1165")) {
                //- Transfer Saldo
                Intent sidemenu1165 = new Intent(activity, TransferSaldoActivity.class);
                // The remaining codes carry the prefix sidemenu and are matched by the same exact
                // comparison; sidemenu1164 above matches but starts nothing, so it never reaches a
                // later branch.
                sidemenu1165.putExtra("title", "Transfer Saldo");
                sidemenu1165.putExtra("jenis", "");
                activity.startActivity(sidemenu1165);
            } else if (mcode.equals("sidemenu1167")) {
                //- Nomor Terdaftar
                Intent sidemenu1167 = new Intent(activity, ListPengirim.class);
                // ListPengirim gets the same title-and-jenis pair as the other account screens.
                sidemenu1167.putExtra("title", "Nomor Terdaftar");
                sidemenu1167.putExtra("jenis", "");
                activity.startActivity(sidemenu1167);
            } else if (mcode.equals("sidemenu1166")) {
                //- Daftarkan Agen
                Intent sidemenu1166 = new Intent(activity, DaftarkanAgenActivity.class);
                // Same DaftarkanAgenActivity target as 294742, here with a non-empty title.
                sidemenu1166.putExtra("title", "Daftarkan Agen");
                sidemenu1166.putExtra("jenis", "");
                activity.startActivity(sidemenu1166);
            } else if (mcode.equals("sidemenu7789")) {
                //- Cek Saldo
                Intent sidemenu7789 = new Intent(activity, CekSaldoActivity.class);
                // CekSaldoActivity receives the title Info Akun; jenis stays empty.
                sidemenu7789.putExtra("title", "Info Akun");
                sidemenu7789.putExtra("jenis", "");
                activity.startActivity(sidemenu7789);
            } else if (mcode.equals("sidemenu1168")) {
                // Cek apakah akses Settings memakai password aplikasi
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                // gunakanapplock defaults to false, so where the setting was never saved, Settings
                // opens without a prompt.
                boolean isAppLockEnabled = prefs.getBoolean("gunakanapplock", false);
                String savedPassword = prefs.getString("setpassword", null);


                // Both conditions must hold. Lock on with setpassword 1234 shows the prompt; lock
                // on with no password, or an empty one, opens Settings directly; lock off opens
                // Settings directly whatever password is stored.
                if (isAppLockEnabled && savedPassword != null && !savedPassword.isEmpty()) {
                    // Password verification is required
                    showPasswordPrompt();
                } else {
                    // Password verification is not required, open Settings Activity directly
                    Intent intent = new Intent(activity, SettingsActivity.class);
                    // Same SettingsActivity launch as after a correct password, with no flags or
                    // extras.
                    activity.startActivity(intent);
                }

            } else if (mcode.equals("sidemenu1169")) {
                // Settings2Activity opens with no extras and without the app-lock check applied to
                // sidemenu1168.
                Intent sidemenu1169 = new Intent(activity, Settings2Activity.class);
                activity.startActivity(sidemenu1169);
            } else if (mcode.equals("sidemenu1170")) {
                Intent sidemenu1170 = new Intent(activity, MainActivity.class);
                // The boolean extra logout is set to true, and no flags are added here, so how
                // MainActivity handles being started again depends on its own launch mode.
                sidemenu1170.putExtra("logout", true);
                activity.startActivity(sidemenu1170);
            } else if (mcode.equals("sidemenu1171")) {
                // Same relaunch as Cancel in the password dialogs, reached from the menu without
                // any prompt: the task is cleared, MainActivity becomes its root and keluar is set
                // to true.
                Intent sidemenu1171 = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
                sidemenu1171.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                sidemenu1171.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                sidemenu1171.putExtra("keluar", true);
                activity.startActivity(sidemenu1171);
            } else if (mcode.equals("sidemenu1172")) {
                Intent sidemenu1172 = new Intent(Intent.ACTION_VIEW);
                // Resolved like the other ACTION_VIEW links; if no installed app handles it,
                // ActivityNotFoundException propagates to the caller.
                sidemenu1172.setData(Uri.parse("http://report.example"));
                activity.startActivity(sidemenu1172);
            } else if (mcode.equals("sidemenu28411")) {
                Intent sidemenu2841 = new Intent(activity, WebViewActivity.class);
                // This is the last code checked, and like 338583 and 294371 it opens
                // WebViewActivity with a target URL and modekhusus "1". A code that matches none
                // of the branches, including this one, leaves the chain with no effect.
                sidemenu2841.putExtra("target", "https://policy.example/privacypolicy/examplestore/");
                sidemenu2841.putExtra("modekhusus", "1");
                activity.startActivity(sidemenu2841);
            }
        }
    }

}
