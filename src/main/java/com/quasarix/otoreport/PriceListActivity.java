package com.quasarix.otoreport;

/**
 * Stand-in for the larger program's price list screen.
 */
public class PriceListActivity extends StandInScreen {
}
