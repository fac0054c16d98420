package com.quasarix.otoreport;

/**
 * Stand-in for the larger program's agent registration screen.
 */
public class DaftarkanAgenActivity extends StandInScreen {
}
