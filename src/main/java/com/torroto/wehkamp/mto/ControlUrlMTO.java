/*
 * A mutable pair of a URL and a flag. Gson reads the fields directly, so the JSON keys are url and
 * isSubstring.
 */
package com.torroto.wehkamp.mto;

public class ControlUrlMTO {

    private String  url;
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

    public void setSubstring(boolean substring) {
        isSubstring = substring;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
