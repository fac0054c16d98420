package com.quasarix.otoreport;

/**
 * Stand-in for the larger program's second settings screen.
 */
public class Settings2Activity extends StandInScreen {
}
