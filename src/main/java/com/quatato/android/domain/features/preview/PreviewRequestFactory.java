package com.quatato.android.domain.features.preview;

/**
 * Builds the text of the URL that shows a snapshot of a workspace for a visitor (tid) in preview
 * mode; host is the authority of the SDK's server.
 */
final class PreviewRequestFactory {

  private PreviewRequestFactory() {
  }

  static String create(String host, String workspaceId, String tid, String snapshot, SnapshotType snapshotType) {
    // snapshotType appears through its toString. Parts are joined without URL encoding, so callers
    // must pass URL-safe text.
    return "https://" + host + "/workspaces/" + workspaceId + "/" + snapshotType + "/" + snapshot + "?tid=" + tid;
  }
}
