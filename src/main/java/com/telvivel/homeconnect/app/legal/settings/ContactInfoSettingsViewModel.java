/*
 * Builds the contact and version rows of the information settings section under a group header.
 * The contact row's caption is formatted from the account's hotline email and phone assets and a
 * region-specific template. It is rebuilt whenever the account property emits. The version row
 * shows the version text from deviceInfo, and its copy button puts that text on the clipboard.
 * getSettingItems builds both rows, derives the group's visibility from their isVisible streams,
 * and puts the group first. No subscriptions are held, so shutdown has nothing to release.
 */
package com.telvivel.homeconnect.app.legal.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.OtherAsset;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BaseSettingDetailItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager;
import com.telvivel.homeconnect.app.services.localization.multihub.HubRegion;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;

import rx.Observable;

public class ContactInfoSettingsViewModel implements SettingItemProvider {

    private final ResourceHelper resources;
    private final HubManager hubRegions;
    private final ApplianceModuleRegistry deviceInfo;
    private final BaseProperty<Account> accountSubject;
    private final Context context;
    /**
     * Shared widget list handed to every item view model this provider builds.
     */
    private final List<ValueControlViewModel> items;

    public ContactInfoSettingsViewModel(ResourceHelper resources, HubManager hubRegions, ApplianceModuleRegistry deviceInfo, BaseProperty<Account> accountSubject, Context context, List<ValueControlViewModel> items) {
        this.resources = resources;
        this.hubRegions = hubRegions;
        this.deviceInfo = deviceInfo;
        this.accountSubject = accountSubject;
        this.context = context;
        this.items = items;
    }

    private SettingItemViewModel buildContactItem() {
        // switchMap drops the previous account's asset stream, so the caption always follows the
        // latest account. A null account yields the text built with no assets.
        final Observable<String> contactInfoString = accountSubject.observe().switchMap(this::loadContactInfo);

        // The last boolean stream is true only when the built contact text is non-empty, so an
        // account without hotline assets and with an empty template result gives false.
        return new BaseSettingDetailItemViewModel(
                items,
                loadString(R.string.settings_app_settings_contact_information_title),
                Observable.empty(),
                contactInfoString,
                Observable.just(true),
                contactInfoString.map(s -> !TextUtils.isEmpty(s)),
                R.id.setting_home_connect_information_contact
        ){
            // Renders the caption (the contact text) in the status font instead of the default
            // style.
            @Override
            public int getCaptionStyle() {
                return R.style.font_status;
            }
        };
    }

    /**
     * Reads the resource string immediately, at call time, and wraps it in a single-emission
     * Observable.
     */
    private Observable<String> loadString(@StringRes int id) {
        return Observable.just(resources.getString(id));
    }

    private SettingItemViewModel buildContactGroup(Observable<Boolean> isAnyItemEnabled) {
        return new DefaultSettingItemViewModel(
                items,
                loadString(R.string.settings_app_hcinformation_title),
                Observable.empty(),
                isAnyItemEnabled
        );
    }

    private SettingItemViewModel buildVersionItem() {
        String title = this.resources.getString(R.string.settings_app_settings_version_information_title);
        // combineLatest emits only after both the account and RestClient.naState have emitted.
        // versionText uses just the account, so a naState change only re-triggers the same
        // computation.
        Observable<String> versionInfo = Observable.combineLatest(accountSubject.observe(), RestClient.naState.observe(), this::versionText);
        // The copy command is enabled only while the account property holds a non-null account.
        // The row title becomes the clip label.
        FunctionCommand command = new FunctionCommand(() -> copyVersionToClipboard(title), accountSubject.observe().map(a -> a != null));
        return new SimpleSettingButtonItemViewModel(
                items,
                Observable.just(title),
                Observable.empty(),
                versionInfo,
                Observable.just(true),
                Observable.just(true),
                loadString(R.string.settings_app_setting_copy_button),
                command,
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_home_connect_information_version_information
        ){
            // Same status font for the version caption as the contact row uses.
            @Override
            public int getCaptionStyle() {
                return R.style.font_status;
            }
        };
    }

    /**
     * Looks up the first asset of each hotline type and formats each one through its own
     * description string. A missing asset or missing data leaves that part as an empty string. The
     * region picks the template, which then receives phone first and email second. For example,
     * with only a phone asset present, the template gets (formatted phone, "").
     */
    private String buildContactText(List<OtherAsset> otherAssets) {

        final OtherAsset otherEmailAsset = ListUtils.findFirst(otherAssets, a -> a.getFileType().equals("Service.HomeConnect.Hotline.Email.Address"));
        String email = "";
        if(otherEmailAsset != null && otherEmailAsset.getData() != null) {
            email = resources.formatResString(R.string.settings_app_settings_contact_information_email_description, otherEmailAsset.getData());
        }


        final OtherAsset otherPhoneAsset = ListUtils.findFirst(otherAssets, a -> a.getFileType().equals("Service.HomeConnect.Hotline.Phone.Number"));
        String phone = "";
        if(otherPhoneAsset != null && otherPhoneAsset.getData() != null) {
            phone = resources.formatResString(R.string.settings_app_settings_contact_information_phone_description, otherPhoneAsset.getData());
        }

        HubRegion.HubRegionType region = hubRegions.getRegionType();
        // Default template, kept for every region other than RNA, RGC and RTC because the switch
        // has no default branch.
        int description = R.string.settings_app_settings_contact_information_description;
        switch (region) {
            case RNA:
                description = R.string.settings_app_settings_contact_information_description_na;
                break;
            case RGC:
                description = R.string.settings_app_settings_contact_information_description_cn;
                break;
            case RTC:
                description = R.string.settings_app_settings_contact_information_description_ru;
                break;
        }

        return resources.formatResString(description, phone, email);
    }

    /**
     * Returns a raw Observable of strings. A present account maps each emission of its asset list,
     * while a null account produces one emission built from a null list.
     */
    private Observable loadContactInfo(Account acc) {
        Observable<String> result;

        if(acc != null) {
            result = acc.getOtherAssetsObservable().map(this::buildContactText);
        } else {
            result = Observable.just(buildContactText(null));
        }

        return  result;
    }

    /**
     * The text depends only on the account passed in; the second argument exists to fit the
     * combineLatest signature.
     */
    private String versionText(Account account, String naState) {
        return deviceInfo.getVersionInfo(account);
    }

    /**
     * Reads the account's current value at execution time rather than the one shown. Without a
     * context the clip is built but never set. Returning an empty Observable lets the command
     * complete at once.
     */
    private Observable copyVersionToClipboard(String label) {
        Account acc = accountSubject.get();
        ClipData clip = ClipData.newPlainText(label, deviceInfo.getVersionInfo(acc));
        if(context != null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(clip);
        }
        return Observable.empty();
    }

    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        // Contact and version rows are collected first so the visibility list covers only them,
        // not the group itself.
        final List<SettingItemViewModel> result = ListUtils.listOf();
        result.add(buildContactItem());

        result.add(buildVersionItem());

        final List<Observable<Boolean>> isAnyItemEnabled = ListUtils.mapToList(result, SettingItemViewModel::isVisible);

        // Inserting at index 0 places the header above the two rows it groups.
        result.add(0, buildContactGroup(RxUtils.orAll(isAnyItemEnabled)));

        // The list is emitted once; later changes reach the UI only through each item's own
        // streams.
        return Observable.just(result);
    }

    @Override
    public void shutdown() {

    }
}
