package com.quasarix.otoreport;

/**
 * Stand-in for the larger program's balance transfer screen.
 */
public class TransferSaldoActivity extends StandInScreen {
}
