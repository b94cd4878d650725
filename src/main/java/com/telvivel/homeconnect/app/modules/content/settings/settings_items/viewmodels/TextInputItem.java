/*
 * Settings row backed by an editable string property, with a validity stream, an edit text style
 * and its own action event source. One constructor takes the text, validity and style directly and
 * sets errorCount to 0. The other reads text, validity and errorCount from an EditTextModel.
 * getError derives an error stream from validity.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.widgets.edit_text.EditTextModel;
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;

import rx.Observable;

public class TextInputItem extends BaseSettingDetailItemViewModel implements SettingEditTextItemViewModel {

    private final BaseProperty<String> text;
    private final NewEditTextStyle style;
    private final Observable<Boolean> valid;
    /**
     * Set from the EditTextModel's getMaxLength in the second constructor, and 0 in the first.
     */
    private final int errorCount;
    /**
     * A new EventSource for each row; EditableTextItem fires it when its button command runs.
     */
    private final EventSource actionEvents;

    public TextInputItem(List<ValueControlViewModel> controlViewModelList, Observable<String> description, Observable<Drawable> icon, Observable<String> title, Observable<Boolean> isVisibleObservable, Observable<Boolean> isEnabledObservable, BaseProperty<String> text, NewEditTextStyle style, Observable<Boolean> valid, int position) {
        super(controlViewModelList, description, icon, title, isVisibleObservable, isEnabledObservable, position);
        this.text = text;
        this.style = style;
        this.valid = valid;
        this.errorCount = 0;
        this.actionEvents = EventSource.create();
    }

    public TextInputItem(List<ValueControlViewModel> controlViewModelList, EditTextModel editTextModel, Observable<String> description, Observable<Drawable> icon, Observable<String> title, Observable<Boolean> isVisibleObservable, Observable<Boolean> isEnabledObservable, NewEditTextStyle style, int position) {
        super(controlViewModelList, description, icon, title, isVisibleObservable, isEnabledObservable, position);
        // text and valid are taken from editTextModel once, at construction.
        this.text = editTextModel.getText();
        this.style = style;
        this.valid = editTextModel.isValid();
        this.errorCount = editTextModel.getMaxLength();
        this.actionEvents = EventSource.create();
    }

    @Override
    public BaseProperty<String> getText() {
        return text;
    }

    @Override
    public NewEditTextStyle getStyle() {
        return style;
    }

    @Override
    public Observable<Boolean> getValid() {
        return valid;
    }

    @Override
    public Observable<CharSequence> getError() {
        // TRUE maps to null; false or null map to a one-space string, which is a non-null error
        // with no visible message.
        return getValid().map(v -> Boolean.TRUE.equals(v) ? null : " ");
    }

    @Override
    public int getErrorCount() {
        return errorCount;
    }

    @Override
    public EventSource getActionEvents() {
        return actionEvents;
    }
}
