/*
 * Checks HttpMethod's body rules and its path building. Five methods must carry a body, OPTIONS,
 * DELETE and MOVE may carry one, and GET and HEAD may not; names are matched case-sensitively.
 * fullPath must keep the percent-encoding and the query.
 */
package app.rate;

import okhttp3.HttpUrl;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HttpMethodTest {
    @Test
    public void bodyRules() {
        for (String method : new String[] {"POST", "PUT", "PATCH", "PROPPATCH", "REPORT"}) {
            assertTrue(method, HttpMethod.requiresRequestBody(method));
            assertTrue(method, HttpMethod.permitsRequestBody(method));
        }
        for (String method : new String[] {"OPTIONS", "DELETE", "MOVE"}) {
            assertFalse(method, HttpMethod.requiresRequestBody(method));
            assertTrue(method, HttpMethod.permitsRequestBody(method));
        }
        assertFalse(HttpMethod.requiresRequestBody("post"));
        assertFalse(HttpMethod.permitsRequestBody("GET"));
        assertFalse(HttpMethod.permitsRequestBody("HEAD"));
    }

    @Test
    public void fullPathKeepsTheEncodedQuery() {
        assertEquals("/a%20b/c", HttpMethod.fullPath(HttpUrl.get("http://127.0.0.1/a%20b/c")));
        assertEquals("/s?q=x%20y&n=1", HttpMethod.fullPath(HttpUrl.get("http://127.0.0.1/s?q=x%20y&n=1")));
        // HttpUrl always holds at least the root path, so a bare host must give "/".
        assertEquals("/", HttpMethod.fullPath(HttpUrl.get("http://127.0.0.1")));
    }
}
