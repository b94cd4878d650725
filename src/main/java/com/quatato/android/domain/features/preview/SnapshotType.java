/*
 * Names the three snapshot kinds, each rendering through toString as a short lowercase string.
 */
package com.quatato.android.domain.features.preview;

public enum SnapshotType {

  IN_THE_WORKS("works"),
  LAUNCHPAD("launchpad"),
  LIVE("live");

  private final String type;

  SnapshotType(String type) {
    this.type = type;
  }

  @Override
  public String toString() {
    return type;
  }

}
