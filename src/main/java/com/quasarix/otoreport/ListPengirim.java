package com.quasarix.otoreport;

/**
 * Stand-in for the larger program's registered numbers screen.
 */
public class ListPengirim extends StandInScreen {
}
