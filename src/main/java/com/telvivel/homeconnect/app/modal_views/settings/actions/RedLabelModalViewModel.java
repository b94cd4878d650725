/*
 * Shows a read-only modal with two status rows: one for a version string, one for a comma-joined
 * list of labels. Each row is fed by an observable passed to the constructor, and each gets a flag
 * stream that is true only when its value is present. The button and text accessors mostly
 * delegate to one another. Back follows the disabled right button, done visibility follows the
 * enabled left button, the left text is the null title text, and the close text is the done-button
 * subtitle.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BaseSettingDetailItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import rx.Observable;

public class RedLabelModalViewModel extends SettingsModalViewModel {
    /**
     * Subscribed through two separate map chains in its row: once for the joined text and once for
     * the non-empty flag.
     */
    private final Observable<List<String>> labelsObservable;
    private final Observable<String> versionObservable;

    public RedLabelModalViewModel(Context context, ResourceHelper resourceHelper, Observable<String> versionObservable, Observable<List<String>> labelsObservable) {
        super(context, resourceHelper);
        this.versionObservable = versionObservable;
        this.labelsObservable = labelsObservable;
    }

    @NonNull
    public Observable<Boolean> isBackEnabled() {
        return this.isRightEnabled();
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> isRightEnabled() {
        return Observable.just(false);
    }

    @NonNull
    public Observable<Boolean> isDoneVisible() {
        return this.isLeftEnabled();
    }

    @NonNull
    public Observable<String> getLeftText() {
        return this.getTitleText();
    }

    @Override
    protected Observable<Boolean> closeEnabledSource() {
        return Observable.just(DeviceUtils.isDisabledByDefault(this.context));
    }

    @Override
    protected Observable<Boolean> backEnabledSource() {
        return Observable.just(true);
    }

    @Override
    public Observable<String> getTitle() {
        return Observable.just(this.resources.getString(R.string.red_label_modal_view_title));
    }

    @NonNull
    public Observable<String> getCloseText() {
        return this.getSubtitleText();
    }

    /**
     * The list is fixed at creation. The row built by createLabelStatusItem, which shows the
     * version, comes first, then the labels row built by createVersionStatusItem.
     */
    @Override
    protected Observable<List<SettingItemViewModel>> createSettingItems() {
        return Observable.just(ListUtils.listOf(
                this.createLabelStatusItem(),
                this.createVersionStatusItem()
        ));
    }

    private SettingItemViewModel createVersionStatusItem() {
        // Labels are joined with a comma and a space, so ["a", "b"] becomes "a, b". The flag
        // argument is true only for a non-null, non-empty list.
        return new BaseSettingDetailItemViewModel(
                null,
                Observable.just(this.resources.getString(R.string.red_label_modal_view_red_label_title)),
                Observable.just(null),
                this.labelsObservable.map(l -> TextUtils.join(", ", l)),
                Observable.just(true),
                this.labelsObservable.map(l -> !ListUtils.isNullOrEmpty(l)),
                R.id.red_label_modal_view_status_red_label
        );
    }

    private SettingItemViewModel createLabelStatusItem() {
        // The value is the version stream as is; its flag is false for both null and "" because
        // TextUtils.isEmpty treats them alike.
        return new BaseSettingDetailItemViewModel(
                null,
                Observable.just(this.resources.getString(R.string.red_label_modal_view_version_label_title)),
                Observable.just(null),
                this.versionObservable,
                Observable.just(true),
                this.versionObservable.map(v -> !TextUtils.isEmpty(v)),
                R.id.red_label_modal_view_status_version_label
        );
    }

    /**
     * A null title, which getLeftText passes on unchanged.
     */
    @Override
    public Observable<String> getTitleText() {
        return Observable.just(null);
    }

    @Override
    public Observable<String> getSubtitleText() {
        return Observable.just(this.resources.getString(R.string.red_label_modal_view_done_button_text));
    }
}
