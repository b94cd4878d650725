package com.telvivel.homeconnect.app.services.permissions;

import androidx.annotation.g0;

/**
 * Bridges to the component that can show the system permission dialog.
 */
public interface PermissionHandler {
  void requestFromSystem(@g0 String[] permissions, int requestCode);

  boolean shouldShowRationale(@g0 String permission);

  boolean hasPermission(@g0 String permission);
}
