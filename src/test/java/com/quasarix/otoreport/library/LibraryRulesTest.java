/*
 * Checks library rules directly: CryptoHelper round trips, ApiClient's matching of codes and tags
 * in pipe-wrapped lists, and SessionViewModel.updateTable reaching observers of its session
 * LiveData.
 */
package com.quasarix.otoreport.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import com.quasarix.otoreport.StandInScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.home.SessionViewModel;

@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    @Test
    public void cipherRoundTripsUnderTheAppKeyAndAMemberKeyOnly() throws Exception {
        CryptoHelper crypto = new CryptoHelper();
        // encrypt's output is passed through encode, and decrypt takes that encoded string
        // together with the same key argument.
        String appSealed = CryptoHelper.encode(crypto.encrypt("M0001", ""));
        assertEquals("M0001", new String(crypto.decrypt(appSealed, "")));
        String memberSealed = CryptoHelper.encode(crypto.encrypt("081200000001", "q7Wz2wGw1UhT9jHg"));
        assertEquals("081200000001", new String(crypto.decrypt(memberSealed, "q7Wz2wGw1UhT9jHg")));
        // Sealing the same text twice under the same key gives different strings, so the test
        // cannot compare against a fixed ciphertext.
        assertNotEquals(memberSealed, CryptoHelper.encode(crypto.encrypt("081200000001", "q7Wz2wGw1UhT9jHg")));
        // A null plaintext must come back as an empty string.
        assertEquals("", new String(crypto.decrypt(CryptoHelper.encode(crypto.encrypt(null, "")), "")));
        String opened;
        // A different key may either throw or return other bytes. Both count as not opening, since
        // an exception leaves opened as null.
        try {
            opened = new String(crypto.decrypt(memberSealed, ""));
        } catch (Exception wrongKey) {
            opened = null;
        }
        assertNotEquals("081200000001", opened);
    }

    @Test
    public void codeListHidesOnlyWholeCodes() {
        assertTrue(ApiClient.matchesCode("45492", "|45492|303570|"));
        assertTrue(ApiClient.matchesCode("303570", "|45492|303570|"));
        // A code matches only as a whole entry, so the prefix 4549 of 45492 does not. An empty
        // code does not match even the empty list "||".
        assertFalse(ApiClient.matchesCode("4549", "|45492|303570|"));
        assertFalse(ApiClient.matchesCode("45492", "||"));
        assertFalse(ApiClient.matchesCode("", "||"));
    }

    @Test
    public void tagHidesOnlyTilesWhoseFilterNamesIt() {
        // Only the exact pipe-wrapped tag counts. An empty value, the shorter |P| and the empty
        // list "||" do not match.
        assertTrue(ApiClient.containsTag("|PL|", "|PL|"));
        assertFalse(ApiClient.containsTag("", "|PL|"));
        assertFalse(ApiClient.containsTag("|PL|", "|P|"));
        assertFalse(ApiClient.containsTag("|PL|", "||"));
    }

    @Test
    public void updateTableChangesTheObservedSession() throws Exception {
        // The activity serves as the ViewModel owner and as the lifecycle owner for observing.
        StandInScreen activity = Robolectric.buildActivity(StandInScreen.class).setup().get();
        SessionViewModel session = new ViewModelProvider(activity).get(SessionViewModel.class);
        List<AppSession> seen = new ArrayList<>();
        session.getSession().observe(activity, seen::add);
        // The second argument is a SQL SET fragment. The doubled quote has to come through as the
        // name O'Neil, and the brackets in flashnews are kept as written.
        session.updateTable("user", "nama='O''Neil', saldo='75.000', flashnews='Saldo [saldo]'", "1");
        // Updates arrive asynchronously and earlier values may show the old row, so the test waits
        // for the last emitted session to carry the new name.
        assertTrue(com.quasarix.otoreport.TestSupport.waitFor(() -> !seen.isEmpty()
                && seen.get(seen.size() - 1).getName().equals("O'Neil")));
        AppSession now = seen.get(seen.size() - 1);
        assertEquals("75.000", now.getBalance());
        assertEquals("Saldo [saldo]", now.getRunningText());
    }
}
