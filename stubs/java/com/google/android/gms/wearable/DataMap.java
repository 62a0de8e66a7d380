// Stand-in for Google Play services wearable (com.google.android.gms.wearable): typed key/value data.
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only strings, ints and longs; the real DataMap stores many more types.
 */
public class DataMap {
  private final Map<String, Object> values = new HashMap<>();

  public void clear() {
    values.clear();
  }

  public void putString(String key, String value) {
    values.put(key, value);
  }

  public void putInt(String key, int value) {
    values.put(key, value);
  }

  public void putLong(String key, long value) {
    values.put(key, value);
  }

  public String getString(String key) {
    Object v = values.get(key);
    return v instanceof String ? (String) v : null;
  }

  public int getInt(String key) {
    Object v = values.get(key);
    return v instanceof Integer ? (Integer) v : 0;
  }

  public long getLong(String key) {
    Object v = values.get(key);
    return v instanceof Long ? (Long) v : 0L;
  }

  DataMap copy() {
    DataMap copy = new DataMap();
    copy.values.putAll(values);
    return copy;
  }

  @Override
  public String toString() {
    return values.toString();
  }
}
