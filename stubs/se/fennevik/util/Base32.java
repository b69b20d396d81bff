// Replacement for the outside library se.fennevik.util, written from this project's calls.
package se.fennevik.util;

/**
 * Encodes numbers in base 32 with the digits 0-9 and A-V.
 */
public final class Base32 {
    private static final char[] DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUV".toCharArray();

    private Base32() {}

    /**
     * Encodes the value, read as unsigned, with no leading zeros: 0 gives "0", 32 gives "10".
     */
    public static String encode(long value) {
        final char[] buf = new char[13];
        int pos = buf.length;
        do {
            buf[--pos] = DIGITS[(int) (value & 31)];
            value >>>= 5;
        } while (value != 0);
        return new String(buf, pos, buf.length - pos);
    }
}
