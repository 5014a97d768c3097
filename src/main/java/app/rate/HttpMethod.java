/*
 * Classifies HTTP method names by whether a request body is required or permitted, and rebuilds a
 * URL's encoded path with its query string.
 */
package app.rate;

import okhttp3.HttpUrl;

public final class HttpMethod {
    public static boolean requiresRequestBody(String method) {
        return method.equals("POST") || method.equals("PUT") || method.equals("PATCH") || method.equals("PROPPATCH") || method.equals("REPORT");
    }

    public static boolean permitsRequestBody(String method) {
        return !(method.equals("GET") || method.equals("HEAD"));
    }

    public static String fullPath(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
        // A null query returns the path alone, so no trailing '?' is added.
        return query != null ? path + '?' + query : path;
    }
}
