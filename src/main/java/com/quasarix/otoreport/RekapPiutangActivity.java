package com.quasarix.otoreport;

/**
 * Stand-in for the larger program's receivables summary screen.
 */
public class RekapPiutangActivity extends StandInScreen {
}
