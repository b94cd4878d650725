/*
 * Turns resource names, ids and app data into strings, drawables, colors, dimensions and formatted
 * text for the UI. Most lookups build a resource name from a pattern and the inputs, then resolve
 * it to an id through getResourceId. An id of NO_RESOURCE or a not-found exception counts as a
 * missing resource and gives null, 0 or an empty value instead of an exception. Feature (fmf) text
 * and icons combine database assets, read through the optional DatabaseManager, with local string
 * and drawable fallbacks; icons load through the optional IconLoader as Observables, and without
 * those collaborators the related methods return null or an Observable of null. Text formatting
 * goes through format, which applies the current configuration locale and returns the pattern
 * unchanged when formatting fails.
 */
package com.telvivel.homeconnect.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.drawables.TintedDrawable;
import com.telvivel.homeconnect.app.model.dao.Brand;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.FeatureAssetPrimary;
import com.telvivel.homeconnect.app.model.dao.GlobalAsset;
import com.telvivel.homeconnect.app.model.dao.GlobalAssetDao;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.extensions.ContextExtensions;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;
import com.telvivel.homeconnect.hcpservice.MappingUtilities;
import com.telvivel.homeconnect.hcpservice.ProductBrand;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

import rx.Observable;

public class ResourceHelper {
    /**
     * Id value meaning "no such resource"; it matches the 0 that Resources.getIdentifier returns
     * for an unknown name, so every name-based lookup can test for it.
     */
    public static final int NO_RESOURCE = 0;

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(ResourceHelper.class);

    /**
     * Optional database access; getFmfTitleFor, getFmfDescriptionFor, loadFmfIcon and both
     * getGlobalAssetValue overloads check it first and return null or an Observable of null when
     * it is absent.
     */
    @Nullable
    private final DatabaseManager dao;

    /**
     * Optional icon loader for remote fmf icons; when it is null, loadFmfIcon emits null and
     * getFmfIconOrDefault emits the given default drawable.
     */
    @Nullable
    private final IconLoader iconLoader;
    /**
     * Supplies the toggle that decides whether fmf title and description fall back to local string
     * overrides or return the raw key.
     */
    @NonNull
    private final AppSettings featureToggles;

    private static final String CARER_NAME = "Carer";

    private final Context context;

    /**
     * Maps four product brands to the one shared CARER_NAME, so icon lookups for those brands can
     * also try the drawables named with that shared brand; brands missing from the map give null
     * from getBrandName.
     */
    private final Map<ProductBrand, String> brandNames = MapUtils.mapOf(
            ProductBrand.BALAY, CARER_NAME,
            ProductBrand.CONSTRUCTA, CARER_NAME,
            ProductBrand.PITSOS, CARER_NAME,
            ProductBrand.PROFILO, CARER_NAME);

    /**
     * Both collaborators may be null; each method that needs one checks it on every call, so a
     * helper built without them still serves the plain resource lookups.
     */
    public ResourceHelper(@NonNull final Context context, @NonNull final AppSettings featureToggles,
                          @Nullable final DatabaseManager dao, @Nullable final IconLoader iconLoader) {
        this.context = context;
        this.dao = dao;
        this.featureToggles = featureToggles;
        this.iconLoader = iconLoader;
        // Applies the app theme to the context passed in, before any lookup, so later
        // theme-dependent lookups through it see the app theme; this also changes the theme of the
        // caller's context.
        context.setTheme(R.style.AppTheme);
    }

    @Nullable
    public Drawable getDrawableById(@DrawableRes final int drawableId) {
        // Resources.getDrawable throws NotFoundException for an unknown id, including NO_RESOURCE,
        // so name-based callers such as getApplianceDrawable get null instead of an exception.
        try {
            return ContextCompat.getDrawable(this.context, drawableId);
        } catch (final Resources.NotFoundException e) {
            LOG.verbose("Drawable not found for id {}", drawableId);
        }
        return null;
    }

    @DrawableRes
    public int getDrawableResourceId(@NonNull final String resourceName) {
        return getResourceId(resourceName, "drawable");
    }

    /**
     * Lowercases the type with the English locale, so a Turkish device locale does not change
     * letters such as I, then normalizes it and appends "_title"; an unknown name resolves to
     * NO_RESOURCE, and getString returns null for it.
     */
    public String getTitleByName(final String productType) {
        return getString(getStringResourceId(format("%s_title", StringUtils.normalizeKey(productType.toLowerCase(Locale.ENGLISH)))));
    }

    public String getDescriptionByName(final String productType) {
        return getString(getStringResourceId(String.format("%s_description", StringUtils.normalizeKey(productType.toLowerCase(Locale.ENGLISH)))));
    }

    /**
     * Reorders the ARGB int into #RRGGBBAA; for example 0x80FF0000 gives "#ff000080". Unlike
     * getColorHex, this reads the color without theme resolution.
     */
    public String getColorHexFromResource(final int colorRes) {
        final int colorInt = this.context.getResources().getColor(colorRes);
        // Each channel is shifted down and masked to one byte; alpha comes from the top byte and
        // is written last.
        return String.format("#%02x%02x%02x%02x", (colorInt >> 16) & 0xff, (colorInt >> 8) & 0xff, colorInt & 0xff, (colorInt >> 24) & 0xff);
    }

    public boolean is24HourFormat() {
        return DateFormat.is24HourFormat(this.context);
    }

    /**
     * Returns 0 when no metrics are available, and scaleToDensity then yields 0 for every input.
     */
    public float getDensity() {
        final DisplayMetrics metric = this.context.getResources().getDisplayMetrics();
        if (metric != null) {
            return metric.density;
        }
        return 0;
    }

    public int getOrientation() {
        return this.context.getResources().getConfiguration().orientation;
    }

    /**
     * Helper function to get drawable resources from drawable name. It must match filename.
     *
     * @param name drawable resource name
     * @return Drawable class instance
     */
    @Nullable
    public Drawable getDrawableByName(@Nullable final String name) {
        //check if there's a resource with this name
        Drawable drawable = null;
        // A null or unknown name resolves to NO_RESOURCE, so the drawable lookup is skipped and
        // the miss is only logged at verbose level.
        final int resourceId = getDrawableResourceId(name);
        if (resourceId != NO_RESOURCE) {
            drawable = getDrawableById(resourceId);
        }
        if (null == drawable) {
            LOG.verbose("Drawable not found for name {}", name);
        }
        return drawable;
    }

