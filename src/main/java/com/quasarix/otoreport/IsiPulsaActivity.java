package com.quasarix.otoreport;

/**
 * Stand-in for the larger program's top-up and bill payment screen.
 */
public class IsiPulsaActivity extends StandInScreen {
}
