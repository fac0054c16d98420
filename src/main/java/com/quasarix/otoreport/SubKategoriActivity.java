package com.quasarix.otoreport;

/**
 * Stand-in for the larger program's sub-category screen.
 */
public class SubKategoriActivity extends StandInScreen {
}
