package com.quasarix.otoreport;

/**
 * Stand-in for the larger program's history and balance mutation screen.
 */
public class HistoryMutasiActivity extends StandInScreen {
}
