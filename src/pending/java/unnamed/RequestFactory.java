/*
 * Builds a Request2 directly from the context, string and header map it is given.
 */
package unnamed;

import java.util.Map;

public class RequestFactory {
    public Request2 createRequest(RequestContext requestContext, String str, Map<String, String> map) {
        return new Request2(requestContext, str, map);
    }
}
