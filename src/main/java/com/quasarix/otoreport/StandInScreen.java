package com.quasarix.otoreport;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the larger program's screens that the menus open: it only shows which screen it
 * is and the extras it was given.
 */
public class StandInScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder shown = new StringBuilder(getClass().getSimpleName());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                shown.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(shown);
        setContentView(text);
    }
}
