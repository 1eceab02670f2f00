/*
 * Checks MainActivity's PIN sign-in against the PIN 1234 kept in the store's login/admin document.
 * A right PIN starts topup and leaves one row in DatabaseHandler; a wrong or empty PIN shows a
 * toast and starts nothing. signIn types the PIN, clicks and idles the main looper before the
 * checks run.
 */
package com.dalvirio.android.finalv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

// The PIN sign-in, and the start that a kept sign-in skips.
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void putPin() {
        // Written before each test, so the PIN is in place before any MainActivity opens.
        FirebaseFirestore.getInstance().collection("login").document("admin")
                .set(Collections.<String, Object>singletonMap("pin", "1234"));
    }

    private MainActivity signIn(String pin) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText ePIN = main.findViewById(R.id.ePIN);
        ePIN.setText(pin);
        ((ViewGroup) ePIN.getParent()).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void rightPinIsKeptAndTheNextStartGoesStraightToTopup() {
        MainActivity main = signIn("1234");
        assertEquals(topup.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, new DatabaseHandler(main).getUserModelCount());

        // A new MainActivity, with the row still kept, goes straight to topup with no PIN typed.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(topup.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPinIsRefusedAndNotKept() {
        MainActivity main = signIn("9999");
        // The toast text ends with a space and must match exactly.
        assertEquals("PIN anda salah ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, new DatabaseHandler(main).getUserModelCount());
    }

    @Test
    public void emptyPinAsksForIt() {
        MainActivity main = signIn("");
        assertEquals("Masukkan PIN anda terlebih dahulu", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
