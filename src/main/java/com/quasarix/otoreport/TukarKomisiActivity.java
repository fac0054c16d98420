package com.quasarix.otoreport;

/**
 * Stand-in for the larger program's commission exchange screen.
 */
public class TukarKomisiActivity extends StandInScreen {
}
