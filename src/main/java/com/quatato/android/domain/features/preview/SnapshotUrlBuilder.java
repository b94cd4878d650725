/*
 * Collects the parts of a snapshot preview URL through chained setters, then in build hands them
 * to PreviewRequestFactory and parses the resulting string into an HttpUrlWrapper. Setters may be
 * called in any order, and each call overwrites the earlier value.
 */
package com.quatato.android.domain.features.preview;

import com.quatato.app.url.HttpUrlWrapper;

public final class SnapshotUrlBuilder {

  private String host;
  private String snapshot;
  private String tid;
  private String workspaceId;
  private SnapshotType snapshotType;

  public SnapshotUrlBuilder() {
  }

  /**
   * Checks host, workspaceId, tid, snapshot and snapshotType in that order, so the exception
   * message names the first field still null; fields are kept after building, so build can be
   * called again after further setters.
   */
  public HttpUrlWrapper build() {
    if (host == null) {
      throw new IllegalStateException("host == null");
    }
    if (workspaceId == null) {
      throw new IllegalStateException("workspaceId == null");
    }
    if (tid == null) {
      throw new IllegalStateException("tid == null");
    }
    if (snapshot == null) {
      throw new IllegalStateException("snapshot == null");
    }
    if (snapshotType == null) {
      throw new IllegalStateException("snapshotType == null");
    }
    return HttpUrlWrapper.parse(PreviewRequestFactory.create(host, workspaceId, tid, snapshot, snapshotType));
  }

  public SnapshotUrlBuilder setHost(String host) {
    this.host = host;
    return this;
  }

  public SnapshotUrlBuilder setSnapshot(String snapshot) {
    this.snapshot = snapshot;
    return this;
  }

  public SnapshotUrlBuilder setSnapshotType(SnapshotType snapshotType) {
    this.snapshotType = snapshotType;
    return this;
  }

  public SnapshotUrlBuilder setTid(String tid) {
    this.tid = tid;
    return this;
  }

  public SnapshotUrlBuilder setWorkspaceId(String workspaceId) {
    this.workspaceId = workspaceId;
    return this;
  }

}
