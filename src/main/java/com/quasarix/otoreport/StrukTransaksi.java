// Stand-in for the larger program's receipt screen, which is not part of this project. The
// schedule screen opens it with the "kodedata" extra; StandInScreen only shows the extras it got.
package com.quasarix.otoreport;

public class StrukTransaksi extends StandInScreen {}
