/*
 * Pulls elements and strings out of a jsoup element tree, driven by SelectorRule objects that each
 * hold element/attribute selectors, an optional capture regex and a format template. The overloads
 * that take a list of rules try them in order and return the first non-empty result, so earlier
 * rules are preferred and later ones act as fallbacks. String extraction reads either an element's
 * inner HTML or a named attribute. When the rule's regex finds a match, the value is narrowed to
 * its first group, and the result is then formatted through the template, which defaults to "%s".
 */
package com.torroto.jsoupselector.selector;

import com.torroto.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class JSoupSelector {

    /**
     * The regex is compiled on every call. If it finds no match, the value comes back unchanged;
     * it must have at least one capturing group, because group(1) is read after a match.
     */
    private static String applyRegEx(String value, SelectorRule sr) {
        if (!StringUtil.isEmpty(sr.getCaptureReg())) {
            Pattern pattern = Pattern.compile(sr.getCaptureReg());
            Matcher matcher = pattern.matcher(value);
            if (matcher.find()) {
                value = matcher.group(1);  // 取第一个分组的数据
            }
        }
        return value;
    }

    private static boolean emptyStrings(String[] strs) {
        for (String s : strs) {
            if (!StringUtil.isEmpty(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies jsoup's Elements into a plain list, so when nothing matches the caller gets an empty
     * list rather than null.
     */
    public static List<Element> select(Element e, String cssSelector) {
        List<Element> result = new ArrayList<Element>();
        Elements elements = e.select(cssSelector);
        if (elements != null && !elements.isEmpty()) {
            for (int i = 0; i < elements.size(); i++) {
                result.add(elements.get(i));
            }
        }
        return result;
    }

    /**
     * Only the rule's first selector is used and its attribute part is ignored; a rule with zero
     * selectors gives an empty list.
     */
    public static List<Element> selectElements(Element e, SelectorRule sr) {
        if (sr.getSelectors().length > 0) {
            List<Element> ret = select(e, sr.getSelectors()[0].getElementSelector());
            if (ret != null && !ret.isEmpty()) {
                return ret;
            }
        }
        return Collections.emptyList();
    }

    /**
     * Returns null when rules is null or empty, but an empty list when rules exist and none match,
     * so callers must handle both cases.
     */
    public static List<Element> selectElements(Element e, List<SelectorRule> rules) {
        if (null != rules && !rules.isEmpty()) {
            for (SelectorRule rule : rules) {
                List<Element> ret = selectElements(e, rule);
                if (ret != null && !ret.isEmpty()) {
                    return ret;
                }
            }
            return Collections.emptyList();
        } else {
            return null;
        }
    }

    /**
     * Each selector fills one slot, which starts as "" so the template keeps its argument
     * positions; only the first matching element counts. Example: selectors "h1" and "a@href" with
     * template "%s (%s)" give "Title (/x)".
     */
    public static String selectString(Element e, SelectorRule sr) {
        String[] values = new String[sr.getSelectors().length];
        for (int i = 0; i < sr.getSelectors().length; i++) {
            values[i] = "";
            String cssSelector = sr.getSelectors()[i].getElementSelector();
            String attribute = sr.getSelectors()[i].getAttributeSelector();
            if (null == cssSelector || "".equals(cssSelector)) {
                continue;
            }
            List<Element> tempList = select(e, cssSelector);
            if (tempList != null && !tempList.isEmpty()) {
                Element temp = tempList.get(0);
                if (null == attribute) {
                    values[i] = applyRegEx(temp.html(), sr);
                } else {
                    values[i] = applyRegEx(temp.attr(attribute), sr);
                }
            }
        }
        // A rule whose selectors all came out empty returns null instead of formatting a template
        // full of blanks.
        if (values.length <= 0 || emptyStrings(values)) {
            return null;
        }
        String template = sr.getTemplate();
        if (null == template) {
            template = "%s";
        }
        // The cast hands the array over as the varargs array itself, giving one template argument
        // per selector.
        return String.format(template, (Object[]) values);
    }

    /**
     * The first non-empty string wins; null comes back when there are no rules or none match.
     */
    public static String selectString(Element e, List<SelectorRule> rules) {
        if (null != rules && !rules.isEmpty()) {
            for (SelectorRule rule : rules) {
                String ret = selectString(e, rule);
                if (!StringUtil.isEmpty(ret)) {
                    return ret;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Unlike selectString, this formats every matched element separately, passing the template a
     * single argument, and appends the results of all selectors in selector order.
     */
    public static List<String> selectStrings(Element e, SelectorRule sr) {
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < sr.getSelectors().length; i++) {
            String cssSelector = sr.getSelectors()[i].getElementSelector();
            String attribute = sr.getSelectors()[i].getAttributeSelector();
            if (null == cssSelector || "".equals(cssSelector)) {
                continue;
            }
            List<Element> tempList = select(e, cssSelector);
            if (tempList != null && !tempList.isEmpty()) {
                for (Element element : tempList) {
                    String temp;
                    if (null == attribute) {
                        temp = applyRegEx(element.html(), sr);
                    } else {
                        temp = applyRegEx(element.attr(attribute), sr);
                    }
                    String template = sr.getTemplate();
                    if (null == template) {
                        template = "%s";
                    }
                    result.add(String.format(template, temp));
                }
            }
        }
        return result;
    }

    /**
     * Always returns a non-null list, unlike the list-taking selectElements.
     */
    public static List<String> selectStrings(Element e, List<SelectorRule> rules) {
        if (null != rules && !rules.isEmpty()) {
            for (SelectorRule rule : rules) {
                List<String> ret = selectStrings(e, rule);
                if (ret != null && !ret.isEmpty()) {
                    return ret;
                }
            }
            return Collections.emptyList();
        } else {
            return Collections.emptyList();
        }
    }

}
