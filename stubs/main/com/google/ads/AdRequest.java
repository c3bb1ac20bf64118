// Compile-only stand-in for the ad request. Nothing ever loads an ad, so its methods do
// nothing.
package com.google.ads;

public class AdRequest {
    /** The emulator's test device id. */
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    /** Adds a keyword. */
    public void addKeyword(String keyword) {
    }

    /** Adds a test device. */
    public void addTestDevice(String device) {
    }
}
