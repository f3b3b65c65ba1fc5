/*
 * Wraps a list of parsed media; it is null until setMedia stores the given list as the field.
 */
package com.torroto.model;

import java.util.List;

public class ParsedMediaResponse {

    private List<ParsedMedia> media;

    public List<ParsedMedia> getMedia() {
        return media;
    }

    public void setMedia(List<ParsedMedia> rows) {
        this.media = rows;
    }
}
