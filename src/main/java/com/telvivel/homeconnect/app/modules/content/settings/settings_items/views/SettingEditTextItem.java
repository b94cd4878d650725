/*
 * Builds the middle part of a settings row as a vertical column holding an editable text field
 * and, only when the view model supplies a description stream, a caption below it. The field's
 * text is bound both ways to the view model text. Error, title and action-event streams flow one
 * way into the field: values are observed on the computation scheduler and applied on the main
 * thread. An action event hides the keyboard and clears focus. The standard title is suppressed,
 * so the view model title appears only as the field's hint.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingEditTextItemViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditText;

import ma.bindings.BindingType;
import ma.bindings.event.Event2;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class SettingEditTextItem<T extends SettingEditTextItemViewModel> extends SettingDetailItem<T> {

    /**
     * Assigned in createMiddleView and null until then, so showError, onCommitted and resetEditor
     * depend on that method having run first.
     */
    protected NewEditText editText;

    public SettingEditTextItem(Context context, T itemViewModel, ResourceHelper resourceHelper) {
        super(context, itemViewModel, resourceHelper);
    }

    @Override
    protected View createMiddleView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        editText = new NewEditText(getContext());
        root.addView(editText);
        // The style comes from the view model and is applied once, at creation.
        editText.setStyle(itemViewModel.getStyle());

        //Setter part
        bindings.bind(itemViewModel.getText(), editText.text, BindingType.TWO_WAY);

        //Getter part

        bindings.trackOn(itemViewModel.getError(), this::showError, Schedulers.computation(), AndroidSchedulers.mainThread());

        // The title feeds the hint because createTitleView returns null, so there is no separate
        // title label.
        bindings.trackOn(itemViewModel.getTitle(), editText::setHint, Schedulers.computation(), AndroidSchedulers.mainThread());

        // Every action event from the view model ends editing through onCommitted, on the main
        // thread.
        bindings.bindEventOn(itemViewModel.getActionEvents(),
                this::onCommitted, AndroidSchedulers.mainThread());

        // The field's maximum input length is taken from the view model's getErrorCount value.
        editText.setInputMaxLength(itemViewModel.getErrorCount());

        // A null stream means no caption view is created at all. An empty text instead creates the
        // caption and then hides it.
        Observable<CharSequence> captionText = itemViewModel.getDescription();
        if (captionText != null) {
            TextView caption = new TextView(getContext());
            root.addView(caption);
            caption.setGravity(Gravity.CENTER_VERTICAL);
            // The cast holds because LinearLayout.addView gives the child
            // LinearLayout.LayoutParams. The topMargin written after setLayoutParams still applies
            // because the same params object stays attached.
            LinearLayout.LayoutParams captionLayoutParams = (LinearLayout.LayoutParams) caption.getLayoutParams();
            caption.setLayoutParams(captionLayoutParams);
            captionLayoutParams.topMargin = resourceHelper.getDimensionPixels(R.dimen.space_s);

            TextViewCompat.setTextAppearance(caption, itemViewModel.getCaptionStyle());
            // The emitted integer is resolved through ResourceHelper.getColorInt before it is
            // used, rather than being taken as a raw color.
            bindings.trackOn(itemViewModel.getSecondaryBackgroundColor(), integer -> applyTextColor(caption, integer), Schedulers.computation(), AndroidSchedulers.mainThread());
            // distinctUntilChanged drops repeated captions. onBackpressureLatest keeps only the
            // newest caption when emissions outpace the main thread.
            bindings.trackOn(captionText.distinctUntilChanged().onBackpressureLatest(),
                    text -> {
                        caption.setText(text);
                        // TextUtils.isEmpty is true for null and "", so either value collapses the
                        // caption to GONE and frees its space.
                        caption.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
                    }, Schedulers.computation(), AndroidSchedulers.mainThread());
        }

        return root;
    }

    private void showError(CharSequence error) {
        editText.setErrorText(error);
    }

    /**
     * The event payload is ignored; any action event simply ends editing.
     */
    private void onCommitted(Event2 event2) {
        resetEditor();
    }


    private void applyTextColor(TextView caption, Integer integer) {

        caption.setTextColor(resourceHelper.getColorInt(integer));
    }

    /**
     * Protected so subclasses can extend it. The keyboard is hidden before focus is dropped from
     * the field.
     */
    protected void resetEditor() {
        editText.hideKeyboard();
        editText.clearFocus();
    }

    @Override
    protected View createTitleView() {
        return null;//supress standard title
    }
}
