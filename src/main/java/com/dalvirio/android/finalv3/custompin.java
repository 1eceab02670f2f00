/*
 * Stores the PIN in a static field, so every instance's constructor or setPin overwrites one
 * shared value that the static getPin returns.
 */
package com.dalvirio.android.finalv3;

//class untuk authentikasi user, dalam project ini lebih mengacu pada login user dengan pin

public class custompin {

    public static String pin;

    public custompin(String pin) {
        custompin.pin = pin;
    }

    public custompin() {    }

    public static String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        custompin.pin = pin;
    }

}
