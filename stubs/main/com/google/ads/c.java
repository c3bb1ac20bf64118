// Compile-only stand-in for the obfuscated ad request. Nothing ever loads an ad, so its methods do
// nothing.
package com.google.ads;

public class c {
    /** The emulator's test device id. */
    public static final String a = "TEST_EMULATOR";

    /** Adds a keyword. */
    public void a(String keyword) {
    }

    /** Adds a test device. */
    public void b(String device) {
    }
}
