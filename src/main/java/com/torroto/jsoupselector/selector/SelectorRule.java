/*
 * Holds one extraction rule for JSoupSelector: Selector entries parsed from "element@attribute"
 * strings, a format template and an optional capture regex. Constructors build the selectors from
 * the given strings, and setters can replace any part afterwards without validation.
 */
package com.torroto.jsoupselector.selector;

public class SelectorRule {
    private String captureReg;      // 内容抓取的时候用于第一步处理原始字符串的正则表达式
    /**
     * Order matters, because in selectString entry i supplies the i-th template argument.
     */
    private Selector[] selectors;
    /**
     * Passed to String.format; JSoupSelector treats null as "%s".
     */
    private String template;

    /**
     * Leaves selectors null, so JSoupSelector calls throw until setSelectors has been called.
     */
    public SelectorRule() {

    }

    /**
     * Single-selector rule with the "%s" template and no regex; for example, "a@href" yields the
     * href of the first matching link.
     */
    public SelectorRule(String cssSelectorAttribute) {
        this("%s", cssSelectorAttribute);
    }

    public SelectorRule(String template, String cssSelectorAttribute) {
        this(template, cssSelectorAttribute, null);
    }

    /**
     * The template is assigned directly and again through setTemplate; both store the same value.
     */
    public SelectorRule(String template, String cssSelectorAttr, String captureReg) {
        this.selectors = new Selector[1];
        this.selectors[0] = new Selector(cssSelectorAttr);
        this.template = template;
        setTemplate(template);
        setCaptureReg(captureReg);
    }

    /**
     * Builds one Selector per string, in array order; a null array throws.
     */
    public SelectorRule(String template, String[] cssSelectorAttrs, String captureReg) {
        this.selectors = new Selector[cssSelectorAttrs.length];
        for (int i = 0; i < cssSelectorAttrs.length; i++) {
            this.selectors[i] = new Selector(cssSelectorAttrs[i]);
        }
        this.template = template;
        setTemplate(template);
        setCaptureReg(captureReg);
    }

    public String getCaptureReg() {
        return captureReg;
    }

    public Selector[] getSelectors() {
        return selectors;
    }

    public String getTemplate() {
        return template;
    }

    public void setCaptureReg(String captureReg) {
        this.captureReg = captureReg;
    }

    public void setSelectors(Selector[] selectors) {
        this.selectors = selectors;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public static class Selector {
        private String elementSelector;
        private String attributeSelector;

        // splits "element@attribute" into its element and attribute parts
        public Selector(String cssSelector) {
            String elementSelector;
            String attributeSelector = null;
            // Splits at the first "@": "img@data-src" gives element "img" and attribute
            // "data-src", while "div" leaves the attribute null, so JSoupSelector reads the
            // element's HTML.
            int pos = cssSelector.indexOf("@");
            if (pos != -1) {
                elementSelector = cssSelector.substring(0, pos);
                attributeSelector = cssSelector.substring(pos + 1);
            } else {
                elementSelector = cssSelector;
            }
            this.elementSelector = elementSelector;
            this.attributeSelector = attributeSelector;
        }

        public String getAttributeSelector() {
            return attributeSelector;
        }

        public String getElementSelector() {
            return elementSelector;
        }

        public void setAttributeSelector(String attributeSelector) {
            this.attributeSelector = attributeSelector;
        }

        public void setElementSelector(String elementSelector) {
            this.elementSelector = elementSelector;
        }

    }

}
