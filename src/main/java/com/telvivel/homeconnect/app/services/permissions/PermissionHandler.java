/*
 * Platform bridge that checks, explains and prompts for permissions; requestCode is matched later
 * in onRequestPermissionsResult.
 */
package com.telvivel.homeconnect.app.services.permissions;

import androidx.annotation.NonNull;

public interface PermissionHandler {
  void requestFromSystem(@NonNull String[] permissions, int requestCode);

  boolean shouldShowRationale(@NonNull String permission);

  boolean hasPermission(@NonNull String permission);
}
