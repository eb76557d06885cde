/*
 * Realm model for a download's progress: bytes received, bytes expected, an integer state code and
 * two text fields. createState gives each record a random UUID id and state 0. DownloaderService
 * sets 1 when it starts a download, and getDownloadInfo copies the byte counts, code and message
 * into a DownloadStateData.
 */
package com.zalmevia.nfxutils.network.internal.realm.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class DownloadState extends RealmObject {
  @PrimaryKey
  private String id;
  private String errorMessage;
  /**
   * Byte counts are ints, so they range up to 2,147,483,647.
   */
  private int bytesDownloaded;
  private int bytesTotal;
  /**
   * Integer code; the shown code writes only 0 here, through createState, and 1 when a download is
   * started.
   */
  private int state;
  private String message;

  public DownloadState() {
  }

  public int getBytesDownloaded() {
    return bytesDownloaded;
  }

  public int getBytesTotal() {
    return bytesTotal;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public String getId() {
    return id;
  }

  public String getMessage() {
    return message;
  }

  public int getState() {
    return state;
  }

  /**
   * A fresh id per call keeps each download's state row distinct; the byte counts start at 0 and
   * both messages at null.
   */
  public static DownloadState createState() {
    DownloadState state = new DownloadState();
    state.setId(UUID.randomUUID().toString());
    state.setState(0);
    return state;
  }

  public void setBytesDownloaded(int bytesDownloaded) {
    this.bytesDownloaded = bytesDownloaded;
  }

  public void setBytesTotal(int bytesTotal) {
    this.bytesTotal = bytesTotal;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setState(int state) {
    this.state = state;
  }
}
