/*
 * Checks under Robolectric how MenuNavigator turns a menu code into a started screen: which
 * activity opens, which extras it carries, which codes open nothing, and how the settings code is
 * gated by the app-lock password dialog. Each test opens codes through a navigator bound to a
 * StandInScreen host, drains the main looper and takes the next started intent from the host's
 * shadow. The lock is driven through the default SharedPreferences keys gunakanapplock and
 * setpassword, which the last test shows SettingsActivity writes. One test instead launches
 * MainActivity against a ResellerServer started for it, pointing setting.serverUrl there and
 * restoring it afterwards.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.quasarix.otoreport.CekSaldoActivity;
import com.quasarix.otoreport.HistoryMutasiActivity;
import com.quasarix.otoreport.IsiPulsaActivity;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.PilihKategoriActivity;
import com.quasarix.otoreport.PilihProdukActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.Settings2Activity;
import com.quasarix.otoreport.SettingsActivity;
import com.quasarix.otoreport.StandInScreen;
import com.quasarix.otoreport.SubKategoriActivity;
import com.quasarix.otoreport.TransferSaldoActivity;
import com.quasarix.otoreport.WebViewActivity;
import com.quasarix.otoreport.library.AppSession;
import com.quasarix.otoreport.library.setting;

import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ResellerServer;

/**
 * Robolectric runner: activities, dialogs and preferences run on the JVM, and a fresh host is
 * built before each test.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuNavigatorTest {
    /**
     * Flags an exit intent must carry; assertExit masks with them, so other flags may be set as
     * well.
     */
    private static final int EXIT_FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY;

    private Activity host;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // setup drives the host through create, start and resume, so it can show dialogs and start
        // activities.
        host = Robolectric.buildActivity(StandInScreen.class).setup().get();
        // The same default preferences the lock helpers write, which the lock tests show the
        // navigator reads.
        prefs = PreferenceManager.getDefaultSharedPreferences(host);
    }

    /**
     * Runs the code, drains the main looper so posted work finishes, then pops the next started
     * intent; null means nothing was started.
     */
    private Intent open(MenuNavigator navigator, String code) {
        navigator.openMenuByCode(code);
        idle();
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * A fresh navigator with a new AppSession and the two-argument constructor, whose schedule
     * mode the tests see as "0".
     */
    private Intent open(String code) {
        return open(new MenuNavigator(host, new AppSession()), code);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only for explicit intents: an intent without a component would throw at getComponent.
     */
    private static void assertScreen(Class<?> screen, Intent intent) {
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * ShadowAlertDialog keeps the most recently shown AlertDialog, which is how the tests reach
     * dialogs the navigator creates.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * The password prompt is recognised by its negative button, labelled replacement_access; no
     * screen may have started while it waits.
     */
    private AlertDialog promptShown() {
        AlertDialog prompt = latestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(host.getString(R.string.replacement_access), prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertNull(shadowOf(host).getNextStartedActivity());
        return prompt;
    }

    /**
     * The negative button submits; the prompt must close either way, and the newest dialog is
     * returned, which after a wrong password is the error dialog.
     */
    private AlertDialog enterPassword(AlertDialog prompt, String password) {
        ((EditText) prompt.findViewById(R.id.pass_input_dialog)).setText(password);
        press(prompt, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prompt.isShowing());
        return latestDialog();
    }

    /**
     * commit writes synchronously, so the navigator sees the new lock at once; a null password
     * removes the key instead of storing one.
     */
    private void lock(boolean on, String password) {
        SharedPreferences.Editor editor = prefs.edit().putBoolean("gunakanapplock", on);
        (password == null ? editor.remove("setpassword") : editor.putString("setpassword", password)).commit();
    }

    /**
     * An exit is a restart of MainActivity with keluar true and all four EXIT_FLAGS set.
     */
    private static void assertExit(Intent intent) {
        assertScreen(MainActivity.class, intent);
        assertTrue(intent.getBooleanExtra("keluar", false));
        assertEquals(EXIT_FLAGS, intent.getFlags() & EXIT_FLAGS);
    }

    // A side-menu entry of the running launcher opens its screen once.
    @Test
    public void sideMenuEntryOfTheLauncherOpensItsScreen() throws Exception {
        // serverUrl is static and shared by every test, so the old value is kept and put back in
        // finally.
        String serverUrl = setting.serverUrl;
        ResellerServer server = ResellerServer.start(0, Path.of("stubs/server/standin/data.json"));
        try {
            // Points the app at the port the server reports, on the loopback address.
            setting.serverUrl = "http://127.0.0.1:" + server.port() + "/api";
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
            Toolbar toolbar = main.findViewById(R.id.mainToolbar);
            // performIdentifierAction returns true only when the toolbar menu holds the item and
            // it was handled.
            assertTrue(toolbar.getMenu().performIdentifierAction(R.id.sidemenu1165, 0));
            idle();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertScreen(TransferSaldoActivity.class, started);
            assertEquals("Transfer Saldo", started.getStringExtra("title"));
            // A second poll gives null, so the entry started exactly one screen.
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            server.stop();
            setting.serverUrl = serverUrl;
        }
    }

    @Test
    public void isiPulsaGetsItsFlowAndTheScheduleModeOfTheNavigator() {
        // The two-argument navigator sends modejadwal "0"; the third argument "1" is passed
        // through as the schedule mode.
        Intent plain = open("45453");
        assertScreen(IsiPulsaActivity.class, plain);
        assertEquals("PULSA", plain.getStringExtra("jenis"));
        assertEquals("5", plain.getStringExtra("flowmenu"));
        assertEquals("", plain.getStringExtra("tujuan"));
        assertEquals("0", plain.getStringExtra("modejadwal"));

        Intent scheduled = open(new MenuNavigator(host, new AppSession(), "1"), "45453");
        assertScreen(IsiPulsaActivity.class, scheduled);
        assertEquals("1", scheduled.getStringExtra("modejadwal"));
    }

    @Test
    public void subKategoriGetsItsGroupAndVoucherActivationFlowSix() {
        Intent games = open("232423");
        assertScreen(SubKategoriActivity.class, games);
        assertEquals("VCRGAMES", games.getStringExtra("grupkategori"));
        assertEquals("VCRGAMES", games.getStringExtra("jenis"));
        assertEquals("7", games.getStringExtra("flowmenu"));
        assertEquals("0", games.getStringExtra("modejadwal"));

        // The same screen serves both codes; here jenis differs from the group name and flowmenu
        // is 6, not 7.
        Intent activation = open("303570");
        assertScreen(SubKategoriActivity.class, activation);
        assertEquals("INJECTVCRSATU", activation.getStringExtra("grupkategori"));
        assertEquals("ACTVCR", activation.getStringExtra("jenis"));
        assertEquals("6", activation.getStringExtra("flowmenu"));
    }

    @Test
    public void pilihKategoriAndPilihProdukGetTheirFlows() {
        Intent kategori = open("45492");
        assertScreen(PilihKategoriActivity.class, kategori);
        assertEquals("GRI", kategori.getStringExtra("jenis"));
        assertEquals("4", kategori.getStringExtra("flowmenu"));
        assertEquals("0", kategori.getStringExtra("modejadwal"));

        Intent produk = open("304448");
        assertScreen(PilihProdukActivity.class, produk);
        assertEquals("INDRIVER", produk.getStringExtra("jenis"));
        assertEquals("2", produk.getStringExtra("flowmenu"));
        assertEquals("0", produk.getStringExtra("modejadwal"));
    }

    @Test
    public void historyScreensGetTheirKindAndNoScheduleMode() {
        // History codes leave modejadwal out entirely; 45664 sends an empty jenis rather than
        // none.
        Intent exchanges = open("45666");
        assertScreen(HistoryMutasiActivity.class, exchanges);
        assertEquals("tukarkomisi", exchanges.getStringExtra("jenis"));
        assertFalse(exchanges.hasExtra("modejadwal"));

        Intent mutations = open("45664");
        assertScreen(HistoryMutasiActivity.class, mutations);
        assertEquals("", mutations.getStringExtra("jenis"));
    }

    @Test
    public void webViewCodeOpensItsPageWhichLoadsTheTarget() {
        Intent intent = open("294371");
        assertScreen(WebViewActivity.class, intent);
        assertEquals("1", intent.getStringExtra("modekhusus"));
        String target = intent.getStringExtra("target");
        assertEquals("https://reseller.example/voucher-fisik/", target);

        // Launching WebViewActivity with the very same intent checks the hand-off end to end: the
        // first child of its content is the WebView, and its last loaded URL is the target extra.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        assertEquals(target, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void linkCodesViewTheirAddress() {
        Intent social = open("78505");
        assertEquals(Intent.ACTION_VIEW, social.getAction());
        assertEquals(Uri.parse("https://www.instagram.com/examplestore/"), social.getData());

        // Side-menu codes carry the sidemenu prefix and go through the same openMenuByCode entry
        // as tile codes.
        Intent report = open("sidemenu1172");
        assertEquals(Intent.ACTION_VIEW, report.getAction());
        assertEquals(Uri.parse("http://report.example"), report.getData());
    }

    @Test
    public void sideMenuCodesOpenTheirScreens() {
        Intent account = open("sidemenu7789");
        assertScreen(CekSaldoActivity.class, account);
        assertEquals("Info Akun", account.getStringExtra("title"));
        assertScreen(Settings2Activity.class, open("sidemenu1169"));
    }

    @Test
    public void logoutAndExitRestartTheLauncherWithTheirExtra() {
        // Logout and exit both restart MainActivity but with different extras; logout carries no
        // keluar at all.
        Intent logout = open("sidemenu1170");
        assertScreen(MainActivity.class, logout);
        assertTrue(logout.getBooleanExtra("logout", false));
        assertFalse(logout.hasExtra("keluar"));

        assertExit(open("sidemenu1171"));
    }

    @Test
    public void settingsOpenDirectlyUnlessTheLockIsOnWithAPassword() {
        // Three states that skip the prompt: lock off with a password, lock on with the key
        // removed, and lock on with an empty password.
        lock(false, "1234");
        assertScreen(SettingsActivity.class, open("sidemenu1168"));
        lock(true, null);
        assertScreen(SettingsActivity.class, open("sidemenu1168"));
        lock(true, "");
        assertScreen(SettingsActivity.class, open("sidemenu1168"));
        // None of the three showed any dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rightPasswordOpensSettings() {
        lock(true, "1234");
        open("sidemenu1168");
        enterPassword(promptShown(), "1234");
        assertScreen(SettingsActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsErrorWhoseRetryPromptsAgain() {
        // "Secret" against "secret": the comparison is case-sensitive, so this counts as a wrong
        // password.
        lock(true, "Secret");
        open("sidemenu1168");
        AlertDialog error = enterPassword(promptShown(), "secret");
        assertTrue(error.isShowing());
        assertEquals(host.getString(R.string.wrong_password_access), shadowOf(error).getMessage().toString());
        assertEquals(host.getString(R.string.retry), error.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertNull(shadowOf(host).getNextStartedActivity());

        // Retry shows a new prompt rather than reopening the old one; the correct password then
        // opens settings.
        press(error, AlertDialog.BUTTON_NEGATIVE);
        AlertDialog again = promptShown();
        assertNotSame(error, again);
        enterPassword(again, "Secret");
        assertScreen(SettingsActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void cancelOnPromptOrErrorExitsTheApp() {
        lock(true, "1234");
        open("sidemenu1168");
        AlertDialog prompt = promptShown();
        // The positive button cancels here; it closes the prompt and exits the app.
        press(prompt, AlertDialog.BUTTON_POSITIVE);
        assertFalse(prompt.isShowing());
        assertExit(shadowOf(host).getNextStartedActivity());

        // The error dialog's positive button exits the same way.
        open("sidemenu1168");
        AlertDialog error = enterPassword(promptShown(), "0000");
        press(error, AlertDialog.BUTTON_POSITIVE);
        assertFalse(error.isShowing());
        assertExit(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void emptyAndUnknownCodesOpenNothing() {
        // An empty code and one with no menu behind it start nothing and show no dialog.
        assertNull(open(""));
        assertNull(open("99999"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void settingsScreenWritesTheLockThatGuardsIt() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        SwitchPreferenceCompat lockSwitch = fragment.findPreference("gunakanapplock");
        EditTextPreference password = fragment.findPreference("setpassword");
        SwitchPreferenceCompat alerts = fragment.findPreference("pesanalertaktif");
        // Defaults on a fresh screen: lock off, password field disabled, alerts on.
        assertFalse(lockSwitch.isChecked());
        assertFalse(password.isEnabled());
        assertTrue(alerts.isChecked());

        // Turning the switch on enables the password field, and setText stores 4321 under
        // setpassword, so the next settings code now prompts.
        lockSwitch.setChecked(true);
        assertTrue(password.isEnabled());
        password.setText("4321");
        open("sidemenu1168");
        promptShown();
    }
}
