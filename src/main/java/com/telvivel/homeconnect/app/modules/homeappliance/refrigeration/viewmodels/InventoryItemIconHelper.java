/*
 * Builds the icon and the tag colour for an inventory item. The icon is chosen in this order: a
 * drawable from the item's RFID allocation number, then a category icon named by the item's
 * category, then a default icon. A question mark is laid over new or reused items, and a warning
 * or alert mark over items marked "consume" or "expired". Allocations 251 to 255 map to predefined
 * icons and colours. Allocations 1 to 250 get a rendered numbered tag: the number groups five
 * allocations, and the colour cycles through five list colours. All methods are static and keep no
 * state.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.model.dao.InventoryItem;
import com.telvivel.homeconnect.app.model.dao.InventoryOrigin;
import com.telvivel.homeconnect.app.model.dao.InventoryRFIDOriginEntity;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import rx.Observable;

public class InventoryItemIconHelper {

    private static Observable<String> getTagNameObservable(InventoryItem inventoryItem) {
        // A null category maps to a null name, which createItemIconObservable skips.
        return inventoryItem.getCategoryObservable().map(category -> {
            if (category != null) {
                return category.getIconName();
            }
            return null;
        });
    }

    private static Drawable createRfidTagDrawable(Context context, Integer allocation, ResourceHelper res) {
        Drawable allocationDrawable = null;
        // Zero gives no tag drawable, so the caller falls back to the category icon.
        if (allocation == 0) {
            return null;
        }
        // Only 251 to 255 have predefined icons; any higher value leaves allocationDrawable null.
        if (allocation > 250) {
            switch (allocation) {
                case 255:
                    allocationDrawable = res.getDrawableById(R.drawable.freezer_tag_predefined_sausage_siemens_icon);
                    break;
                case 254:
                    allocationDrawable = res.getDrawableById(R.drawable.freezer_tag_predefined_poltry_siemens_icon);
                    break;
                case 253:
                    allocationDrawable = res.getDrawableById(R.drawable.freezer_tag_predefined_fish_siemens_icon);
                    break;
                case 252:
                    allocationDrawable = res.getDrawableById(R.drawable.freezer_tag_predefined_dumpling_siemens_icon);
                    break;
                case 251:
                    allocationDrawable = res.getDrawableById(R.drawable.freezer_tag_predefined_pork_siemens_icon);
                    break;
            }
        } else {
            // Every five allocations share one displayed tag number
            int rfIdColorNumber = allocation;
            // Allocation 7 gives 7-1=6, then 6/5=1, displayed as 2. Allocations 1 to 5 show 1, and
            // 246 to 250 show 50.
            rfIdColorNumber--;
            rfIdColorNumber /= 5;
            int displayRfIdColorResource = rfIdColorNumber + 1;

            // If the inflater service is unavailable, no tag is drawn and null is returned.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                // Inflated without a parent, so the view is only rendered off screen and never
                // attached.
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.inventory_item_unknown_rfid, null);
                TextView tag = layout.findViewById(R.id.rfid_tag_textView);
                tag.setText(String.valueOf(displayRfIdColorResource));
                // UNSPECIFIED lets the layout take its natural size. Measuring and laying out must
                // happen before the drawing cache can hold anything.
                layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
                layout.setDrawingCacheEnabled(true);
                layout.buildDrawingCache();
                // The bitmap is taken from the cache while the cache is still enabled; the cache
                // is switched off only afterwards.
                Bitmap b = Bitmap.createBitmap(layout.getDrawingCache(true));
                layout.setDrawingCacheEnabled(false);
                allocationDrawable = new BitmapDrawable(HomeConnectApplication.getInstance().getResources(), b);
            }
        }

        return allocationDrawable;
    }

    @Nullable
    private static Drawable getTagDrawable(Context context, ResourceHelper res, InventoryItem item) {
        // Each missing link (origin, RFID origin, allocation) returns null, so the caller can fall
        // back to the category icon.
        InventoryOrigin inventoryOrigin = item.getOrigin();
        if (inventoryOrigin == null) {
            return null;
        }
        InventoryRFIDOriginEntity rfIdOrigin = inventoryOrigin
                .getRfIdOrigin();
        if (rfIdOrigin == null) {
            return null;
        }
        Integer allocation = rfIdOrigin.getAllocation();
        if (allocation == null) {
            return null;
        }
        return createRfidTagDrawable(context, allocation, res);
    }

    public static Observable<Integer> getTagColorObservable(ResourceHelper res, InventoryItem item) {
        // The chosen colour resource is passed through res.getColorDeprecated before it is
        // emitted. A null allocation emits null.
        return item.getRfIdTagObservable().map(allocation -> {
            if (allocation != null) {
                // Transparent is kept only when no case below matches, such as a value above 255.
                int result = R.color.transparent;
                if (allocation > 250) {
                    switch (allocation) {
                        case 255:
                            result = R.color.inventoryListColor2;
                            break;
                        case 254:
                            result = R.color.inventoryListColor5;
                            break;
                        case 253:
                            result = R.color.inventoryListColor4;
                            break;
                        case 252:
                            result = R.color.inventoryListColor3;
                            break;
                        case 251:
                            result = R.color.inventoryListColor1;
                            break;
                    }
                } else {
                    // Uses the remainder, unlike the tag number's (n-1)/5 grouping. Allocations 6
                    // to 10 all show tag 2 but take colours 1, 2, 3, 4 and 5 (10 % 5 = 0 gives
                    // colour 5), so tags that share a number differ by colour.
                    int rfIdColorNumber = allocation % 5;
                    switch (rfIdColorNumber) {
                        case 1:
                            result = R.color.inventoryListColor1;
                            break;
                        case 2:
                            result = R.color.inventoryListColor2;
                            break;
                        case 3:
                            result = R.color.inventoryListColor3;
                            break;
                        case 4:
                            result = R.color.inventoryListColor4;
                            break;
                        case 0:
                            result = R.color.inventoryListColor5;
                            break;
                    }
                }

                return res.getColorDeprecated(result);
            }

            return null;
        });
    }

    @NonNull
    public static Observable<Drawable> createItemIconObservable(Context context, ResourceHelper res, InventoryItem item) {
        // combineLatest waits for the tag name, status and expiration indicator to emit once each,
        // then rebuilds the icon on any change.
        return Observable.combineLatest(getTagNameObservable(item), item.getStatusObservable(), item.getExpirationIndicatorObservable(), (tagName, status, expirationIndicator) -> {
            // The RFID origin is read from the item each time the icon is rebuilt, not taken from
            // an observable.
            Drawable tagDrawable = getTagDrawable(context, res, item);
            if (tagDrawable == null && !TextUtils.isEmpty(tagName)) {
                // Category icons are looked up by the lower-cased icon name. A null or empty name
                // skips this step.
                tagDrawable = res.getSiemensCategoryIcon(tagName.toLowerCase());
            }

            Drawable icon = tagDrawable != null ? tagDrawable : res.getDrawableById(R.drawable.default_inventory_item_icon);
            // The new-item mark is added first, so the status mark is sized against the already
            // combined drawable.
            Drawable newItemIcon = overlayNewItemMark(res, status, icon);
            return overlayStatusMark(res, expirationIndicator, newItemIcon);
        });
    }

    @Nullable
    private static Drawable overlayNewItemMark(ResourceHelper res, String status, Drawable iconDrawable) {
        Drawable mark = null;
        // Only the statuses "new" and "reused" get the question mark. Any other status returns the
        // icon unchanged.
        if (ObjectUtils.equalsAny(status, "new", "reused")) {
            mark = res.getDrawableById(R.drawable.question_mark_icon);
        }
        Drawable iconWithMark = iconDrawable;
        if (mark != null && iconDrawable != null) {
            // Insets are the size difference between icon and mark: a 48-px icon with a 16-px mark
            // gives 32 on the left and bottom, while top and right stay 0.
            int leftInset = iconDrawable.getIntrinsicWidth() - mark.getIntrinsicWidth();
            int topInset = 0;
            int rightInset = 0;
            int bottomInset = iconDrawable.getIntrinsicHeight() - mark.getIntrinsicHeight();
            iconWithMark = DrawableUtils.combineDrawablesWithInsets(iconDrawable, mark, leftInset, topInset, rightInset, bottomInset);
        }

        return iconWithMark;
    }

    @Nullable
    private static Drawable overlayStatusMark(ResourceHelper res, String expirationIndicator, Drawable iconDrawable) {
        Drawable mark = null;
        // A null expiration indicator and values other than
        // "consume" and "expired" leave the icon unchanged.
        switch (expirationIndicator == null ? "" : expirationIndicator) {
            case "consume":
                mark = res.getDrawableById(R.drawable.warning_statusbar_icon);
                break;
            case "expired":
                mark = res.getDrawableById(R.drawable.alert_statusbar_icon);
                break;
        }

        Drawable iconWithMark = iconDrawable;
        if (mark != null && iconDrawable != null) {
            // Same inset arithmetic as overlayNewItemMark, but only the left and bottom insets are
            // passed to combineDrawables.
            int leftInset = iconDrawable.getIntrinsicWidth() - mark.getIntrinsicWidth();
            int bottomInset = iconDrawable.getIntrinsicHeight() - mark.getIntrinsicHeight();
            iconWithMark = DrawableUtils.combineDrawables(iconDrawable, mark, leftInset, bottomInset);
        }

        return iconWithMark;
    }
}
