/*
 * Holds the download state of one news item: its guid, the path of its cached copy, a status and a
 * creation time. serialize writes these as one comma-separated record in the order guid, cache,
 * status, time, and deserialize parses that record back. A round trip works only if no field
 * contains a comma, since any extra comma makes the split return more than four fields.
 */
package com.google.android.apps.genie.geniewidget.services;

import java.io.IOException;
import java.io.Serializable;

/**
 * An entry for local download cache.
 */
public class NewsEntry implements Serializable {

  public enum NewsEntryStatus {
    DOWNLOADING, READY, FAILED, GONE
  }

  // The global unique identifier for the news.
  private final String guid;

  // The local cached version.
  String localCache;

  /** The downloading status. */
  NewsEntryStatus status;

  /** Milliseconds until which the cached version is valid; serialize() leaves it out. */
  long validTime;
  
  /**
   * Milliseconds from System.currentTimeMillis at construction. deserialize overwrites it with the
   * stored value.
   */
  private long createTime;
  
  /**
   * The constructor. The status is initialized as {@link NewsEntryStatus#DOWNLOADING}.
   */
  public NewsEntry(String guid) {
    this.guid = guid;
    status = NewsEntryStatus.DOWNLOADING;
    createTime = System.currentTimeMillis();
  }

  public NewsEntry(String guid, String cacheName) {
    this(guid);
    localCache = cacheName;
  }

  public String getGuid() {
    return guid;
  }
  
  public String getLocalCache() {
    return localCache;
  }
  
  public NewsEntryStatus getStatus() {
    return status;
  }
  
  public void setCacheFile(String cacheFile) {
    this.localCache = cacheFile;
  }
  
  /**
   * Sets the status.
   */
  public void setStatus(NewsEntryStatus status) {
    this.status = status;
  }
  
  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public long getCreateTime() {
    return createTime;
  }

  public long getValidTime() {
    return validTime;
  }

  public byte[] serialize() {
    StringBuilder rtn = new StringBuilder();
    rtn.append(guid);
    rtn.append(",").append(localCache);
    rtn.append(",").append(status);
    rtn.append(",").append(createTime);
    // For example, a READY entry with no cache gives "g1,null,READY,1234". The bytes use the
    // platform default charset, and deserialize decodes with that same charset.
    return rtn.toString().getBytes();
  }
  
  public static NewsEntry deserialize(byte[] data) throws IOException {
    String record = new String(data);
    String[] info = record.split(",");
    // A missing or extra field gives an IOException. An unknown status name or a non-numeric time
    // instead throws the unchecked exceptions from valueOf and parseLong.
    if (info.length != 4) {
      throw new IOException("Badly formed data");
    }
    
    NewsEntry rtn = new NewsEntry(info[0]);
    // A null cache is written as the text "null", so that text is turned back into null here.
    rtn.setCacheFile("null".equals(info[1]) ? null : info[1]);
    rtn.setStatus(NewsEntryStatus.valueOf(info[2]));
    rtn.setCreateTime(Long.parseLong(info[3]));
    
    return rtn;
  }
  
  @Override
  public String toString() {
    return "NewsEntry: " + status + " guid: " + guid + " cache: " + localCache;
  }

}
