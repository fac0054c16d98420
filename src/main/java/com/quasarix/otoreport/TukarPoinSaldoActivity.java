package com.quasarix.otoreport;

/**
 * Stand-in for the larger program's point-to-balance exchange screen.
 */
public class TukarPoinSaldoActivity extends StandInScreen {
}
