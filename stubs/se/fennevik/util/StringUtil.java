// Replacement for the outside library se.fennevik.util, written from this project's calls.
package se.fennevik.util;

import java.text.Normalizer;

/**
 * String conversions.
 */
public final class StringUtil {
    private StringUtil() {}

    public static boolean isASCII(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 127) {
                return false;
            }
        }
        return true;
    }

    /**
     * Drops the accents of letters (an accented e becomes e) and turns any other
     * character outside ASCII into '?'.
     */
    public static String toASCII(String text) {
        final String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        final StringBuilder sb = new StringBuilder(decomposed.length());
        for (int i = 0; i < decomposed.length(); i++) {
            final char c = decomposed.charAt(i);
            if (c <= 127) {
                sb.append(c);
            } else if (Character.getType(c) != Character.NON_SPACING_MARK) {
                sb.append('?');
            }
        }
        return sb.toString();
    }
}
