package com.quasarix.otoreport;

/**
 * Stand-in for the larger program's downline transactions screen.
 */
public class TransaksiDownlineActivity extends StandInScreen {
}
