/*
 * Keeps capture-related state on an Android view by storing a ViewMetaHolder as the view's tag
 * under a configurable key. The setters fetch or create the holder, change only their own fields
 * and store it back, so several calls on one view build up a single holder. The getters return
 * null or false when the view is null, has no tag, or holds a tag of another type, which is
 * logged.
 */
package com.quatato.capture;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.ServiceLocator;
import com.quatato.menu.dispatch.CaptureMetaData;
import com.quatato.viewinfo.ViewTagInfo;

public class ViewMeta {
    private static final String ERROR_MESSAGE = "Error while trying to obtain view meta information: %s can't be casted to %s";
    /**
     * Set through setTagKey. View.setTag(int, Object) accepts only application resource ids as
     * keys, so a valid id must be set before any setter runs.
     */
    private static int tagKey;

    public static void setMetaInfo(View view, @NonNull ViewTagInfo meta) {
        if (view == null) {
            return;
        }

        ViewMetaHolder holder;
        Object holderObj = view.getTag(tagKey);
        
        // A new holder starts with every field empty or false. Only the meta info is filled in
        // here.
        if (holderObj == null) {
            holder = new ViewMetaHolder();
            holderObj = holder;
        } else {
            try {
                // A tag of another type is logged and left in place, and the method returns
                // without storing anything.
                holder = (ViewMetaHolder) holderObj;
            } catch (ClassCastException e) {
                // A separate final variable is needed because the lambda cannot capture holderObj,
                // which is reassigned above.
                Object invalidTag = holderObj;
                ServiceLocator.getLogger()
                        .error(e, () -> String.format(ERROR_MESSAGE,
                                invalidTag.getClass().getName(), ViewMetaHolder.class.getSimpleName()));
                return;
            }
        }

        holder.setMetaInfo(meta);
        // Needed to attach a newly created holder. For an existing holder it stores the same
        // object again.
        view.setTag(tagKey, holderObj);
    }

    @Nullable
    public static ViewTagInfo getMetaInfo(View view) {
        if (view == null) {
            return null;
        }

        Object tag = view.getTag(tagKey);

        if (tag != null) {
            try {
                return ((ViewMetaHolder) tag).getMetaInfo();
            } catch (ClassCastException e) {
                ServiceLocator.getLogger().error(e, () -> String.format(ERROR_MESSAGE,
                        tag.getClass().getName(), ViewMetaHolder.class.getSimpleName()));
                return null;
            }
        }

        return null;
    }

    public static ViewBinder getOwner(View view) {
        if (view == null) {
            return null;
        }

        Object tag = view.getTag(tagKey);

        if (tag != null) {
            try {
                return ((ViewMetaHolder) tag).getOwner();
            } catch (ClassCastException e) {
                ServiceLocator.getLogger().error(e, () -> String.format(ERROR_MESSAGE,
                        tag.getClass().getName(), ViewMetaHolder.class.getSimpleName()));
                return null;
            }
        }

        return null;
    }

    public static CaptureMetaData getCallbackMeta(View view) {
        if (view == null) {
            return null;
        }

        Object tag = view.getTag(tagKey);

        if (tag != null) {
            try {
                return ((ViewMetaHolder) tag).getCallbackMeta();
            } catch (ClassCastException e) {
                ServiceLocator.getLogger().error(e, () -> String.format(ERROR_MESSAGE,
                        tag.getClass().getName(), ViewMetaHolder.class.getSimpleName()));
                return null;
            }
        }

        return null;
    }

    public static boolean isCaptureEnabled(View view) {
        if (view == null) {
            return false;
        }

        Object tag = view.getTag(tagKey);

        if (tag != null) {
            try {
                return ((ViewMetaHolder) tag).isCaptureEnabled();
            } catch (ClassCastException e) {
                ServiceLocator.getLogger().error(e, () -> String.format(ERROR_MESSAGE,
                        tag.getClass().getName(), ViewMetaHolder.class.getSimpleName()));
            }
        }

        return false;
    }

