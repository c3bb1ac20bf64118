/*
 * Reads the string two characters at a time, parsing each pair as one base-16 byte.
 */
package mobi.telnevik.german0;

/**
 * Turns a dictionary id written in hex, as in resource URLs and the table of contents, back into
 * its bytes. For example, "0aff" gives { 0x0a, 0xff }.
 */
final class DictIdParser {

  static byte[] parse(String hex) {
    // Integer division drops an odd last digit: "abc" gives one byte, 0xab.
    byte[] bytes = new byte[hex.length() / 2];
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    }
    return bytes;
  }
}
