package com.quasarix.otoreport.library;

import android.view.View;

/**
 * A menu tile: its menu code, the tag filter that hides it ("" for none) and its view.
 */
public class ServiceTile {
    private final String code;
    private final String filter;
    private final View view;

    public ServiceTile(String code, String filter, View view) {
        this.code = code;
        this.filter = filter;
        this.view = view;
    }

    public String getCode() {
        return code;
    }

    public String getFilter() {
        return filter;
    }

    public View getView() {
        return view;
    }
}
