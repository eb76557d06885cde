/*
 * Realm model for one download: its id, stored options, progress state, creation time and
 * FileDownloader task id. The first factory copies a DownloadRequest into new DownloadOptions,
 * turning each header entry into a HeaderParam. It then calls the second factory, which attaches a
 * new DownloadState and stamps the creation time in UTC milliseconds. getCreatedAsDateTime turns
 * that stamp back into a date4j DateTime.
 */
package com.zalmevia.nfxutils.network.internal.realm.models;

import download.DownloadRequest;

import hirondelle.date4j.DateTime;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Set;
import java.util.TimeZone;

public class Download extends RealmObject {

  /**
   * Requires request.headerParams to be non-null, because its keys are read directly; header order
   * follows the map's iteration order.
   */
  public static Download createDownload(String id, DownloadRequest request) {
    DownloadOptions options = DownloadOptions.createOptions();
    options.setDestinationDir(request.destinationDir);
    options.setFileName(request.fileName);
    options.setFilePath(request.filePath);
    options.setOverwrite(request.overwrite);
    options.setUrl(request.url);

    Set<String> keys = request.headerParams.keySet();
    for (String key : keys) {
      String value = request.headerParams.get(key);
      HeaderParam header = new HeaderParam();
      header.setKey(key);
      header.setValue(value);
      // Adding works at once because createOptions sets up an empty list.
      options.getHeaderParams().add(header);
    }
    return createDownload(id, options);
  }

  public static Download createDownload(String id, DownloadOptions options) {
    Download instance = new Download();
    instance.setId(id);
    instance.setOptions(options);
    DownloadState state = DownloadState.createState();
    instance.setState(state);
    // Stores epoch milliseconds of the current UTC instant; getCreatedAsDateTime reverses this
    // with forInstant in UTC.
    instance.setCreated(DateTime.now(TimeZone.getTimeZone("UTC")).getMilliseconds(TimeZone.getTimeZone("UTC")));
    return instance;
  }

  /**
   * Primary key; the service uses the command id here.
   */
  @PrimaryKey
  private String id;
  private DownloadOptions options;
  private DownloadState state;
  private long created;
  /**
   * FileDownloader task id, set by the service when the task is created and used later to pause or
   * clear it.
   */
  private int taskId;

  public Download() {
  }

  public long getCreated() {
    return created;
  }

  public DateTime getCreatedAsDateTime() {
    // Rebuilds the DateTime from the stored milliseconds in UTC, matching how the value was
    // stamped.
    DateTime dateTime = DateTime.forInstant(created,TimeZone.getTimeZone("UTC"));
    return dateTime;
  }

  public String getId() {
    return id;
  }

  public DownloadOptions getOptions() {
    return options;
  }
  public DownloadState getState() {
    return state;
  }

  public int getTaskId() {
    return taskId;
  }

  public void setCreated(long created) {
    this.created = created;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setOptions(DownloadOptions options) {
    this.options = options;
  }

  public void setState(DownloadState state) {
    this.state = state;
  }

  public void setTaskId(int taskId) {
    this.taskId = taskId;
  }
}
