/*
 * Pairs a URL string with an isSubstring flag; PageMTO keeps these in its controlUrls list, and
 * both values can be replaced after construction through the setters.
 */
package com.torroto.conrad.mto;

public class ControlUrlMTO {
    private String url;
    private boolean isSubstring;

    public ControlUrlMTO(String url, boolean isSubstring) {
        this.url = url;
        this.isSubstring = isSubstring;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSubstring() {
        return isSubstring;
    }

    public void setSubstring(boolean isSubstring) {
        this.isSubstring = isSubstring;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
