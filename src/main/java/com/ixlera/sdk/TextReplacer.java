package com.ixlera.sdk;

/**
 * Rewrites a plain decimal number ("1234567.5", or "1,234,567.5") with the given separators:
 * the digits before the point grouped by thousands, then the decimal separator and the fraction.
 */
public class TextReplacer {

    private TextReplacer() {
    }

    public static String replaceSeparators(String number, char grouping, char decimal) {
        int point = number.lastIndexOf('.');
        String integerPart = (point >= 0 ? number.substring(0, point) : number).replace(",", "");
        StringBuilder result = new StringBuilder();
        int start = integerPart.startsWith("-") || integerPart.startsWith("+") ? 1 : 0;
        result.append(integerPart, 0, start);
        String digits = integerPart.substring(start);
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                result.append(grouping);
            }
            result.append(digits.charAt(i));
        }
        if (point >= 0) {
            result.append(decimal).append(number.substring(point + 1));
        }
        return result.toString();
    }
}
