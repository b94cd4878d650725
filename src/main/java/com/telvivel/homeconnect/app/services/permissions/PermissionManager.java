/*
 * Promise-based contract for runtime permissions. Callers request by identifier and get a promise,
 * while the host supplies the handler and forwards system results into onRequestPermissionsResult.
 */
package com.telvivel.homeconnect.app.services.permissions;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.services.error.Error;

import org.jdeferred.Promise;

public interface PermissionManager {
  boolean isGranted(String permission);

  Promise<Boolean, Error, Float> request(String permission, PermissionIdentifier identifier, boolean showRationale);

  Promise<Boolean, Error, Float> requestAll(String[] permissions, PermissionIdentifier identifier, boolean showRationale);

  void setHandler(PermissionHandler handler);

  void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
