/*
 * Serializable description of one media item, holding its label, text, thumbnail URL, URL and
 * type. The static getMediaType turns a raw type string into the nested Type enum, which callers
 * can then store through setType.
 */
package com.torroto.model;

import java.io.Serializable;

public class MediaModel implements Serializable
    {
        /**
         * Raw type strings that getMediaType recognises; the match ignores case.
         */
        public static final String AUDIO = "song";
        public static final String IMAGE = "image";
        public static final String MOVIE = "movie";
        public static final String TEXT = "text";
        private String label;
        private String text;
        private String thumbUrl;
        private Type type;
        private String url;

        /**
         * Checks each constant in turn, case-insensitively. For example, "Movie" gives VIDEO,
         * "song" gives AUDIO and "TEXT" gives DOC. Any other string, including null, gives null,
         * because equalsIgnoreCase returns false for null.
         */
        public static Type getMediaType(String typeString)
        {
            return MOVIE.equalsIgnoreCase(typeString) ? Type.VIDEO
                    : AUDIO.equalsIgnoreCase(typeString) ? Type.AUDIO
                    : IMAGE.equalsIgnoreCase(typeString) ? Type.IMAGE
                    : TEXT.equalsIgnoreCase(typeString) ? Type.DOC : null;
        }

        public String getLabel()
        {
            return this.label;
        }

        public String getText()
        {
            return this.text;
        }

        public String getThumbUrl()
        {
            return this.thumbUrl;
        }

        public Type getType()
        {
            return this.type;
        }

        public String getUrl()
        {
            return this.url;
        }

        public void setLabel(String label)
        {
            this.label = label;
        }

        public void setText(String text)
        {
            this.text = text;
        }

        public void setThumbUrl(String thumbUrl)
        {
            this.thumbUrl = thumbUrl;
        }

        public void setType(Type type)
        {
            this.type = type;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        /**
         * Target values of getMediaType; VIDEO comes from the movie string and DOC from the text
         * string.
         */
        public enum Type
        {
            IMAGE, 
            AUDIO, 
            DOC, 
            VIDEO
        }
    }
