/*
 * Realm model holding the stored copy of a download request: URL, destination directory, file path
 * and name, overwrite flag and HTTP headers. Each instance gets a random UUID primary key from
 * createOptions, so every download has its own options row. DownloaderService reads these fields
 * back through DownloadRequest.fromOptions. toString lists every field, then appends RealmObject's
 * own text.
 */
package com.zalmevia.nfxutils.network.internal.realm.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class DownloadOptions extends RealmObject {
    @Override
    public String toString() {
        return "DownloadOptions{" +
            "id='" + id + '\'' +
            ", url='" + url + '\'' +
            ", destinationDir='" + destinationDir + '\'' +
            ", filePath='" + filePath + '\'' +
            ", fileName='" + fileName + '\'' +
            ", overwrite=" + overwrite +
            ", headerParams=" + headerParams +
            "} " + super.toString();
    }

    /**
     * Use this rather than the bare constructor: it assigns a random UUID id and an empty header
     * list, while the constructor leaves both null.
     */
    public static DownloadOptions createOptions() {
    DownloadOptions options = new DownloadOptions();
    options.setId(UUID.randomUUID().toString());
    options.setHeaderParams(new RealmList<>());
    return options;
  }

  @PrimaryKey
  private String id;
  private String url;
  private String destinationDir;
  private String filePath;
  private String fileName;
  private boolean overwrite;
  /**
   * Header list owned by these options; it starts empty when created by createOptions.
   */
  private RealmList<HeaderParam> headerParams;

  public DownloadOptions() {
  }

  public String getDestinationDir() {
    return destinationDir;
  }

  public String getFileName() {
    return fileName;
  }

  public String getFilePath() {
    return filePath;
  }

  public RealmList<HeaderParam> getHeaderParams() {
    return headerParams;
  }

  public String getId() {
    return id;
  }

  public String getUrl() {
    return url;
  }

  public boolean isOverwrite() {
    return overwrite;
  }

  public void setDestinationDir(String destinationDir) {
    this.destinationDir = destinationDir;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public void setHeaderParams(RealmList<HeaderParam> headerParams) {
    this.headerParams = headerParams;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setOverwrite(boolean overwrite) {
    this.overwrite = overwrite;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
