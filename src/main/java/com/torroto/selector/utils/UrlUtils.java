/*
 * Static URL helpers: merging query parameters into a url, resolving link paths against a page
 * url, fetching a page body and parsing it with Jsoup, and URL-encoding strings and maps.
 * sendRequest shares the static cookie field across all callers. A Set-Cookie header from one
 * response is stored there and sent as the Cookie header on the next request.
 */
package com.torroto.selector.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class UrlUtils {
    /**
     * Holds the raw value of the last Set-Cookie header seen by sendRequest; null until the first
     * one, and shared process-wide.
     */
    public static String cookie = null;
    
    public static String addParamToUrl(URL url, String key, String value) {
        Map<String, String> map = UrlUtils.getQueryMap(url.getQuery());
        map.put(key, value);
        String qs = UrlUtils.urlEncodeUTF8(map);
        return url.getProtocol() + "://" + url.getHost() + url.getPath() + "?" + qs;
    }
    
    /**
     * Fills the caller's map in place, and pairs already in the url overwrite map entries with the
     * same key: map {a=2} with "?a=1" yields a=1. A malformed url is returned unchanged.
     */
    public static String addParamsToUrl(String url, Map<String, String> map) {
        URL urlObject;
        try {
            urlObject = new URL(url);
        } catch (MalformedURLException e) {
            // cant help you, so just return the url
            return url;
        }
        addQueryStringToMap(urlObject.getQuery(), map);
        String qs = urlEncodeUTF8(map);
        return urlObject.getProtocol() + "://" + urlObject.getHost() + urlObject.getPath() + "?" + qs;
    }
    
    /**
     * Splits on "&" and then "=". "a=" and "a" are skipped because split drops trailing empties,
     * "a=b=c" keeps only "b", and a repeated key keeps its last value. A null query leaves the map
     * untouched.
     */
    private static Map<String, String> addQueryStringToMap(String query, Map<String, String> map) {
        if (query != null) {
            String[] params = query.split("&");
            for (String param : params) {
                String[] keyval = param.split("=");
                // ignore empty or no values
                if (keyval.length >= 2) {
                    map.put(keyval[0], keyval[1]);
                }
            }
        }
        return map;
    }
    
    /**
     * Returns a new mutable map, empty for a null query.
     */
    public static Map<String, String> getQueryMap(String query) {
        return addQueryStringToMap(query, new HashMap<String, String>());
    }
    
    /**
     * Null gives null and absolute http(s) links come back unchanged. "/x" is joined to protocol
     * and host, and other paths go against the page's directory. The page port is dropped, and
     * ".." segments are kept literally.
     */
    public static String getUrlFromRelativePath(URL pageUrl, String urlPath) {
        if (urlPath == null) {
            return null;
        }
        if (urlPath.startsWith("http://") || urlPath.startsWith("https://")) {
            return urlPath;
        }

        if (!urlPath.startsWith("/")) {
            String path = pageUrl.getPath();
            if (path.lastIndexOf("/") != -1) {
                // A relative path is resolved against the page's directory: page "/a/b" with "c"
                // gives "/a/c".
                urlPath = path.substring(0, path.lastIndexOf("/")) + "/" + urlPath;
            } else {
                urlPath = path + urlPath;
            }
        }
        return pageUrl.getProtocol() + "://" + pageUrl.getHost() + urlPath;
    }
    
    /**
     * Returns the document for the given url.
     */
    public static Document loadDocument(String url) throws IOException {
        // A malformed url surfaces as MalformedURLException, which is itself an IOException.
        URL urlObject = new URL(url);
        return loadDocument(urlObject);
    }
    
    public static Document loadDocument(URL url) throws IOException {
        String html = sendRequest(url);
        return Jsoup.parse(html);
    }
    
    /**
     * Installs a cookie manager, attaches any stored cookie, and reads the headers to capture a
     * new cookie. It then returns the whole body as one UTF-8 string; reading the headers is what
     * makes the connection.
     */
    public static String sendRequest(URL url) throws IOException {
        String content = null;
        // setup a default cookiemanager
        CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);
        URLConnection urlConnection = url.openConnection();
        if (cookie != null) {
            urlConnection.setRequestProperty("Cookie", cookie);
        }
        BufferedReader rd = null;
        try {
            
            // Iterate over the headers, if a cookie is needed we need to send it in a later request
            int j = 1;
            while (true) {
                String headerName = urlConnection.getHeaderFieldKey(j);
                
                if (headerName == null) {
                    break;
                }
                
                // Case-sensitive match; with several Set-Cookie headers the last wins, and its
                // attributes are stored along with the value.
                if (headerName.equals("Set-Cookie")) {
                    cookie = urlConnection.getHeaderField(j);
                }
                
                j++;
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
            String line;
            StringBuilder filecon = new StringBuilder();
            // readLine strips line endings, so "a\nb" becomes "ab".
            while ((line = rd.readLine()) != null) {
                filecon.append(line);
            }
            content = filecon.toString();
        } finally {
            if (rd != null)
                rd.close();
            
        }
        
        return content;
    }
    
    /**
     * Form encoding, so a space becomes "+"; UTF-8 is always supported, so the catch is not
     * expected to run.
     */
    public static String urlEncodeUTF8(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(e);
        }
    }
    
    /**
     * Joins entries as key=value with "&", encoding both sides in map iteration order; a null
     * value becomes "k=", so {a="x y"} gives "a=x+y".
     */
    public static String urlEncodeUTF8(Map<?, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            if (entry.getKey() == null) {
                continue;
            }
            String key = entry.getKey().toString();
            String val = "";
            if (entry.getValue() != null) {
                val = entry.getValue().toString();
            }
            sb.append(String.format("%s=%s", urlEncodeUTF8(key), urlEncodeUTF8(val)));
        }
        return sb.toString();
    }
}
