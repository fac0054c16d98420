package com.quasarix.otoreport;

/**
 * Stand-in for the larger program's account info screen.
 */
public class CekSaldoActivity extends StandInScreen {
}
