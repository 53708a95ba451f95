package com.bykv.vk.openvk.model;

import android.text.TextUtils;

import java.io.Serializable;

/** One place a cached media file can come from: its url, its local file and how it is read. */
public class Source implements Serializable {
  private final String url;
  private final String filePath;
  private final int count;
  private final long timeout;
  private final float ratio;

  public Source(String url, String filePath, int count, long timeout, float ratio) {
    this.url = url;
    this.filePath = filePath;
    this.count = count;
    this.timeout = timeout;
    this.ratio = ratio;
  }

  public int getCount() {
    return this.count;
  }

  public long getTimeout() {
    return this.timeout;
  }

  public boolean isValid() {
    return !TextUtils.isEmpty(this.url);
  }

  public String getFilePath() {
    return this.filePath;
  }

  public float getRatio() {
    return this.ratio;
  }

  public String getUrl() {
    return this.url;
  }
}