    public static boolean isChanged(View view) {
        if (view == null) {
            return false;
        }

        Object tag = view.getTag(tagKey);

        if (tag != null) {
            try {
                return ((ViewMetaHolder) tag).isChanged();
            } catch (ClassCastException e) {
                ServiceLocator.getLogger().error(e, () -> String.format(ERROR_MESSAGE,
                        tag.getClass().getName(), ViewMetaHolder.class.getSimpleName()));
            }
        }

        return false;
    }

    /**
     * Associates a capture status and an owning {@link ViewBinder} with a certain view
     *
     * @param view          an android view
     * @param captureStatus whether the view is captured
     * @param owner         binder owning the android view
     */
    public static void setOwnerAndCapture(View view, boolean captureStatus, ViewBinder owner) {
        if (view == null) {
            return;
        }

        ViewMetaHolder holder;
        Object holderObj = view.getTag(tagKey);
        
        if (holderObj == null) {
            holder = new ViewMetaHolder();
            holderObj = holder;
        } else {
            try {
                holder = (ViewMetaHolder) holderObj;
            } catch (ClassCastException e) {
                Object invalidTag = holderObj;
                ServiceLocator.getLogger()
                        .error(e, () -> String.format(ERROR_MESSAGE,
                                invalidTag.getClass().getName(), ViewMetaHolder.class.getSimpleName()));
                return;
            }
        }

        // The meta info and callback data already on the view are kept. Only the capture flag and
        // the owner change.
        holder.setCaptureEnabled(captureStatus);
        holder.setOwner(owner);
        view.setTag(tagKey, holderObj);
    }

    /**
     * Sets a tag key used to store a meta object
     * */
    public static void setTagKey(int tk) {
        tagKey = tk;
    }

    public static void setCaptureExtras(View view, boolean value, CaptureMetaData meta) {
        if (view == null) {
            return;
        }

        ViewMetaHolder holder;
        Object holderObj = view.getTag(tagKey);

        if (holderObj == null) {
            holder = new ViewMetaHolder();
            holderObj = holder;
        } else {
            try {
                holder = (ViewMetaHolder) holderObj;
            } catch (ClassCastException e) {
                Object invalidTag = holderObj;
                ServiceLocator.getLogger()
                        .error(e, () -> String.format(ERROR_MESSAGE,
                                invalidTag.getClass().getName(), ViewMetaHolder.class.getSimpleName()));
                return;
            }
        }

        // Sets the changed flag and callback meta, leaving the owner, the capture flag and the
        // meta info as they were.
        holder.setChanged(value);

        holder.setCallbackMeta(meta);

        view.setTag(tagKey, holderObj);
    }

    /**
     * Holds every per-view field behind one tag key. All setters in ViewMeta write into this one
     * object and every getter reads from it.
     */
    private static class ViewMetaHolder {
        private boolean captureEnabled;
        private boolean changed;
        private ViewBinder owner;
        private ViewTagInfo metaInfo;
        private CaptureMetaData callbackMeta;

        public CaptureMetaData getCallbackMeta() {
            return callbackMeta;
        }

        public ViewBinder getOwner() {
            return owner;
        }

        public ViewTagInfo getMetaInfo() {
            return metaInfo;
        }

        public boolean isCaptureEnabled() {
            return captureEnabled;
        }

        public boolean isChanged() {
            return changed;
        }

        public void setCallbackMeta(CaptureMetaData callbackMeta) {
            this.callbackMeta = callbackMeta;
        }

        public void setOwner(ViewBinder owner) {
            this.owner = owner;
        }

        public void setCaptureEnabled(boolean captureEnabled) {
            this.captureEnabled = captureEnabled;
        }

        public void setMetaInfo(ViewTagInfo metaInfo) {
            this.metaInfo = metaInfo;
        }

        public void setChanged(boolean changed) {
            this.changed = changed;
        }
    }
}
