/*
 * Base for lists of JSON items: toJson returns a JSONArray built by asking each held item for its
 * own JSON form, in list order.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;

/**
 * A list of JsonItem objects.
 */
public abstract class AbstractJsonList implements JsonItem {
  private static final String TAG = AppLog.tagOf(AbstractJsonList.class);

  protected List<JsonItem> items;

  protected AbstractJsonList(List<JsonItem> items) {
    this.items = items;
  }

  public JSONArray toJsonArray() {
    JSONArray result = new JSONArray();

    // Any exception ends the loop and is logged, so the returned array holds only the items
    // converted before the failure.
    try {
      for (JsonItem item : items) {
        result.put(item.toJson());
      }
    } catch (Exception e) {
      AppLog.error(TAG, "Caught exception creating Json.", e);
    }

    return result;
  }

  @Override
  public Object toJson() {
    return toJsonArray();
  }

}
