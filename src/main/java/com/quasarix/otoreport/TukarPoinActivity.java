package com.quasarix.otoreport;

/**
 * Stand-in for the larger program's point exchange screen.
 */
public class TukarPoinActivity extends StandInScreen {
}
