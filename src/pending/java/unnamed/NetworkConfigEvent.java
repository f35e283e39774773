/*
 * Cacheable event of type app/network_conf that holds a mutable JSON payload and a creation
 * timestamp; getEventDataJSON copies the payload, and both toCacheableJSON and toJSON build on
 * that copy.
 */
package unnamed;

import com.forter.mobile.fortersdk.api.ForterClientProxy;
import com.forter.mobile.fortersdk.interfaces.IForterCacheableEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkConfigEvent implements IForterCacheableEvent {
   public JSONObject eventData;
   /**
    * Every constructor chains to the two-argument one, so the -1 default is always replaced; the
    * public constructor uses the current time in milliseconds.
    */
   private long timestamp = -1L;

   public NetworkConfigEvent() {
      this(System.currentTimeMillis());
   }

   private NetworkConfigEvent(long timestamp) {
      this(timestamp, new JSONObject());
   }

   private NetworkConfigEvent(long timestamp, JSONObject eventData) {
      this.timestamp = timestamp;
      this.eventData = eventData;
   }

   @Override
   public final JSONObject getEventDataJSON() {
      JSONObject fallback = null;

      JSONObject copy;
      try {
         // Serializing and reparsing builds a separate object, so later edits to eventData leave
         // the returned copy unchanged; if reparsing fails, an error is sent through the client
         // proxy and null is returned.
         copy = new JSONObject(this.eventData.toString());
      } catch (JSONException e) {
         ForterClientProxy.getInstance().sendError(String.format("Failed converting to JSON event %s", this.getEventType()), e.toString());
         copy = fallback;
      }

      return copy;
   }

   @Override
   public final String getEventType() {
      return "app/network_conf";
   }

   @Override
   public final long getTimestamp() {
      return this.timestamp;
   }

   @Override
   public final JSONObject toCacheableJSON() {
      return this.getEventDataJSON();
   }

   @Override
   public final JSONObject toJSON() {
      JSONObject json = new JSONObject();

      try {
         json.put("type", this.getEventType());
         // A null copy makes org.json drop the data key instead of storing it.
         json.put("data", this.getEventDataJSON());
      } catch (JSONException e) {
         Logger2.report();
      }

      return json;
   }
}
