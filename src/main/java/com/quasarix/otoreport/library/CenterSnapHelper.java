package com.quasarix.otoreport.library;

import androidx.recyclerview.widget.LinearSnapHelper;

/** Snaps a banner strip so the card nearest the centre of the RecyclerView comes to rest there. */
public class CenterSnapHelper extends LinearSnapHelper {
}
