/*
 * Realm model for one HTTP header, a name and a value, stored in a DownloadOptions header list;
 * the name is the primary key, and toString prints both fields.
 */
package com.zalmevia.nfxutils.network.internal.realm.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class HeaderParam extends RealmObject {
  @Override
  public String toString() {
    return "HeaderParam{" +
        "key='" + key + '\'' +
        ", value='" + value + '\'' +
        "} " + super.toString();
  }

  /**
   * The header name is the primary key, so Realm keeps one row for each name.
   */
  @PrimaryKey
  private String key;
  private String value;

  public HeaderParam() {
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
