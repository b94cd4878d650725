package com.quatato.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.quatato.R;
import com.quatato.ServiceLocator;
import com.quatato.android.domain.logging.Logger;

/**
 * Modal dialog showing either an indeterminate progress view or a title/message with buttons.
 * All constructor and setter operations just set internal state of object and are safe.
 * {@link #show(Activity)} call builds and pops-up dialog to user.
 */
public class DialogHelper {

    private static final Logger logger = ServiceLocator.getLogger();

    private Activity activity;
    private AlertDialog dialog;
    private View dialogView;

    private boolean indeterminate = false;

    private String title;
    private String message;
    private String positiveText = "";
    private String negativeText = "";

    public interface OnDismissListener {
        public void onDismissed();
    }
    private OnDismissListener dismissListener;

    public interface OnButtonListener {
        public void onButtonClicked();
    }
    private OnButtonListener buttonListener;

    public DialogHelper() { }

    /**
     * Creates a message dialog.
     *
     * @param title dialog title
     * @param message dialog message body
     * @param positiveText positive button text; empty text uses the default OK label
     * @param negativeText negative button text; empty text hides the negative button
     *
     * @see #setIndeterminate(boolean)
     */
    public DialogHelper(String title, String message, final @NonNull String positiveText, final @NonNull String negativeText) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    /**
     * Dismisses displayed dialog, and nullifies internal reference to it.
     * Nullify of internal activity is performed in any case.
     */
    public void dismiss() {
        // Safe to call when nothing is showing; the activity reference is dropped either way.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        activity = null;
    }

    public void dismissSafely() {
        // Unlike dismiss(), this leaves the activity reference in place and does nothing when the
        // dialog is hidden.
        if (null == dialog || !dialog.isShowing()) return;

        try {
            dialog.dismiss();
        } catch (Exception e) {
            logger.error(e, null);
        } finally {
            // The reference is dropped even when dismiss throws, so a later call will not retry.
            dialog = null;
        }
    }

    @VisibleForTesting
    View getDialogView() {
        return dialogView;
    }

    /**
     * @return target activity provided to #show() method. dismiss() action nullifies this reference.
     */
    public Activity getActivity() { return activity; }

    /**
     * @return Returns true if the dialog is showing, false otherwise
     */
    public boolean isShowing() { return dialog != null && dialog.isShowing(); }

    /**
     * Sets internal message field. Always use prior show() call
     * @param message dialog message body that will be displayed after call of #show() method.
     */
    public void setMessage(String message) { this.message = message; }

    public void setOnDismissListener(final OnDismissListener listener) {
        this.dismissListener = listener;
    }
    public void setOnButtonListener(final OnButtonListener listener) {
        this.buttonListener = listener;
    }

    /**
     * Sets indeterminate flag. Indeterminate view shows a progress bar instead of title, message and buttons.
     *
     * @param indeterminate flag
     */
    public void setIndeterminate(boolean indeterminate) { this.indeterminate = indeterminate; }

    /**
     * Sets internal title field. Always use prior show() call
     * @param title dialog window title
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Resets activity field, pops-up dialog view and sets-up listeners.
     * @param activity activity the dialog is shown for
     */
    public void show(final Activity activity) {
        this.activity = activity;
        // Indeterminate mode has no title, message or buttons, and no dismiss listener is
        // attached.
        if(this.indeterminate) {
            dialogView = ViewInflater.from(activity).inflate(R.layout.dialog_progress, null);
            // The tint is applied by hand only on this one API level; if the theme lookup fails,
            // black is used.
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                int indeterminateTint = activity.getResources().getColor(android.R.color.black);
                try {
                    TypedValue typedValue = new TypedValue();
                    ViewInflater.getContext(activity).getTheme().resolveAttribute(R.attr.progress_tint, typedValue, true);
                    indeterminateTint = typedValue.data;
                } catch (Exception e) {
                    logger.error(e, () -> "Could not apply dialog indeterminate tint.");
                }
                final ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.progress_bar);
                progressBar.getIndeterminateDrawable().setColorFilter(indeterminateTint, PorterDuff.Mode.SRC_IN);
            }
        } else {
            dialogView = ViewInflater.from(activity).inflate(R.layout.dialog_message, null);
            ((AppCompatTextView) dialogView.findViewById(R.id.dialog_title)).setText(title);
            ((AppCompatTextView) dialogView.findViewById(R.id.dialog_message)).setText(message);
            dialogView.findViewById(R.id.positive_button).setVisibility(View.VISIBLE);
            ((AppCompatButton) dialogView.findViewById(R.id.positive_button)).setText(this.positiveText.equals("") ? activity.getString(android.R.string.ok) : this.positiveText);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ViewInflater.getContext(activity), R.style.dialog_theme);
        // The dialog cannot be cancelled by back or an outside touch, so it closes only through a
        // button or dismiss.
        builder.setCancelable(false);
        builder.setView(dialogView);
        dialog = builder.create();

        if(!indeterminate) {
            // The listener is read now, so setting it after show() has no effect on this dialog.
            dialog.setOnDismissListener(new DismissCallback(dismissListener));
            dialogView.findViewById(R.id.positive_button).setOnClickListener(
                new ButtonClickListener(dialog, buttonListener)
            );
            // The negative button stays hidden unless text was given, and it only dismisses,
            // without calling the button listener.
            if(!this.negativeText.isEmpty()) {
                dialogView.findViewById(R.id.negative_button).setVisibility(View.VISIBLE);
                ((AppCompatTextView) dialogView.findViewById(R.id.negative_button)).setText(this.negativeText);
                dialogView.findViewById(R.id.negative_button).setOnClickListener(
                        new ButtonClickListener(dialog, null)
                );
            }
        }

        // Without a window the dialog is built but never shown, yet isShowing() stays false and
        // dismiss() still works.
        if (dialog.getWindow() == null) {
            return;
        }

        // Showing over a finishing activity is skipped, since the dialog would have no window to
        // attach to.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    private static class DismissCallback implements DialogInterface.OnDismissListener {
        private OnDismissListener callback;

        DismissCallback(final OnDismissListener callback) {
            this.callback = callback;
        }
        @Override
        public void onDismiss(final DialogInterface dialogInterface) {
            if(callback != null) {
                callback.onDismissed();
                // Cleared after the first call so the callback runs at most once.
                callback = null;
            }
        }
    }

    private static class ButtonClickListener implements View.OnClickListener {
        private AlertDialog dialog;
        private OnButtonListener listener;

        ButtonClickListener(final AlertDialog dialog, final OnButtonListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the listener runs, so the dismiss callback fires
            // first.
            this.dialog.dismiss();
            if(this.listener != null) {
                this.listener.onButtonClicked();
                // Cleared so a repeated click cannot call the listener again.
                this.listener = null;
            }
        }
    }

}
