/*
 * Serializable container that sorts media models into audio, look-inside image and video lists.
 * Each list is final and filled through the live list its getter returns.
 */
package com.torroto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaListModel implements Serializable
{
    private final List<MediaModel> audios = new ArrayList<MediaModel>();
    private final List<MediaModel> lookInsideImages = new ArrayList<MediaModel>();
    private final List<MediaModel> videos = new ArrayList<MediaModel>();

    public List<MediaModel> getAudios()
    {
        return this.audios;
    }

    public List<MediaModel> getLookInsideImages()
    {
        return this.lookInsideImages;
    }

    public List<MediaModel> getVideos()
    {
        return this.videos;
    }
}
