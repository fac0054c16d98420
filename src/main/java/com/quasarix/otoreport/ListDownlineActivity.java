package com.quasarix.otoreport;

/**
 * Stand-in for the larger program's downline list screen.
 */
public class ListDownlineActivity extends StandInScreen {
}
