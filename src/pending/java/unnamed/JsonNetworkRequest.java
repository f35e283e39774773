/*
 * Builds a POST request whose body is the given JSON parameters serialised to text in jsonBody;
 * params must not be null.
 */
package unnamed;

import com.forter.mobile.fortersdk.interfaces.INetworkResponseListener;

import org.json.JSONObject;

public final class JsonNetworkRequest extends NetworkRequest {

  public String jsonBody = null;

  public JsonNetworkRequest(String url, JSONObject params, INetworkResponseListener listener) {
    super(NetworkRequest.RequestType.POST, url, listener);
    this.jsonBody = params.toString();
  }
}
