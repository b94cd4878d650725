/*
 * Holds the state of the recognition feedback form and sends it to the server. Two reason
 * checkboxes, an agreement checkbox and a notes string are kept in properties that the view binds
 * both ways. The right header command is built with a canSubmit stream that is true only while at
 * least one reason is checked and agreement is on. Running the command builds reason codes, calls
 * the REST client with the image path, the optional object type id and the notes, and calls
 * dismissModal. It reports success or failure as an alert dialog posted on the event bus.
 */
package com.telvivel.homeconnect.app.modal_views.object_recognition.viewmodels;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.modal_views.AbstractModalView;
import com.telvivel.homeconnect.app.model.dao.CameraImage;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionObjectInfo;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class ObjectRecognitionFeedbackViewModelImpl extends AbstractModalView implements ObjectRecognitionFeedbackViewModel {

    private final BaseProperty<Boolean> missingDetected;
    private final BaseProperty<Boolean> incorrectDetected;
    private final BaseProperty<Boolean> agreed;
    private final BaseProperty<String> userNotes;
    private final Command submitCommand;

    public ObjectRecognitionFeedbackViewModelImpl(Context context,
                                                  ResourceHelper resourceHelper,
                                                  RestClient restClient,
                                                  EventBus eventBus,
                                                  @NonNull CameraImage cameraImage,
                                                  @Nullable ObjectRecognitionObjectInfo objectInfo) {
        super(context, resourceHelper);
        // The set override drops null and any value equal to the current one, so the stored value
        // is never null and a checkbox echoing its bound value causes no new emission. For
        // example, with the value FALSE, set(FALSE) and set(null) do nothing, while set(TRUE)
        // stores the value and notifies.
        missingDetected = new Value2<Boolean>(Boolean.FALSE) {
            @Override
            public void set(Boolean aBoolean) {
                if (aBoolean != null && !aBoolean.equals(get())) {
                    super.set(aBoolean);
                }
            }
        };
        incorrectDetected = new Value2<Boolean>(Boolean.FALSE) {
            @Override
            public void set(Boolean aBoolean) {
                if (aBoolean != null && !aBoolean.equals(get())) {
                    super.set(aBoolean);
                }
            }
        };
        // Agreement uses the same guard but starts TRUE, so the form opens agreed and only a
        // reason needs checking.
        agreed = new Value2<Boolean>(Boolean.TRUE) {
            @Override
            public void set(Boolean aBoolean) {
                if (aBoolean != null && !aBoolean.equals(get())) {
                    super.set(aBoolean);
                }
            }
        };
        // Notes have no guard, and an empty string is the start value.
        userNotes = Value2.create("");
        // The command captures the constructor's arguments and passes them to submitFeedback when
        // it runs. canSubmit is given as the command's second argument.
        submitCommand = new FunctionCommand(() -> submitFeedback(cameraImage, objectInfo, restClient, eventBus, resourceHelper), canSubmit());
    }

    @Override
    public Observable<String> getMessage() {
        return Observable.just(resources.getString(R.string.object_recognition_feedback_modal_message));
    }

    @Override
    public BaseProperty<String> getUserNotes() {
        return userNotes;
    }

    @Override
    public Observable<String> getUserNotesTitle() {
        return Observable.just(resources.getString(R.string.object_recognition_feedback_modal_usernotes_title));
    }

    @Override
    public Observable<String> getDisclaimer() {
        return Observable.just(resources.getString(R.string.object_recognition_feedback_modal_disclaimer));
    }

    @Override
    public BaseProperty<Boolean> getAgreement() {
        return agreed;
    }

    @Override
    public Observable<String> getMissingCheckboxText() {
        return Observable.just(resources.getString(R.string.object_recognition_feedback_modal_missing_recognition_checkbox));
    }

    @Override
    public BaseProperty<Boolean> getMissingDetected() {
        return missingDetected;
    }

    @Override
    public BaseProperty<Boolean> getIncorrectDetected() {
        return incorrectDetected;
    }

    @Override
    public Observable<String> getIncorrectCheckboxText() {
        return Observable.just(resources.getString(R.string.object_recognition_feedback_modal_incorrect_recognition_checkbox));
    }


    private Observable<Boolean> canSubmit() {
        // combineLatest emits once each of the three streams has emitted, and again on each later
        // change. For example, missing false, incorrect true and agreed true gives true. The same
        // with agreed false gives false. Both reasons false gives false whatever agreed is.
        return Observable.combineLatest(missingDetected.observe(), incorrectDetected.observe(), agreed.observe(), (missingDetected, incorrectDetected, iAgree) -> (missingDetected || incorrectDetected) && iAgree);
    }

    private Observable submitFeedback(CameraImage cameraImage, ObjectRecognitionObjectInfo objectInfo, RestClient restClient, EventBus eventBus, ResourceHelper resourceHelper) {
        // Codes are added in a fixed order, so with both boxes checked the list is
        // MissingDetection then WrongDetection. The get() calls unbox without risk of null because
        // the guarded setters never store null.
        List<String> reasonsCodes = ListUtils.listOf();
        if (missingDetected.get()) {
            reasonsCodes.add("MissingDetection");
        }
        if (incorrectDetected.get()) {
            reasonsCodes.add("WrongDetection");
        }
        // Without object info, the type id is sent as null. On failure, an error dialog built from
        // the throwable is posted. On success, a dialog is posted with the success title, the
        // success message and a confirm button whose action does nothing.
        restClient.fetchAppliancesFor(cameraImage.getImagePath(), objectInfo != null ? objectInfo.getObject().getTypeId() : null, userNotes.get(), reasonsCodes)
                .fail(throwable -> eventBus.post(new ShowAlertDialogEvent(new ErrorAlertDialogData(throwable))))
                .done(result -> {
                    CustomAlertDialogData alertDialogData = new CustomAlertDialogData(
                            resourceHelper.getString(R.string.object_recognition_feedback_success_title),
                            resourceHelper.getString(R.string.object_recognition_feedback_success_message),
                            resourceHelper.getString(R.string.error_alert_confirm_button), () -> {
                    }, null, null);
                    eventBus.post(new ShowAlertDialogEvent(alertDialogData));
                });
        // The modal is dismissed right after the request is started, without waiting for done or
        // fail, so the outcome is shown only through the event bus dialogs.
        dismissModal();
        // Returns an empty stream, so the command itself emits no value.
        return Observable.empty();
    }

    @NonNull
    @Override
    public Observable<Boolean> isLeftButtonVisible() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        return Observable.just(true);
    }

    @NonNull
    @Override
    public Observable<String> getLeftText() {
        return Observable.just(resources.getString(R.string.object_recognition_feedback_modal_title));
    }

    @NonNull
    @Override
    public Observable<Boolean> isRightButtonVisible() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> isRightEnabled() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> closeEnabledSource() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> backEnabledSource() {
        return Observable.just(true);
    }

    @Override
    public Observable<String> getTitleText() {
        return Observable.just(resources.getString(R.string.object_recognition_feedback_modal_cancel));
    }

    @NonNull
    @Override
    public Observable<String> getRightText() {
        return Observable.just(resources.getString(R.string.object_recognition_feedback_modal_send));
    }

    @NonNull
    @Override
    public Command getRightCommand() {
        // The right header command is the submit command, and getRightIcon below returns the same
        // object, so either one starts a submission each time it runs.
        return submitCommand;
    }

    @Override
    public Command getRightIcon() {
        return getRightCommand();
    }

    public Observable<String> getSubtitleText() {
        return Observable.just(resources.getString(R.string.object_recognition_feedback_modal_cancel));
    }

    public Observable<String> getDoneText() {
        return Observable.just(resources.getString(R.string.object_recognition_feedback_modal_send));
    }
}
