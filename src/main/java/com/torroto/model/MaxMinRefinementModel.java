package com.torroto.model;

import java.io.Serializable;

/**
 * A price range: the URL template takes the minimum and the maximum, in that order.
 */
public class MaxMinRefinementModel implements Serializable
{
    private int maxValue;
    private int minValue;
    private String urlTemplate;

    public int getMaxValue()
    {
        return this.maxValue;
    }

    public int getMinValue()
    {
        return this.minValue;
    }

    public String getUrlTemplate()
    {
        return this.urlTemplate;
    }

    public void setMaxValue(int maxValue)
    {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue)
    {
        this.minValue = minValue;
    }

    public void setUrlTemplate(String urlTemplate)
    {
        this.urlTemplate = urlTemplate;
    }
}
