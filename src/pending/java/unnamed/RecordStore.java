/*
 * Store that records keys with an expiration time and reports whether a key is present.
 */
package unnamed;

public interface RecordStore extends BaseStore {
  void putWithExpiry(RecordKey key, long expirationDate);

  boolean hasEntry(RecordKey key);
}
