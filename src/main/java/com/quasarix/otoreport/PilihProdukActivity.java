package com.quasarix.otoreport;

/**
 * Stand-in for the larger program's product choice screen.
 */
public class PilihProdukActivity extends StandInScreen {
}
