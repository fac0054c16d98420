package com.quasarix.otoreport;

/**
 * Stand-in for the larger program's product category screen.
 */
public class PilihKategoriActivity extends StandInScreen {
}
