/*
 * Small static helpers for formatting amounts and numbers, for null and empty checks, and for
 * stripping tags from text.
 */
package com.torroto.utils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class StringUtil {
    
    private static Pattern digit = Pattern.compile("[0-9]+");
    /**
     * Groups by thousands with up to two fraction digits; separator symbols come from the default
     * locale, so 1234567 gives "1,234,567" in an English locale.
     */
    private final static DecimalFormat myFormatter = new DecimalFormat("###,###.##");                                                         
    
    
    public static String currencyFormat(double amount) {
        // Uses the default locale's decimal mark and appends the euro sign without a space: 3.5
        // gives "3.50€" or "3,50€".
        return String.format("%.2f€", amount);
        
    }
    
    public static String currencyFormat(String price) {
        return price;
    }
    
    public static String formatNumber(long value) {
        return myFormatter.format(value);
    }
    
    public static String getString(String value) {
        return value == null ? "" : value;
    }
    
    /**
     * True if any digit appears anywhere, so "abc1" counts; a null value throws
     * NullPointerException.
     */
    public static boolean isCurrency(String value) {
        return digit.matcher(value).find();
    }
    
    public static boolean isEmpty(String value) {
        // A whitespace-only string is not empty.
        return (value == null || value.equals(""));
    }
    
    public static String stripHtml(String html) {
        // Removes each run from "<" to the nearest ">"; "." does not cross newlines, so a tag
        // split over lines stays, and entities are not decoded.
        return html.replaceAll("\\<.*?>", "");
    }
    
}
