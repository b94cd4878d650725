/*
 * Turns runtime permission requests into promises and batches callers that share a request
 * identifier into one system request. requestAll resolves at once when the handler reports every
 * permission granted. It rejects when a rationale would be shown and repeats are not allowed.
 * Otherwise it queues the deferred under the identifier's value, and only the first queued caller
 * triggers the handler's system request. onRequestPermissionsResult later removes that queue and
 * settles every deferred in it together. Without a handler, requests count as granted but
 * isGranted reports false.
 */
package com.telvivel.homeconnect.app.services.permissions;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.error.InternalErrorCode;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

public class DefaultPermissionManager implements PermissionManager {

  /**
   * Deferreds waiting on a system result, keyed by the identifier's value used as the request
   * code; read and changed only under lock.
   */
  private final SparseArray<List<Deferred<Boolean, Error, Float>>> pendingRequests = new SparseArray<>();
  private final Object lock = new Object();
  private final ResourceHelper context;
  private PermissionHandler handler;

  public DefaultPermissionManager(ResourceHelper context) {
    this.context = context;
  }

  private boolean allGranted(String[] permissions) {
    if (handler != null) {
      boolean granted = true;
      for (String permission : permissions) {
        // Stops at the first missing permission: with A granted, B missing and C granted, it
        // returns false without checking C. An empty array returns true.
        granted = handler.hasPermission(permission);
        if (!granted) {
          break;
        }
      }
      return granted;
    }
    // if there's nothing to handle it, then it's fine
    return true;
  }

  private boolean anyRequestedBefore(String[] permissions) {
    if (handler != null) {
      boolean requested = false;
      for (String permission : permissions) {
        // Stops at the first permission needing a rationale; an empty array returns false.
        requested = handler.shouldShowRationale(permission);
        if (requested) {
          break;
        }
      }
      return requested;
    }
    // if there's nothing to handle it, then nothing can rationalize about it either
    return false;
  }

  @Override
  public boolean isGranted(String permission) {
    if (handler != null) {
      return handler.hasPermission(permission);
    }
    return false;
  }

  @Override
  public Promise<Boolean, Error, Float> request(String permission, PermissionIdentifier id, boolean allowRepeat) {
    return requestAll(new String[] {permission}, id, allowRepeat);
  }

  @Override
  public Promise<Boolean, Error, Float> requestAll(String[] permissions, PermissionIdentifier id, boolean allowRepeat) {
    Deferred<Boolean, Error, Float> deferred = new DeferredObject<>();
    boolean allGranted = allGranted(permissions);
    boolean requestedBefore = anyRequestedBefore(permissions);
    if (allGranted) {
      deferred.resolve(true);
    } else if (requestedBefore && !allowRepeat) {
      deferred.reject(Error.of(InternalErrorCode.PERMISSION_REQUESTED_MULTIPLE_TIMES, context));
    } else {
      boolean requestFromSystem;
      synchronized (lock) {
        List<Deferred<Boolean, Error, Float>> storedRequests = pendingRequests.get(id.getValue());
        // The first caller for this identifier creates the queue and is the only one to prompt the
        // system. Later callers with the same identifier wait on that result, even if they named
        // other permissions.
        if (storedRequests == null) {
          storedRequests = ListUtils.listOf(new Deferred[0]);
          pendingRequests.append(id.getValue(), storedRequests);
          requestFromSystem = true;
        } else {
          requestFromSystem = false;
        }
        storedRequests.add(deferred);
      }
      // The system call is made outside the lock.
      if (handler != null && requestFromSystem) {
        handler.requestFromSystem(permissions, id.getValue());
      }
    }
    return deferred.promise();
  }

  @Override
  public void setHandler(PermissionHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    boolean granted = grantResults.length > 0;
    // Any single denial rejects every waiting caller. An empty result array counts as denied.
    for (int result : grantResults) {
      if (result == PackageManager.PERMISSION_DENIED) {
        granted = false;
        break;
      }
    }
    List<Deferred<Boolean, Error, Float>> requestList;
    synchronized (lock) {
      requestList = pendingRequests.get(requestCode);
      // Removing the queue makes the next request with this identifier prompt the system again; a
      // result with an unknown code settles nothing.
      pendingRequests.delete(requestCode);
    }
    if (requestList != null) {
      for (Deferred<Boolean, Error, Float> deferred : requestList) {
        if (granted) {
          deferred.resolve(true);
        } else {
          deferred.reject(Error.of(InternalErrorCode.PERMISSION_NOT_GRANTED, context));
        }
      }
    }
  }
}