    @Nullable
    public Drawable getSelectorDrawable(@DrawableRes final int drawableResId) {
        // Builds a two-state selector from one resource: the original drawable when enabled, and a
        // copy at alpha 0x7f (127 of 255, about half opacity) when disabled.
        final Drawable drawable = getDrawableById(drawableResId);
        if (drawable != null) {
            StateListDrawable states = new StateListDrawable();
            final Drawable disabledDrawable = withAlpha(drawable, 0x7f);

            // StateListDrawable picks the first entry whose states match, so the enabled and
            // disabled entries have to come before the wildcard.
            states.addState(new int[]{android.R.attr.state_enabled}, drawable);
            states.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);

            // Any other state falls back to the enabled drawable.
            states.addState(StateSet.WILD_CARD, drawable);

            return states;
        }
        return null;
    }

    /**
     * Maps a theme color attribute to the matching alert-button text color selector; any attribute
     * other than the three listed gets the generic selector.
     */
    public int getAlertButtonTextColorSelector(final int colorAttr) {
        int resId;
        switch (colorAttr) {
            case R.attr.primaryColor:
                resId = R.color.alert_view_button_text_color_selector_appliances;
                break;
            case R.attr.warningColor:
                resId = R.color.alert_view_button_text_color_selector_recipe;
                break;
            case R.attr.successColor:
                resId = R.color.alert_view_button_text_color_selector_service;
                break;
            default:
                resId = R.color.alert_view_button_text_color_selector;
                break;
        }
        return resId;
    }

    private Drawable withAlpha(final Drawable drawable, final int alpha) {
        // mutate() detaches the drawable's state from other drawables loaded from the same
        // resource, so the alpha wrapper does not change them too.
        Drawable newDrawable = drawable.mutate();
        newDrawable = new TintedDrawable(newDrawable, alpha);
        return newDrawable;
    }

    /**
     * Get drawable keyvisual for recipe
     *
     * @param recipeId - id of recipe
     * @return - drawable resource id
     */
    public Integer getRecipeKeyVisualId(final String recipeId) {
        // Example: recipe id "ABC12" becomes "recipes_keyvisual_abc12"; a missing drawable gives
        // NO_RESOURCE, boxed as 0.
        final String resourceName = "recipes_keyvisual_" + recipeId.toLowerCase(Locale.ENGLISH);

        return getDrawableResourceId(resourceName);
    }

    @DrawableRes
    public int getLoadingServiceId() {
        return R.drawable.keyvisual_loading_service;
    }

    @DrawableRes
    public int getLoadingGustoId() {
        return R.drawable.keyvisual_loading_gusto;
    }

    @DrawableRes
    public int getLoadingAppliancesId() {
        return R.drawable.keyvisual_loading_appliances;
    }

    @Nullable
    public Drawable getStatusBarIcon(final String appliance) {
        // The whole formatted name is lowercased, appliance part included, before the lookup.
        return getDrawableByName(
                format("%s_statusbar_icon", appliance).toLowerCase(Locale.ENGLISH));
    }

    @Nullable
    public Drawable getHelpViewDrawable(final String category) {
        // Unlike getStatusBarIcon, the category is not lowercased, so its case has to match the
        // resource name exactly.
        return getDrawableByName(format("%1$s_helpview", category));
    }

    /**
     * Returns the string for a string resource name.
     *
     * @param resString The name of the string resource.
     * @return The string, or null if not found.
     */
    @Nullable
    public String getStringByName(final String resString) {
        String string = null;
        try {
            // Name-to-id lookup followed by id-to-string; both a missing name and a missing string
            // end as null.
            final int resourceId = getStringResourceId(resString);
            if (resourceId != NO_RESOURCE) {
                string = context.getResources().getString(resourceId);
            }
        } catch (final Resources.NotFoundException e) {
            LOG.verbose("String resource not found for name {}", resString);
        }
        return string;
    }

    @Nullable
    public String getString(@StringRes final int id) {
        String string = null;
        // NO_RESOURCE is checked up front, so unresolved name lookups from callers such as
        // getTitleByName yield null without a Resources call.
        if (id != NO_RESOURCE) {
            try {
                string = this.context.getResources().getString(id);
            } catch (final Resources.NotFoundException e) {
                LOG.verbose("String resource not found for id {}", id);
            }
        }
        return string;
    }

    @Nullable
    public String getQuantityString(@PluralsRes final int id, final int quantity) {
        // Plain plural lookup without format arguments; the overload below also fills in args.
        if (id != NO_RESOURCE) {
            try {
                return this.context.getResources().getQuantityString(id, quantity);
            } catch (final Resources.NotFoundException e) {
                LOG.verbose("Plural string resource not found for id {}", id);
            }
        }
        return null;
    }

    @Nullable
    public String getQuantityString(@PluralsRes final int id, final int quantity, final Object... args) {
        if (id != NO_RESOURCE) {
            try {
                // Resources picks the plural form for quantity and then formats it with args; a
                // missing resource gives null.
                return this.context.getResources().getQuantityString(id, quantity, args);
            } catch (final Resources.NotFoundException e) {
                LOG.verbose("Plural string resource not found for id {}", id);
            }
        }
        return null;
    }

    public String getKeyVisualDetail(final String caloriesText, final String preparationTimeText) {
        // When the template string is missing, getString returns null and format returns null, so
        // the result is null rather than text.
        return format(getString(R.string.recipes_keyvisual_detail), caloriesText, preparationTimeText);
    }

    public String getKeyVisualDetailLong(final String caloriesText, final String preparationTimeText) {
        return format(getString(R.string.recipes_keyvisual_detail_long), caloriesText, preparationTimeText);
    }

    public String getKeyVisualDetailIphone(final String recipesQuantity) {
        return format(getString(R.string.recipes_keyvisual_detail_iphone), recipesQuantity);
    }


    /**
     * Get drawable Grid Thumbnail for recipe
     *
     * @param content - content to get keyVisual from
     * @return - id of the keyVisual thumbnail
     */
    public Integer getPreviewDefaultContentId(final Content content) {
        // Tries a step-specific thumbnail first, then a generic one; with no content, or neither
        // drawable present, the result is NO_RESOURCE.
        int thumbnailId = NO_RESOURCE;
        if (content != null) {
            String thumbKey;
            // The step-specific name is tried only when there is exactly one step; with zero or
            // several steps the generic name is used straight away.
            if (content.getSteps().size() == 1) {
                // pick the only element
                Brand step = ListUtils.firstOrNull(content.getSteps());
                // Example: summary "Bake" with step "Pizza" gives
                // "bake_preview_default_content_pizza" after lowercasing; the generic fallback
                // would be "bake_preview_default_content".
                thumbKey = String.format("%s_preview_default_content_%s", content.getSummary(), step.getName());
                thumbnailId = getDrawableResourceId(thumbKey.toLowerCase(Locale.ENGLISH));
            }

            if (thumbnailId == NO_RESOURCE) {
                thumbKey = format("%s_preview_default_content", content.getSummary());
                thumbnailId = getDrawableResourceId(thumbKey.toLowerCase(Locale.ENGLISH));
            }
        }
        return thumbnailId;
    }

    /**
     * Returns null rather than an empty array when the array resource is missing.
     */
    public String[] getStringArray(@ArrayRes final int id) {
        String[] stringArray = null;
        try {
            stringArray = this.context.getResources().getStringArray(id);
        } catch (final Resources.NotFoundException e) {
            LOG.verbose("StringArray Resource not found for id {}", id);
        }
        return stringArray;
    }

    /**
     * Looks up a view id, not a string, despite the method name: dots become underscores and the
     * key is lowercased, for example "Cooking.Timer" gives the id named "cooking_timer". Empty or
     * null keys give NO_RESOURCE.
     */
    public int getStringIdForKey(final String key) {
        int id = NO_RESOURCE;

        if (!TextUtils.isEmpty(key)) {
            id = getViewResourceId(key.replace(".", "_").toLowerCase(Locale.ENGLISH));
        }

        return id;
    }

    /**
     * The name is resolved to an id first; with an unknown name the decode is attempted with
     * NO_RESOURCE.
     */
    public Bitmap getBitmap(final String drawableName) {
        final Resources res = this.context.getResources();
        final int resId = getDrawableResourceId(drawableName);
        return BitmapFactory.decodeResource(res, resId);
    }

    /**
     * Get drawable keyVisual for content detail image
     *
     * @param content content to get keyVisual from
     * @return - id of the detail keyVisual
     */
    public Integer getDetailDefaultContentId(final Content content) {
        // Same two-step lookup as getPreviewDefaultContentId, with "detail" in place of "preview"
        // in both names.
        int thumbnailId = NO_RESOURCE;
        if (content != null) {
            String thumbKey;
            if (content.getSteps().size() == 1) {
                // pick the only element
                Brand step = ListUtils.firstOrNull(content.getSteps());
                thumbKey = String.format("%s_detail_default_content_%s", content.getSummary(), step.getName());
                thumbnailId = getDrawableResourceId(thumbKey.toLowerCase(Locale.ENGLISH));
            }

            if (thumbnailId == NO_RESOURCE) {
                thumbKey = format("%s_detail_default_content", content.getSummary());
                thumbnailId = getDrawableResourceId(thumbKey.toLowerCase(Locale.ENGLISH));
            }
        }

        return thumbnailId;
    }

    /**
     * Builds "<normalized name>_<lowercased brand>_icon", or "<normalized name>_icon" when brand
     * is null; the name is normalized but not lowercased here.
     */
    private String iconName(final String name, @Nullable final String brand) {
        return brand != null
                ? format("%s_%s_icon", StringUtils.normalizeKey(name), brand.toLowerCase(Locale.ENGLISH))
                : format("%s_icon", StringUtils.normalizeKey(name));
    }

    @Nullable
    private String getBrandName(final String brand) {
        // Converts the brand string to a ProductBrand and looks up its shared display name;
        // unmapped brands give null.
        final ProductBrand productBrand = MappingUtilities.getBrand(brand);
        return this.brandNames.get(productBrand);
    }

    @Nullable
    private Drawable getDrawableWithFallback(@NonNull final String icon, @Nullable final String fallback, @Nullable final String brand, final boolean loadFallback) {
        final Drawable brandDrawable = getDrawableByName(iconName(icon, brand));
        if (brandDrawable != null) {
            return brandDrawable;
        }
        final String brandName = getBrandName(brand);
        // When getBrandName returns null, iconName builds the unbranded name, so this step can
        // already find the unbranded icon.
        final Drawable brandNameDrawable = getDrawableByName(iconName(icon, brandName));
        if (brandNameDrawable != null) {
            return brandNameDrawable;
        }
        if (fallback != null) {
            final Drawable fallbackDrawable = getDrawableByName(iconName(fallback, brand));
            if (fallbackDrawable != null) {
                return fallbackDrawable;
            }

            final Drawable fallbackNameDrawable = getDrawableByName(iconName(fallback, brandName));
            if (fallbackNameDrawable != null) {
                return fallbackNameDrawable;
            }
        }
        if (brand != null) {
            // The recursion ends after one level because the nested call has a null brand.
            return getDrawableWithFallback(icon, fallback, null, loadFallback);
        }
        if (loadFallback) {
            // Generic placeholder icon used only after every name-based lookup has missed.
            return getDrawableByName("unavailable_bosch_icon");
        }
        return null;
    }

    @Nullable
    private Bitmap getBitmapWithFallback(final String icon, @Nullable final String brand, final boolean loadFallback) {
        final Bitmap brandDrawable = getBitmap(iconName(icon, brand));
        if (brandDrawable != null) {
            return brandDrawable;
        }
        if (brand != null) {
            return getBitmapWithFallback(icon, null, loadFallback);
        }
        if (loadFallback) {
            return getBitmap("unavailable_bosch_icon");
        }
        return null;
    }

    @Nullable
    private String getFmfOverride(final String icon, final String tag) {
        String fmf;
        if (icon == null) {
            fmf = null;
        } else {
            fmf = format("fmf_%s_%s", tag, StringUtils.normalizeKey(icon));
            final String override = getStringByName(fmf);
            if (override != null) {
                fmf = override;
            }
        }
        return fmf;
    }

    @Nullable
    public String getFmfDescription(final String aspectId, final FeatureAssetPrimary feature) {
        // Text from the feature asset wins; the local fallbacks below run only when the asset has
        // none.
        String text = FeatureAssets.getFeatureText(feature);

        if (text == null) {
            // With fallback disabled, the raw key "fmf_description_<aspect>" is returned as the
            // text itself, not looked up.
            if (this.featureToggles.getFeatureAssetsFallbackDisabled().get()) {
                text = format("fmf_description_%s", StringUtils.normalizeKey(aspectId));
            } else {
                // return null if this is the default text
                text = getFmfOverride(aspectId, "description");
                // getFmfOverride returns the key, which contains the normalized aspect id, when no
                // override exists, so this test turns a missing override into null. An override
                // string that happens to contain the aspect id is dropped the same way.
                if (text != null && text.contains(StringUtils.normalizeKey(aspectId))) {
                    text = null;
                }
            }
        }
        return text;
    }

    @Nullable
    public Drawable getNumberedDrawable(final String aspectId, final int number) {
        // Example: aspect id "Foo" and number 2 give "<normalized foo>_2".
        return getDrawableByName(format("%s_%d", StringUtils.normalizeKey(aspectId), number));
    }

    @Nullable
    public String getFmfTitle(final String aspectId, final FeatureAssetPrimary feature) {
        // Unlike getFmfDescription, a missing override is not turned into null, so the title falls
        // back to the key text "fmf_title_<aspect>" itself.
        String text = FeatureAssets.getFeatureSubtitle(feature);

        if (text == null) {
            if (this.featureToggles.getFeatureAssetsFallbackDisabled().get()) {
                text = format("fmf_title_%s", StringUtils.normalizeKey(aspectId));
            } else {
                text = getFmfOverride(aspectId, "title");
            }
        }
        return text;
    }

    /**
     * The title is HTML-escaped and wrapped in bold, and the separator is escaped; the subtitle is
     * appended unescaped, so any markup in it is parsed by toSpanned. A null title gives an empty
     * Spanned even if a subtitle exists.
     */
    public Spanned formatTitleWithSubtitle(final String title, @Nullable final String subTitle) {
        if (title == null) {
            return toSpanned("");
        } else if (subTitle == null) {
            return toSpanned("<b>" + Html.escapeHtml(title) + "</b>");
        } else {
            return toSpanned("<b>" + Html.escapeHtml(title) + "</b>" +
                    Html.escapeHtml(getString(R.string.multicontrolpanel_description_separator)) +
                    subTitle);
        }
    }

    @Nullable
    public String getFmfTitleFor(@NonNull final String aspectId, @NonNull final HomeApplianceData applianceData) {
        if (this.dao == null) {
            LOG.debug("Dao is not set in this ResourceHelper. Can't return FMF Title");
            return null;
        }
        // The asset can be null; getFmfTitle then falls through to its local fallbacks.
        final FeatureAssetPrimary asset = FeatureAssets.findFeatureAsset(applianceData, aspectId, this.dao);
        return getFmfTitle(aspectId, asset);
    }

    @Nullable
    public String getFmfDescriptionFor(final String aspectId, final HomeApplianceData applianceData) {
        if (this.dao == null) {
            LOG.debug("Dao is not set in this ResourceHelper. Can't return FMF Description");
            return null;
        }
        final FeatureAssetPrimary asset = FeatureAssets.findFeatureAsset(applianceData, aspectId, this.dao);
        return getFmfDescription(aspectId, asset);
    }

    public Spanned getTitleWithDescription(final String aspectId, final HomeApplianceData applianceData) {
        // Both lookups return null without a dao, which formatTitleWithSubtitle turns into an
        // empty Spanned.
        final String title = getFmfTitleFor(aspectId, applianceData);
        final String description = getFmfDescriptionFor(aspectId, applianceData);
        return formatTitleWithSubtitle(title, description);
    }

    @NonNull
    public Observable<Drawable> getFmfIconWithFallback(@NonNull final String aspectId, @NonNull final HomeApplianceData applianceData, final boolean loadFallback) {
        return loadFmfIcon(aspectId, null, applianceData, loadFallback);
    }

    @NonNull
    public Observable<Drawable> getFmfIcon(@NonNull final String aspectId, @NonNull final HomeApplianceData applianceData) {
        // Always lets the local chain end in the generic unavailable icon.
        return getFmfIconWithFallback(aspectId, applianceData, true);
    }

    @NonNull
    public Observable<Drawable> loadFmfIcon(@NonNull final String aspectId, @Nullable final String fallback,
                                            @NonNull final HomeApplianceData applianceData, final boolean loadFallback) {
        // Both collaborators are needed: the dao for the feature URL and the loader for fetching
        // it.
        if (this.dao == null || this.iconLoader == null) {
            LOG.debug("Dao or feature toggle provider is not set in this ResourceHelper. Can't return FMF Icon");
            return Observable.just(null);
        }
        // The local drawable is resolved first, synchronously, with the appliance's brand id, and
        // is handed to the loader for it to use.
        final Drawable fallbackDrawable = getDrawableWithFallback(aspectId, fallback, applianceData.getBrandId(), loadFallback);
        final String url = FeatureAssets.getFeatureValueFor(applianceData, aspectId, this.dao);
        // With neither a remote URL nor a local drawable, the loader is skipped and an Observable
        // of null is returned.
        if (url == null && fallbackDrawable == null) {
            return Observable.just(null);
        }
        final Drawable placeHolderDrawable = getDrawableById(R.drawable.blank_icon);
        // The icon size comes from a dimension resource, in pixels; a missing dimension gives 0
        // from getDimensionPixels.
        final int resId = getDimensionPixels(R.dimen.default_icon_size);
        return this.iconLoader.loadIconWithSize(url, fallbackDrawable, placeHolderDrawable, resId);
    }

    /**
     * Loads the icon from the given url, or returns the default drawable if no icon loader is set.
     *
     * @param iconUrl         url of the icon
     * @param defaultDrawable drawable used as fallback
     * @return Observable emitting the drawable
     */
    public Observable<Drawable> getFmfIconOrDefault(String iconUrl, Drawable defaultDrawable) {
        // Without a loader the default drawable is emitted immediately and iconUrl is ignored.
        if (this.iconLoader == null) {
            return Observable.just(defaultDrawable);
        }
        final Drawable placeholderDrawable = getDrawableById(R.drawable.blank_icon);
        return this.iconLoader.loadIcon(iconUrl, defaultDrawable, placeholderDrawable);
    }

    /**
     * Returns the string resource parsed as HTML.
     *
     * @param id Required resource id
     * @return Spanned class instance
     */
    @Nullable
    public Spanned getHtmlString(@StringRes final int id) {
        // A missing string gives null from getString, and toSpanned then also returns null.
        return toSpanned(getString(id));
    }

    /**
     * Parses the given HTML.
     *
     * @param html HTML as String
     * @return Spanned class instance
     */
    @Nullable
    public Spanned toSpanned(final String html) {
        if (html != null) {
            // FROM_HTML_MODE_LEGACY on API 24 and above parses the same way as the single-argument
            // call that older releases use.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
            } else {
                return Html.fromHtml(html);
            }
        }
        return null;
    }

    @Nullable
    public String getExtTitle(final String resString) {
        // Uses "ext_<normalized>_title"; null when no such string exists. The three methods below
        // follow the same pattern with their own prefix and suffix.
        return getStringByName(format("ext_%s_title", StringUtils.normalizeKey(resString)));
    }

    @Nullable
    public String getExtDescription(final String resString) {
        return getStringByName(format("ext_%s_description", StringUtils.normalizeKey(resString)));
    }

    @Nullable
    public String getSettingTitle(final String resString) {
        return getStringByName(format("settings_%s_title", StringUtils.normalizeKey(resString)));
    }

    @Nullable
    public String getSettingDescription(final String resString) {
        return getStringByName(format("settings_%s_description", StringUtils.normalizeKey(resString)));
    }

    public String getErrorTitle(final int errorCode) {
        // Example: code 4012 tries "error_4012_title" first, then the category string
        // "error_4000_title"; integer division drops the last three digits.
        String string = getString(getStringResourceId(format("error_%d_title", errorCode)));
        if (string == null) {
            // When both lookups miss, the result is null.
            string = getString(getStringResourceId(format("error_%d_title", (errorCode / 1000) * 1000)));
        }
        return string;
    }

    public String getErrorMessage(final int errorCode) {
        // Same two-step lookup as getErrorTitle, for the message strings.
        String string = getString(getStringResourceId(format("error_%d_message", errorCode)));
        if (string == null) {
            string = getString(getStringResourceId(format("error_%d_message", (errorCode / 1000) * 1000)));
        }
        return string;
    }

    @Nullable
    public String getErrorDisplayText(@NonNull final Error error) {
        // Formats the error code with the code-format resource; with that resource missing, format
        // returns null and "null" is appended below.
        final String errorCode = format(getString(R.string.setup_error_code_format), error.getErrorCode());
        final boolean showErrorCodeInMessage = error.isShowErrorCodeInMessage();
        // The show-code flag is cleared while the message is read and then restored to its earlier
        // value, so the error object is left as it was and the code is added only once, here.
        error.setShowErrorCodeInMessage(false);
        final String result = format("%s%s", error.getMessage(), errorCode);
        error.setShowErrorCodeInMessage(showErrorCodeInMessage);
        return result;
    }

    @Nullable
    public String getErrorMessageWithPrefix(@NonNull final Error error, @Nullable final String message) {
        // A caller-supplied message replaces the error's own message; only without one does the
        // error's text and flag handling apply.
        if (message != null) {
            final String errorCode = format(getString(R.string.setup_error_code_format), error.getErrorCode());
            return format("%s%s", message, errorCode);
        }
        return getErrorDisplayText(error);
    }

    /**
     * Returns the android color from a resource.
     *
     * @param id The id to the resource.
     * @return The android color.
     * @deprecated Use getColorInt or getColorStateList.
     */
    @Deprecated
    @ColorInt
    public int getColorDeprecated(final int id) {
        // A missing color gives 0, which is fully transparent black.
        int color = 0;
        if (id != NO_RESOURCE) {
            try {
                color = this.context.getResources().getColor(id);
            } catch (final Resources.NotFoundException e) {
                LOG.verbose("Color not found for id {}", id);
            }
        }
        return color;
    }

    /**
     * Returns the android integer from a resource.
     *
     * @param id The id to the resource.
     * @return The android integer.
     */
    public int getIntegerResource(final int id) {
        // Missing integers give 0, which callers can't tell apart from a real 0.
        int value = 0;
        if (id != NO_RESOURCE) {
            try {
                value = this.context.getResources().getInteger(id);
            } catch (final Resources.NotFoundException e) {
                LOG.verbose("Could not find Integer for id: {} returning 0", id);
            }
        }
        return value;
    }

    /**
     * Returns the android color from a resource.
     *
     * @param id The id to the resource.
     * @return The android color.
     */
    @ColorInt
    public int getColorInt(final int id) {
        // Unlike getColorDeprecated, no not-found handling is done here; errors come from the
        // themed lookup.
        return ContextExtensions.getThemedColor(context, id);
    }

    /**
     * Returns the android color with opacity from a resource as {@code #RRGGBBAA}.
     * In Android colors are {@code 0xAARRGGBB} is one single value
     * where {@code 0xAA} is alpha, {@code 0xRR} is red, etc...
     *
     * @param id The id to the resource.
     * @return The color hex.
     */
    public String getColorHex(final int id) {
        // Color.red/green/blue/alpha read the bytes of the ARGB int, which are then written in
        // RGBA order.
        int color = ContextExtensions.getThemedColor(context, id);

        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int a = Color.alpha(color);

        return String.format("#%02x%02x%02x%02x", r, g, b, a);
    }

    /**
     * Returns the android ColorStateList from a resource.
     *
     * @param id The id to the resource.
     * @return The android colorStateList.
     */
    public ColorStateList getColorStateList(final int id) {
        ColorStateList colorStateList = null;
        if (id != NO_RESOURCE) {
            try {
                // ContextCompat resolves the list against this context's theme, which the
                // constructor set.
                colorStateList = ContextCompat.getColorStateList(this.context, id);
            } catch (final Resources.NotFoundException e) {
                LOG.verbose("ColorStateList not found for color id {}", id);
            }
        }
        return colorStateList;
    }

    /**
     * Returns the android dimension pixel size from a resource.
     *
     * @param id The id to the resource.
     * @return The android pixel size.
     */
    public int getDimensionPixels(final int id) {
        try {
            // Pixel size rounded to a whole pixel by Resources; missing dimensions give 0.
            return this.context.getResources().getDimensionPixelSize(id);
        } catch (final Resources.NotFoundException e) {
            LOG.debug("Could not find Dimension for Id: {} returning 0", id);
        }
        return 0;
    }

    public DisplayMetrics getDisplayMetrics() {
        return this.context.getResources().getDisplayMetrics();
    }

    /**
     * Returns the resource id for a resource name and type, or 0 if not found.
     */
    private int getResourceId(@NonNull final String resourceName, final String defType) {
        try {
            // getIdentifier returns 0 for an unknown name, which equals NO_RESOURCE; names are
            // looked up in this app's own package.
            return this.context.getResources().getIdentifier(resourceName, defType, this.context.getPackageName());
        } catch (final Resources.NotFoundException e) {
            LOG.warn("Resource not found for resourceName {}", resourceName);
        }
        return NO_RESOURCE;
    }

    @StringRes
    private int getStringResourceId(@NonNull final String resourceName) {
        // Names resolved here feed getString, which turns NO_RESOURCE into null.
        return getResourceId(resourceName, "string");
    }

    private int getViewResourceId(@NonNull final String resourceName) {
        return getResourceId(resourceName, "id");
    }

    /**
     * Returns the id of the small icon for an appliance group.
     *
     * @param group appliance group
     * @return drawable resource id
     */
    public int getSmallIconResourceId(final HomeApplianceGroup group) {
        // Example: a group string "Oven" gives "appliances_oven_small_icon"; the group string
        // comes from MappingUtilities.
        final String lowercase = format("appliances_%s_small_icon", MappingUtilities.getString(group)).toLowerCase(Locale.ENGLISH);
        return getDrawableResourceId(lowercase);
    }

    public int getApplianceIconResourceId(final HomeApplianceGroup group) {
        // Same pattern as the small icon, without "_small", and used by getApplianceIconDrawable.
        return getDrawableResourceId(format("appliances_%s_icon", MappingUtilities.getString(group)).toLowerCase(Locale.ENGLISH));
    }

    private int getGraphicResourceId(final HomeApplianceGroup group) {
        // Graphic names drop the "appliances_" prefix: "<group>_graphic", lowercased.
        return getDrawableResourceId(format("%s_graphic", MappingUtilities.getString(group)).toLowerCase(Locale.ENGLISH));
    }

    public Drawable getApplianceDrawable(final HomeApplianceGroup group) {
        // Unknown groups resolve to NO_RESOURCE and getDrawableById returns null for them; the
        // other two drawable getters below do the same.
        return getDrawableById(getGraphicResourceId(group));
    }

    public Drawable getApplianceSmallIcon(final HomeApplianceGroup group) {
        return getDrawableById(getSmallIconResourceId(group));
    }

    public Drawable getApplianceIconDrawable(final HomeApplianceGroup group) {
        return getDrawableById(getApplianceIconResourceId(group));
    }

    public String getApplianceBrandName(final String applianceType) {
        // Builds "appliance_brand_<type>" with the type lowercased; a missing string gives null.
        return getString(this.getStringResourceId("appliance_brand_" + applianceType.toLowerCase(Locale.ENGLISH)));
    }

    @NonNull
    public String getApplianceTypeName(@NonNull final String type) {
        final String name = getStringByName(format("appliance_type_%s", type.toLowerCase(Locale.ENGLISH)));
        // Falls back to the raw type so the result is never null.
        return name != null ? name : type;
    }

    @Nullable
    public String getGlobalAssetValue(final String key, final GlobalAssetDao globalAssetDao) {
        // Return values differ by case: null without a dao, "" for an empty key or when no row
        // matches, otherwise the asset's unit field. The globalAssetDao parameter is not used; the
        // session's dao is queried.
        if (this.dao == null) {
            LOG.debug("Dao is not set in this ResourceHelper. Can't return Global Asset Value");
            return null;
        }
        if (!TextUtils.isEmpty(key)) {
            // unique() returns the single matching row, or null when none match.
            final GlobalAsset asset = this.dao.getDaoSession().getGlobalAssetDao().queryBuilder()
                    .where(GlobalAssetDao.Properties.Key.eq(key)).unique();
            // Returns "" when the key is empty or no row matches, and null only when no dao is
            // set. The asset's data is in its unit (see GlobalAssetMapper).
            if (asset != null) {
                return asset.getUnit();
            }
        }
        return "";
    }

    @Nullable
    public String getGlobalAssetValue(final String key, final String qualifier, final GlobalAssetDao globalAssetDao) {
        if (this.dao == null) {
            LOG.debug("Dao is not set in this ResourceHelper. Can't return Global Asset Value");
            return null;
        }
        // Both key and qualifier must be non-empty; otherwise the query is skipped and "" is
        // returned.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(qualifier)) {
            final GlobalAsset asset = this.dao.getDaoSession().getGlobalAssetDao().queryBuilder()
                    .where(GlobalAssetDao.Properties.Value.eq(key), GlobalAssetDao.Properties.Qualifier.eq(qualifier)).unique();
            if (asset != null) {
                return asset.getUnit();
            }
        }
        return "";
    }

    public String getAppVersion() {
        String appVer = null;
        try {
            final PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            // versionName from the manifest; null when the package can't be found.
            appVer = packageInfo.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            LOG.debug("Could not find package name to obtain appversion. Failed with error {}", e.getMessage());
        }
        return appVer;
    }

    public int scaleToDensity(final int input) {
        // The product is truncated toward zero, for example 10 * 1.33 gives 13.
        return (int) (input * getDensity());
    }

    public static String getKeywordKey(final String category, final String name) {
        // Example: category "A" and name "b" give "Keyword.A.b"; no normalization is applied.
        return "Keyword." + category + "." + name;
    }

    public static String getAppVersionName(final Context context) {
        try {
            // The package name comes from the application instance; the passed context only
            // supplies the PackageManager.
            return context.getPackageManager().getPackageInfo(HomeConnectApplication.getInstance().getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            LOG.debug("Can't read AppVersion: {}", e.getMessage());
            return "";
        }
    }

    public static String getAppVersionWithCode(final Context context) {
        // When the toggle is on, only the version name is returned, without the code.
        if (AppConfigDefaults.DeviceCapabilities.isEnabled()) {
            return getAppVersionName(context);
        }
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(HomeConnectApplication.getInstance().getPackageName(), 0);
            // getLongVersionCode exists from API 28; older releases only have the int versionCode
            // field.
            final long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? packageInfo.getLongVersionCode()
                    //noinspection deprecation
                    : packageInfo.versionCode;
            // Gives the version name followed by the code in parentheses.
            return packageInfo.versionName + " (" + versionCode + ")";
        } catch (final PackageManager.NameNotFoundException e) {
            LOG.debug("Can't read AppVersion: {}", e.getMessage());
            return "";
        }
    }

    public byte[] readAssetBytes(final String fileName) {
        final AssetManager assets = this.context.getResources().getAssets();
        final InputStream in;
        try {
            in = assets.open(fileName);
        } catch (final IOException e) {
            LOG.debug("Failed to open assets file {}: {}", fileName, e.getMessage());
            // A file that can't be opened gives an empty array, not null.
            return new byte[0];
        }
        final BufferedInputStream bin = new BufferedInputStream(in);
        // Starts with 1 MiB of capacity and appends one byte per read through the buffered stream.
        final ByteArrayBuffer buffer = new ByteArrayBuffer(1024 * 1024);
        try {
            int current;
            while ((current = bin.read()) != -1) {
                buffer.append(current);
            }
        } catch (final IOException e) {
            // On a read error, the bytes read so far are still returned.
            LOG.debug("Failed to read from assets {} file stream: {} ", fileName, e.getMessage());
        } finally {
            try {
                // The stream is closed in finally, whether reading ended normally or failed.
                bin.close();
            } catch (final IOException e) {
                LOG.debug("Failed to close assets {} file stream: {} ", fileName, e.getMessage());
            }
        }
        return buffer.toByteArray();
    }

    /**
     * Get localized string representation of the date.
     *
     * @param calendar date which should be formated
     * @return String representation of the date
     */
    public String formatDate(final Calendar calendar) {
        // A null calendar gives "" rather than an exception.
        return calendar != null ? DateFormat.getDateFormat(this.context).format(calendar.getTime()) : "";
    }

    /**
     * Get localized string representation of the date.
     *
     * @param calendar date and time which should be formated
     * @return String representation of the date and time
     */
    public String formatDateTime(final Calendar calendar) {
        String finalDate = "";
        if (calendar != null) {
            final java.text.DateFormat dateFormat = DateFormat.getDateFormat(this.context);
            final java.text.DateFormat timeFormat = DateFormat.getTimeFormat(this.context);

            // Short date, then a comma and a space, then the time in the device's time format.
            finalDate = dateFormat.format(calendar.getTime()) + ", " + timeFormat.format(calendar.getTime());
        }
        return finalDate;
    }

    /**
     * Get the notification center group title for a date.
     *
     * @param calendar date of the notification
     * @return group title, or an empty string
     */
    @SuppressLint("SimpleDateFormat")
    @NonNull
    public String getNotificationGroupTitle(final Calendar calendar) {
        final String empty = "";
        String title;
        if (calendar != null) {
            // Both limits are measured from now: weekAgo is seven days back and monthAgo is one
            // calendar month back.
            final Calendar weekAgo = Calendar.getInstance();
            final Calendar monthAgo = Calendar.getInstance();
            weekAgo.add(Calendar.WEEK_OF_YEAR, -1);
            monthAgo.add(Calendar.MONTH, -1);
            // The checks go from the narrowest range to the widest, so today and yesterday take
            // their own titles before the week range, which would also cover them.
            if (CalendarUtils.isToday(calendar)) {
                title = getString(R.string.notification_center_today_group_title);
            } else if (CalendarUtils.isYesterday(calendar)) {
                title = getString(R.string.notification_center_yesterday_group_title);
            } else if (calendar.after(weekAgo)) {
                title = getString(R.string.notification_center_this_week_group_title);
            } else if (calendar.after(monthAgo)) {
                title = getString(R.string.notification_center_this_month_group_title);
            } else {
                title = getString(R.string.notification_center_earlier_group_title);
            }
        } else {
            title = "";
        }
        // A missing string resource gives "" instead of null, which keeps the @NonNull contract.
        return title != null ? title : empty;
    }

    /**
     * @param secondsInterval interval in seconds
     * @return localized representation of the interval
     */
    public String formatTimeInterval(final int secondsInterval) {
        try {
            // Examples: 45 gives seconds; 125 gives 2 minutes; 3725 gives 1 hour and 2 minutes;
            // 50000 gives 13 hours; 90000 gives 1 day and 1 hour.
            if (secondsInterval < 60) {
                return formatResString(R.string.content_time_interval_seconds, secondsInterval);
            } else if (secondsInterval < 1 * 60 * 60) {  // less than 60 minutes, show xx minutes
                return formatResString(R.string.content_time_interval_minutes, secondsInterval / 60);
            } else if (secondsInterval < 12 * 60 * 60) {  // less than half a day, show XX hours and XX minutes
                final int hours = secondsInterval / 3600;
                // The remainder after whole hours is turned into whole minutes, dropping leftover
                // seconds.
                final int minutes = (secondsInterval - hours * 60 * 60) / 60;
                return formatResString(R.string.content_time_interval_hours1, hours, minutes);
            } else if (secondsInterval < 24 * 60 * 60) {  // less than a full day, show xx hours
                return formatResString(R.string.content_time_interval_hours2, secondsInterval / (60 * 60));
            } else {   // more than 1 day, show XX days and xx hours
                int days = secondsInterval / (60 * 60 * 24);
                // Whole hours left after removing full days; leftover minutes are dropped.
                final int hour = (secondsInterval - (days * 60 * 60 * 24)) / (60 * 60);
                return formatResString(R.string.content_time_interval_days, days, hour);
            }
        } catch (final Exception e) {
            LOG.debug("Error while getting Localized TimeInterval: {}", e.getMessage());
            // Any failure, including a null result, gives the raw number of seconds as text.
            return ((Integer) secondsInterval).toString();
        }
    }

    /**
     * Get localized string representation of the date and time including the long date format
     *
     * @param calendar date and time which should be formated
     * @return String representation of the date and time
     */
    public String formatLongDateTime(final Calendar calendar) {
        String finalDate = "";
        if (calendar != null) {
            final java.text.DateFormat dateFormat = DateFormat.getLongDateFormat(this.context);
            final java.text.DateFormat timeFormat = DateFormat.getTimeFormat(this.context);

            // Long date and time are joined with a single space.
            finalDate = dateFormat.format(calendar.getTime()) + " " + timeFormat.format(calendar.getTime());
        }
        return finalDate;
    }

    /**
     * Get localized string representation of the medium date and time, separated by a space.
     *
     * @param calendar date and time which should be formated
     * @return String representation of the date and time
     */
    public String formatMediumDateTimeSpaced(final Calendar calendar) {
        String finalDate = "";
        if (calendar != null) {
            final java.text.DateFormat dateFormat = DateFormat.getMediumDateFormat(this.context);
            final java.text.DateFormat timeFormat = DateFormat.getTimeFormat(this.context);

            // Medium date and time joined with one space; formatMediumDateTime below differs only
            // in its " - " separator.
            finalDate = dateFormat.format(calendar.getTime()) + " " + timeFormat.format(calendar.getTime());
        }
        return finalDate;
    }

    /**
     * Get localized string representation of the medium date and time, separated by " - ".
     *
     * @param calendar date and time which should be formatted
     * @return String representation of the date and time
     */
    public String formatMediumDateTime(final Calendar calendar) {
        String finalDate = "";
        if (calendar != null) {
            final java.text.DateFormat dateFormat = DateFormat.getMediumDateFormat(this.context);
            final java.text.DateFormat timeFormat = DateFormat.getTimeFormat(this.context);

            finalDate = dateFormat.format(calendar.getTime()) + " - " + timeFormat.format(calendar.getTime());
        }
        return finalDate;
    }

    /**
     * Get localized string representation of the time
     *
     * @param time         which should be formated
     * @param displaySeconds if true, displays seconds on the time format
     * @return String representation of the date and time
     */
    @SuppressLint("SimpleDateFormat")
    public String formatTime(final Calendar time, boolean displaySeconds) {
        String timeString = "";

        if (time != null) {
            String pattern = null;
            // The pattern follows the device's 12/24-hour setting, with seconds added when
            // displaySeconds is set.
            final boolean is24HourFormat = DateFormat.is24HourFormat(this.context);
            if (is24HourFormat) {
                pattern = displaySeconds ? "HH:mm:ss" : "HH:mm";
            } else {
                pattern = displaySeconds ? "h:mm:ss a" : "h:mm a";
            }

            // No locale is passed, so the default locale supplies the AM/PM text in 12-hour
            // patterns.
            SimpleDateFormat format = new SimpleDateFormat(pattern.toString());
            timeString = format.format(time.getTime());
        }
        return timeString;
    }

    /**
     * Get a string with just time only for notification timeline.
     * If the timestamp is tomorrow or yesterday,
     * a special string is added after the time string.
     * If the timestamp is on another day, the date is appended.
     *
     * @param calendar date and time which should be formatted
     * @return String representation of the date and time
     */
    @SuppressLint("SimpleDateFormat")
    public String getTimelineDate(final Calendar calendar) {
        // Begins with the time without seconds; at most one suffix is added below, chosen in order
        // tomorrow, yesterday, then any other day except today.
        String result = getTimeString(calendar);

        if (CalendarUtils.isTomorrow(calendar)) {
            final String additionString = getString(R.string.timeline_addition_tomorrow);
            if (additionString != null) {
                result = result.concat(additionString);
            }
        } else if (CalendarUtils.isYesterday(calendar)) {
            final String additionString = getString(R.string.timeline_addition_yesterday);
            if (additionString != null) {
                result = result.concat(additionString);
            }
        } else if (!CalendarUtils.isToday(calendar)) {
            final String dateAddition = getString(R.string.timeline_addition_date);
            if (dateAddition != null) {
                SimpleDateFormat format;
                try {
                    // The date pattern comes from a string resource; if it is not a valid pattern,
                    // a fixed " | dd.MM.yy" pattern with the German locale is used instead.
                    format = new SimpleDateFormat(dateAddition);
                } catch (final IllegalArgumentException e) {
                    LOG.error("Wrong Date Format: {}", e.getMessage());
                    format = new SimpleDateFormat(" | dd.MM.yy", Locale.GERMAN);
                }
                result = result.concat(format.format(calendar.getTime()));
            }
        }
        return result;
    }

    /**
     * Like getTimelineDate, but without adding any addition string for the day.
     */
    public String getTimeString(final Calendar calendar) {
        // Hours and minutes only, in the device's 12/24-hour style.
        return formatTime(calendar, false);
    }

    /**
     * Safe access to string format function using the current locale.
     *
     * @param format string format
     * @param args   string args
     * @return string build from "format" with "args", "format" if formatting fails, or null if "format" is null
     */
    @Nullable
    public String format(@Nullable final String format, final Object... args) {
        if (format == null) {
            LOG.debug("format string is null");
            return null;
        }
        final Locale locale = getCurrentLocale();
        try {
            // The configuration locale controls digits and separators; for example "%d" with 1234
            // may render with locale-specific digits.
            return String.format(locale, format, args);
        } catch (final Exception e) {
            LOG.debug(e.getMessage());
            // A bad pattern or mismatched argument returns the pattern unformatted; for example
            // "%d" with a String argument gives "%d" back.
            return format;
        }
    }

    /**
     * Safe access to android resource string format function
     * If resource is not found then null is returned.
     */
    @Nullable
    public String formatResString(@StringRes final int resid, final Object... args) {
        String result = null;
        // Null when the resource is missing; format errors return the raw resource text through
        // format.
        final String string = getString(resid);
        if (string != null) {
            result = format(string, args);
        }
        return result;
    }

    @SuppressLint("NewApi")
    public Locale getCurrentLocale() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above the first entry of the configured locale list is used; older
            // releases expose a single locale field.
            locale = this.context.getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            locale = this.context.getResources().getConfiguration().locale;
        }
        return locale;
    }

    @DrawableRes
    public int getBrandLogoId(final String brand) {
        // The name is lowercased after formatting, so "Foo" and "FOO" both give "brandlogo_foo".
        final String imageName = format("brandlogo_%s", brand);
        return getDrawableResourceId(imageName.toLowerCase(Locale.ENGLISH));
    }

    @DrawableRes
    public int getBrandLogoRgbId(final String brand) {
        // Same as getBrandLogoId with an "_rgb" suffix.
        final String imageName = format("brandlogo_%s_rgb", brand);
        return getDrawableResourceId(imageName.toLowerCase(Locale.ENGLISH));
    }

    /**
     * Returns the numbered drawable for a dotted key path and brand.
     */
    @Nullable
    public Drawable getDrawableForKeyPath(String key, String brand, final int index) {
        // Splits a dotted key: the first two segments form the category, the brand comes next, and
        // the remaining segments follow, all lowercased. For example "A.B.c.d" with brand "X"
        // gives "a_b_x_c_d", and getNumberedDrawable adds "_<index>". Keys with fewer than three
        // segments pass an empty id on.
        String iconId = "";
        final String[] pathArray = key.split("\\.");
        if (pathArray.length > 2) {
            final String category = pathArray[0] + "_" + pathArray[1];
            final StringBuilder type = new StringBuilder();
            for (int i = 2; i < pathArray.length; i++) {
                type.append(pathArray[i]);
                // Underscores go only between the remaining segments, never after the last one.
                if (i < pathArray.length - 1) {
                    type.append("_");
                }
            }

            iconId = format("%s_%s_%s", category.toLowerCase(Locale.ENGLISH), brand.toLowerCase(Locale.ENGLISH), type.toString().toLowerCase(Locale.ENGLISH));
        }

        return getNumberedDrawable(iconId, index);
    }

    @Nullable
    public String getCategoryTitle(final String category) {
        // Dots become underscores, but case is kept, so the category's case has to match the
        // resource name.
        return getStringByName(format("category_%s_title", category.replace('.', '_')));
    }

    @Nullable
    public Drawable getSiemensCategoryIcon(final String category) {
        // Builds "category_<category>_siemens_icon" with dots replaced; the result is null when no
        // such drawable exists.
        final String iconName = format("category_%s_siemens_icon", category.replace(".", "_"));
        return getDrawableByName(iconName);
    }

    public Animation loadAnimation(final int animation) {
        Animation anim = null;
        if (animation != NO_RESOURCE) {
            // NO_RESOURCE gives null here rather than reaching AnimationUtils.
            anim = AnimationUtils.loadAnimation(context, animation);
        }
        return anim;
    }
}
