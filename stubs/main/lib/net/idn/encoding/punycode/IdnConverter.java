// Stand-in for the punycode converter, handing on to java.net.IDN.
package lib.net.idn.encoding.punycode;

import java.net.IDN;

public final class IdnConverter {
    private IdnConverter() {
    }

    /** Turns an ASCII (punycode) host name into Unicode. */
    public static String toUnicode(String host) {
        return IDN.toUnicode(host);
    }
}
