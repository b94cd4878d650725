/*
 * Backs one advice marker drawn over a camera image. It turns an ObjectRecognitionObject's info
 * list into an icon resource, and its boundary into a position scaled to the image size. Each
 * emission of the info list sorts the entries with FlagComparator, takes the first and stores it
 * in selectedAdvice. The click action later hands that advice to an ObjectRecognitionControlDialog
 * posted on the event bus. The click therefore shows whichever advice the icon observable last
 * selected, and selectedAdvice stays null until that observable has emitted a non-empty list.
 * Apart from the event bus, the injected services are only passed through to the dialog.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels;

import android.content.Context;
import android.graphics.PointF;

import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.ObjectRecognitionControlDialog;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.model.dao.CameraImage;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionAdvice;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionObject;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionObjectBoundary;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionObjectInfo;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider;
import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Action0;

public class AdviceViewModelImpl implements AdviceViewModel {

    private final ObjectRecognitionObject adviceContainer;
    private final ResourceHelper resourceHelper;
    private final EventBus eventBus;
    private final Context context;
    private final RestClient restClient;
    private final NotificationActionRouter actionHandler;
    private TrackingManager tracker;
    private final HomeApplianceData applianceDataSource;
    /**
     * Pixel size of the camera image, used as divisors in scalePosition.
     */
    private final int imageWidth;
    private final int imageHeight;
    private WeakReference<FridgeFreezerViewModel> viewModelRef;
    private final CameraImage parentItem;
    /**
     * Written as a side effect of getPrimaryAdviceIconResource and read by showDetailDialog, so it
     * only changes while the icon observable is subscribed and emitting.
     */
    private ObjectRecognitionObjectInfo selectedAdvice;
    @Nullable
    private ApplianceInfoProvider applianceModel;

    public AdviceViewModelImpl(CameraImage parentItem,
                               ObjectRecognitionObject adviceContainer,
                               int imageWidth,
                               int imageHeight,
                               Context context,
                               ResourceHelper resourceHelper,
                               EventBus eventBus,
                               @NotNull HomeApplianceData applianceDataSource,
                               RestClient restClient,
                               NotificationActionRouter actionHandler,
                               TrackingManager tracker,
                               @Nullable ApplianceInfoProvider applianceModel,
                               WeakReference<FridgeFreezerViewModel> viewModelRef) {
        this.tracker = tracker;
        this.applianceModel = applianceModel;
        // Fails fast with the message "object", because getAdviceIconObservable and getPosition
        // dereference adviceContainer without further checks.
        Objects.requireNonNull(adviceContainer, "object");
        this.parentItem = parentItem;
        this.adviceContainer = adviceContainer;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.context = context;
        this.resourceHelper = resourceHelper;
        this.eventBus = eventBus;
        this.applianceDataSource = applianceDataSource;
        this.restClient = restClient;
        this.actionHandler = actionHandler;
        this.viewModelRef = viewModelRef;
    }

    @DrawableRes
    private int getAdviceIconResource(String adviceType) {
        Objects.requireNonNull(adviceType, "adviceType");
        // Lower-casing makes the match case-insensitive, so "MoveToCompartment" and "OK" both hit
        // a case. "none" and any unlisted type both end at the unknown icon.
        switch (adviceType.toLowerCase()) {
            case "movetocompartment":
                return R.drawable.advice_down_mark_icon;
            case "outside":
                return R.drawable.advice_remove_mark_icon;
            case "ok":
                return R.drawable.advice_correct_mark_icon;
            case "none":
                return R.drawable.advice_unknown_mark_icon;
        }

        return R.drawable.advice_unknown_mark_icon;
    }

    @DrawableRes
    private int getPrimaryAdviceIconResource(List<ObjectRecognitionObjectInfo> adviceList) {
        List<ObjectRecognitionObjectInfo> adviceCopyList = ListUtils.cloneToList(adviceList);
        // A null or empty list skips everything below, returns 0 and leaves selectedAdvice as it
        // was.
        if (adviceCopyList != null && !adviceCopyList.isEmpty()) {
            // A single entry needs no sorting. With several entries, FlagComparator decides which
            // one comes first and becomes the selected advice.
            if (adviceCopyList.size() > 1) {
                Collections.sort(adviceCopyList, new Comparators.FlagComparator());
            }

            selectedAdvice = adviceCopyList.get(0);
            if (selectedAdvice != null) {
                ObjectRecognitionAdvice infoType = selectedAdvice.getInfoType();
                if (infoType != null) {
                    String adviceType = infoType.getTitle();
                    if (adviceType != null) {
                        return getAdviceIconResource(adviceType);
                    }
                }
            }
        }

        // 0 is not a valid resource ID. It is returned whenever the list, its first entry, that
        // entry's info type or the title is missing.
        return 0;
    }

    private PointF scalePosition(ObjectRecognitionObjectBoundary adviceBoundary) {
        if (adviceBoundary != null) {
            Integer adviceLeft = adviceBoundary.getLeft();
            Integer adviceTop = adviceBoundary.getTop();
            if (adviceLeft != null && adviceTop != null) {
                // The float cast avoids integer division: left 320 in a 640-wide image gives 0.5
                // rather than 0. Both coordinates become fractions of the image size.
                float relativeLeft = adviceLeft / (float) imageWidth;
                float relativeTop = adviceTop / (float) imageHeight;
                return new PointF(relativeLeft, relativeTop);
            }
        }

        // Null when the boundary or either coordinate is missing, so callers must handle a marker
        // without a position.
        return null;
    }

    @Override
    public Observable<Integer> getAdviceIconObservable() {
        // Each list emission is mapped to one icon ID. The mapping also updates selectedAdvice, so
        // the click target follows the latest list.
        return adviceContainer.getInfoListObservable().map(this::getPrimaryAdviceIconResource);
    }

    @Override
    public PointF getPosition() {
        // The boundary is read on every call and not cached.
        ObjectRecognitionObjectBoundary boundary = adviceContainer.getBoundary();
        return scalePosition(boundary);
    }

    @Override
    public Action0 getOnClickAction() {
        // A method reference, so selectedAdvice is read when the action runs, not when the action
        // is requested.
        return this::showDetailDialog;
    }

    private void showDetailDialog() {
        ObjectRecognitionControlDialog controlDialog = new ObjectRecognitionControlDialog(context,
                parentItem,
                selectedAdvice,
                resourceHelper,
                eventBus,
                applianceDataSource,
                actionHandler,
                restClient,
                tracker,
                applianceModel,
                viewModelRef);

        // The dialog is not shown here; it is handed to event-bus subscribers inside a
        // ControlDialogEvent.
        eventBus.post(new ControlDialogEvent(controlDialog));
    }
}
