/*
 * Runs one activity of the app under Robolectric with native graphics and records what it shows.
 * launch reads the member, activity and extras system properties, signs in, builds the activity,
 * then lets the main looper run for about four seconds. collect gathers the visible text of the
 * window and of each dialog still showing. The text goes to target/screen-NAME.txt and to standard
 * output, and the window is drawn into a PNG beside it. Only the activity's window is rendered
 * into the image, so the dialogs appear only in the text.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Host of the app on this machine: signs the member in, starts the activity against the running
 * stand-in server, and writes what the screen shows to target/screen-NAME.txt and .png.
 * mvn test -Dtest=Launch [-Dmember=M0001] [-Dactivity=JadwalTrxActivity] [-Dextras=id=S10,tujuan=0812]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        TestSupport.signIn(System.getProperty("member", "M0001"));
        String name = System.getProperty("activity", "MainActivity");
        // The property is a simple class name, to which the package is prefixed, so the default
        // MainActivity starts com.quasarix.otoreport.MainActivity.
        Intent intent = new Intent().setClassName("com.quasarix.otoreport", "com.quasarix.otoreport." + name);
        // Extras are comma-separated key=value pairs, split at the first '=', so
        // "id=S10,tujuan=0812" gives id→S10 and tujuan→0812. Pairs without '=', including the
        // empty default, are skipped, and every value is a String.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The wait is a timer: its condition stays false until 4000 ms have passed, so the looper
        // idles about 200 times. The result is ignored.
        long until = System.currentTimeMillis() + 4000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > until);

        StringBuilder texts = new StringBuilder();
        View screen = activity.getWindow().getDecorView();
        collect(screen, texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            texts.append("-- dialog --\n");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        Files.createDirectories(Path.of("target"));
        Files.writeString(Path.of("target/screen-" + name + ".txt"), texts);
        // The bitmap takes the decor view's laid-out size, so the screen must have been measured
        // by setup.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.print(texts);
    }

    /**
     * Walks the tree depth-first and prunes any view that is not shown, with its children. Each
     * TextView with text, including subclasses such as Button, adds one line.
     */
    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
