package com.torroto.utils;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.Jsoup;

public class FactoryUtil {

    private final static Pattern CURRENCY_PATTERN = Pattern.compile("([0-9,]+)");
    private final static Pattern THREE_DOT_PATTERN = Pattern.compile("\\.[0-9]{3,}");

    /**
     * Applies a given regular expression on the given value. The value is
     * replaced by the first capture group of the first match.
     *
     * @param value the original value
     * @param regex the regular expression
     */
    public static String applyRegEx(String value, String regex) {
        // regex must contain a capturing group, or group(1) throws. With no match, the value comes
        // back unchanged.
        if (!StringUtil.isEmpty(regex)) {
            Matcher matcher = Pattern.compile(regex).matcher(value);
            if (matcher.find()) {
                value = matcher.group(1);
            }
        }
        return value;
    }

    /**
     * Removes non-breaking spaces, unescapes HTML entities and trims the text.
     *
     * @param text the text
     * @return cleaned text
     */
    public static String cleanText(String text) {
        return text == null ? null : StringEscapeUtils.unescapeHtml4(text.replace("\u00A0", "")).trim();
    }

    /**
     * Formats the price as a euro amount.
     *
     * @param price the original price
     * @return the corrected price
     */
    public static String formatPrice(String price) {
        if (price == null) {
            return null;
        }

        // Three or more digits after a dot mean the dot separates thousands, so dots are removed
        // before any remaining dot becomes a decimal comma. For example, " 19.999,-" gives "€
        // 19999" and " 99.00" gives "€ 99".
        if (THREE_DOT_PATTERN.matcher(price).find()) {
            price = price.replace(".", "");
        }

        price = price.replace('.', ',').replace(",-", "").replace(",00", "");
        final Matcher priceMatcher = CURRENCY_PATTERN.matcher(price);
        // Input with no digit or comma, such as "", is returned without the euro sign.
        if (priceMatcher.find()) {
            price = "\u20ac " + priceMatcher.group();
        }

        return price;
    }

    /**
     * Returns the url from a relative path.
     *
     * @param relative The relative url
     * @return The full path
     */
    public static String getUrlFromRelativePath(final URL baseUrl, String relative) {
        if (relative == null) {
            return null;
        }

        // A bare "#" is treated like an empty link.
        if (StringUtil.isEmpty(relative) || "#".equals(relative)) {
            return null;
        }

        if (relative.startsWith("//")) {
            relative = baseUrl.getProtocol() + ":" + relative;
        }

        if (relative.startsWith("http://") || relative.startsWith("https://")) {
            return relative;
        }

        boolean startSlash = true;

        if (!relative.startsWith("/")) {
            startSlash = false;
            relative = "/" + relative;
        }

        String path = startSlash ? "" : baseUrl.getPath();

        int at = path.lastIndexOf("/");
        if (at != -1) {
            path = path.substring(0, at);
        }

        return baseUrl.getProtocol() + "://" + baseUrl.getHost() + path + relative;
    }

    /**
     * Prints formatPrice results for sample inputs as a manual check.
     */
    public static void main(String[] args) {
        System.out.println(formatPrice(" 19.999,-"));
        System.out.println(formatPrice(" 99,00"));
        System.out.println(formatPrice(" 99.90"));
        System.out.println(formatPrice(" 99,90"));
        System.out.println(formatPrice(" 99,10"));
        System.out.println(formatPrice(" 99,-"));
        System.out.println(formatPrice(" 99.00"));
        System.out.println(formatPrice("sdfasdfasf 99.00"));
        System.out.println(formatPrice(null));
        System.out.println(formatPrice(""));
    }

    /**
     * Returns only the text content as parsed by Jsoup; null stays null.
     */
    public static String removeHtmlTags(String description) {
        if (description == null) {
            return null;
        }

        org.jsoup.nodes.Document doc = Jsoup.parse(description);
        return doc.text();
    }
}
