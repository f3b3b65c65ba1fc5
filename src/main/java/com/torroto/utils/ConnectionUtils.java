/*
 * Builds and rewrites URL strings and fetches text over HTTP. getQueryParams splits a URL's query
 * into a decoded, insertion-ordered map, and getQuery turns a map back into an encoded query
 * string. addParamsToBaseUrl and both addParamsToUrl overloads combine the two, with getHost
 * keeping only protocol, host and path. doGet follows up to five redirects by hand, passing
 * cookies on, and reads the body as UTF-8 lines, while doGetBufferedReader hands an open reader to
 * the caller. All members are static and keep no state, but doGet replaces the JVM-wide default
 * CookieHandler.
 */
package com.torroto.utils;

import com.torroto.exceptions.TechnicalException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ConnectionUtils {

    public static final String USER_AGENT = "Mozilla/5.0 (Linux; U; Android 4.0.3; ko-kr; LG-L160L Build/IML74K) AppleWebkit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";

    public static final String SECURITY_KEY = "SECURITY_KEY_PLACEHOLDER";

    public static String addParamsToBaseUrl(URL baseUrl, URL paramsUrl) {
        Map<String, String> baseParams = getQueryParams(baseUrl);
        Map<String, String> paramUrlParams = getQueryParams(paramsUrl);

        // Make sure there is a map to merge into
        if (baseParams == null) {
            baseParams = new HashMap<String, String>();
        }

        // Merge and set
        if (paramUrlParams != null) {
            Set<String> keySet = paramUrlParams.keySet();
            if (keySet != null) {
                for (String key : keySet) {
                    if (key != null) {
                        String value = paramUrlParams.get(key);
                        if (value == null) {
                            // A null value becomes an empty string, which getQuery then leaves out
                            // of the output.
                            value = "";
                        }
                        baseParams.put(key, value);
                    }
                }
            }
        }

        try {
            String refBaseUrl = baseUrl.getRef();
            String refParamUrl = paramsUrl.getRef();

            refParamUrl = StringUtil.isEmpty(refParamUrl) ? "" : refParamUrl;

            // The ternary covers the whole concatenation: with no base fragment the params
            // fragment is used alone, otherwise it is appended after '&' if present.
            String refFull = StringUtil.isEmpty(refBaseUrl) ? refParamUrl : refBaseUrl
                    + (StringUtil.isEmpty(refParamUrl) ? "" : "&" + refParamUrl);

            // An empty result stays empty, so no bare '#' is added.
            refFull = StringUtil.isEmpty(refFull) ? refFull : "#" + refFull;

            return baseUrl.getProtocol() + "://" + baseUrl.getHost() + baseUrl.getPath() + "?" + getQuery(baseParams) + refFull;
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String addParamsToUrl(URL url, String param) {
        String result = null;
        if (!StringUtil.isEmpty(param)) {
            int delimiterPos = param.indexOf("=");
            if (delimiterPos != -1 && (delimiterPos + 1 < param.length() && delimiterPos < param.length())) {
                try {
                    Map<String, String> map = new HashMap<String, String>(1);
                    map.put(URLDecoder.decode(param.substring(0, delimiterPos), "UTF-8"),
                            URLDecoder.decode(param.substring(delimiterPos + 1), "UTF-8"));

                    result = addParamsToUrl(url, map);
                }
                catch (Exception e) {
                    // Ignore
                }
            }
        }
        return result;
    }

    /**
     * Keeps protocol, host, path and fragment of url but discards its own query; empty keys and
     * values in params are dropped by getQuery.
     */
    public static String addParamsToUrl(URL url, Map<String, String> params) throws UnsupportedEncodingException {
        final String ref = url.getRef();
        return getHost(url) + "?" + getQuery(params) + (StringUtil.isEmpty(ref) ? "" : "#" + ref);
    }

    public static String doGet(URL url) throws TechnicalException {
        return doGet(url, USER_AGENT);
    }

    /**
     * Returns the body with each line ending in '\n'. Every IOException, including one thrown for
     * an error status when the body is read, is wrapped in TechnicalException.
     */
    public static String doGet(URL url, String userAgent) throws TechnicalException {
        BufferedReader buffer = null;
        HttpURLConnection connection = null;
        try {
            // Installs a new accept-all cookie manager as the JVM-wide default on each call, so
            // other connections in the process are affected too.
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
            connection = (HttpURLConnection) url.openConnection();
            
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setInstanceFollowRedirects(true);
            HttpURLConnection.setFollowRedirects(true);
            // Follow up to 5 redirects manually, carrying the cookies along
            int i = 0;
            // Each pass that does not get a 200 and sees a Location opens a new connection there
            // and sends the previous response's Set-Cookie value as Cookie. Without a Location the
            // same status comes back on every pass, so the loop simply runs out after five and the
            // last connection is read.
            while (i < 5) {
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    break;
                }
                String redirectURL = connection.getHeaderField("Location");

                if (!StringUtil.isEmpty(redirectURL)) {
                    String cookieString = connection.getHeaderField("Set-Cookie");
                    connection = (HttpURLConnection) new URL(redirectURL).openConnection();
                    connection.setRequestProperty("Cookie", cookieString);
                    connection.setRequestProperty("Accept-Charset", "UTF-8");
                    connection.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
                    connection.addRequestProperty("User-Agent", userAgent);

                    System.out.println("Redirect url: " + redirectURL);
                }
                i++;
            }

            buffer = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String inputLine;
            StringBuilder sb = new StringBuilder();

            while ((inputLine = buffer.readLine()) != null) {
                sb.append(inputLine).append("\n");
            }

            return sb.toString();
        }
        catch (IOException e) {
            throw new TechnicalException(e);
        }
        finally {
            // The reader is closed first and then only the last connection is disconnected;
            // cleanup errors are ignored.
            if (buffer != null) {
                try {
                    buffer.close();
                }
                catch (IOException e) {
                    // Ignore
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                }
                catch (Exception e) {
                    // Ignore
                }
            }

        }
    }

    public static String getHost(URL url) {
        return url.getProtocol() + "://" + url.getHost() + url.getPath();
    }

    public static String getPathParam(String link, String key) {
        int start = link.indexOf(key);
        int keyLength = key.length();
        int end = start != -1 ? link.indexOf("/", start + keyLength) : -1;
        end = end == -1 && (start != -1) ? link.length() : end;
        return start != -1 && end != -1 ? link.substring(start + keyLength, end) : null;
    }

    /**
     * The caller owns the returned reader and must close it; a failure is rethrown with only the
     * cause's message.
     */
    public static BufferedReader doGetBufferedReader(URL url) throws TechnicalException {
        BufferedReader buffer;
        try {
            URLConnection connection = url.openConnection();
            InputStreamReader inputStreamReader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            buffer = new BufferedReader(inputStreamReader);
        }
        catch (Exception e) {
            throw new TechnicalException(e.getMessage());
        }

        return buffer;
    }



    /**
     * Joins the pairs with '&' in the map's iteration order, URL-encoding them as UTF-8 so a space
     * becomes '+'. Entries with an empty key or value are skipped, and a null map gives an empty
     * string. Example: {q='a b', x=''} gives 'q=a+b'.
     */
    public static String getQuery(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        if (params == null) {
            return "";
        }
        boolean first = true;
        for (String key : params.keySet()) {
            // Skip entries with an empty key or value
            if (StringUtil.isEmpty(key)) {
                continue;
            }

            if (StringUtil.isEmpty(params.get(key))) {
                continue;
            }

            String value = params.get(key);
            if (first) {
                first = false;
            }
            else {
                result.append("&");
            }
            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value, "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Pairs with no '=', or nothing after it, are skipped, and so are pairs that fail to decode;
     * for a repeated key the later value wins. Example: 'a=1&b=&c&a=2' gives {a=2}. A URL without
     * a query yields an empty map.
     */
    public static Map<String, String> getQueryParams(URL url) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        String query = url.getQuery();
        if (query != null) {
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                try {
                    if (idx != -1 && (idx + 1 < pair.length() && idx < pair.length())) {
                        params.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
                                URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
                    }
                }
                catch (Exception e) {
                    // Ignore
                }
            }
        }
        return params;
    }
}
