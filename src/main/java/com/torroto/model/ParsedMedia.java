/*
 * Mutable record of one parsed media entry: name, URL, thumbnail, type and text. Every field
 * starts as an empty string. The setters that take Object convert null to an empty string, so
 * those fields never hold null; only setType stores its argument as given.
 */
package com.torroto.model;

public class ParsedMedia  {
    private String name = ""; 

    private String url = "";
    private String thumb = "";
    private String type = "";
    private String text = "";

    public ParsedMedia() {
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getThumb() {
        return thumb;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Uses toString of any non-null argument; null becomes "".
     */
    public void setName(Object name) {

        this.name = name != null ? name.toString() : "";
    }

    public void setText(Object text) {
        this.text = text!= null ? text.toString() : "";
    }

    public void setThumb(Object thumb) {
        this.thumb = thumb!= null ? thumb.toString() : "";
    }

    /**
     * Stored unconverted, so setType(null) makes getType return null.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Also maps the literal string "null" to "". For example, setUrl("null") stores "", while
     * setUrl("x") stores "x".
     */
    public void setUrl(Object url) {
        this.url = url!= null && !"null".equals(url) ? url.toString() : "";
    }

    @Override
    public String toString() {
        // Joins the values in the order type, name, thumb, an empty slot, text and url, separated
        // by ", ".
        return type+", "+name+", "+thumb+", , "+text+", "+url;
    }
}
