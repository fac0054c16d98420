package com.quasarix.otoreport;

/**
 * Stand-in for the larger program's deposit ticket screen.
 */
public class TiketDepositActivity extends StandInScreen {
}
