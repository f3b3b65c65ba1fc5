package com.evsazo.api.openapi_4_0;

/**
 *          A track of a track list
 * 
 */
public class Track {

}
