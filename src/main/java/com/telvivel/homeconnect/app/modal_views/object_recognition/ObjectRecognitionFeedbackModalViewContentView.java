/*
 * Binds a feedback form for object recognition to its view model in both directions. On attach,
 * each label takes its text from a view model stream, and each checkbox and the notes field show
 * the matching property's value. User edits are written back into those same properties, and the
 * view model decides what sending the form does. Nothing is bound or listened to when the view
 * model is null.
 */
package com.telvivel.homeconnect.app.modal_views.object_recognition;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.modal_views.object_recognition.viewmodels.ObjectRecognitionFeedbackViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.EditText;

public class ObjectRecognitionFeedbackModalViewContentView extends ModalViewContentView<ObjectRecognitionFeedbackViewModel> {

    private TextView descriptionView;
    private CheckBox missingCheckBox;
    private CheckBox incorrectCheckBox;
    private EditText userNotesEditText;
    private CheckBox agreementCheckBox;
    private TextView userNotesTitleView;

    public ObjectRecognitionFeedbackModalViewContentView(Context context,
                                                         ResourceHelper resourceHelper,
                                                         ObjectRecognitionFeedbackViewModel viewModel) {
        super(context, resourceHelper, viewModel);
    }

    private void onMissingChecked(CompoundButton buttonView, boolean isChecked) {
        viewModel.getMissingDetected().set(isChecked);
    }

    private void onIncorrectChecked(CompoundButton buttonView, boolean isChecked) {
        viewModel.getIncorrectDetected().set(isChecked);
    }

    private void onAgreementChecked(CompoundButton buttonView, boolean isChecked) {
        viewModel.getAgreement().set(isChecked);
    }

    /**
     * Skips setText when the field already holds this text. Typing triggers afterTextChanged,
     * which sets the property, whose observed value comes back here. Without the check, that echo
     * would call setText again, fire the watcher again and move the caret to the start of the
     * field.
     */
    private void setUserNotes(String userNotes) {
        if (!userNotesEditText.getText().toString().equals(userNotes)) {
            userNotesEditText.setText(userNotes);
        }
    }

    @NonNull
    @Override
    protected View getContentView() {
        View contentView = View.inflate(getContext(), R.layout.object_recognition_feedback_modal_view, null);
        descriptionView = contentView.findViewById(R.id.object_recognition_feedback_modal_view_description);
        missingCheckBox = contentView.findViewById(R.id.object_recognition_feedback_modal_view_missing_checkbox);
        incorrectCheckBox = contentView.findViewById(R.id.object_recognition_feedback_modal_view_incorrect_checkbox);
        userNotesEditText = contentView.findViewById(R.id.object_recognition_feedback_modal_view_usernotes_text);
        agreementCheckBox = contentView.findViewById(R.id.object_recognition_feedback_modal_view_agreement_checkbox);
        userNotesTitleView = contentView.findViewById(R.id.object_recognition_feedback_modal_view_usernotes_title);

        // The notes field is styled in code after inflation: a light background, the status font
        // style and equal padding on all four sides taken from the space_m dimension in pixels.
        userNotesEditText.setBackgroundResource(R.drawable.edit_text_light_background);
        userNotesEditText.setTextAppearance(getContext(), R.style.font_status);
        int padding = resourceHelper.getDimensionPixels(R.dimen.space_m);
        userNotesEditText.setPadding(padding, padding, padding, padding);

        return contentView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewModel != null) {
            binder.track(viewModel.getMessage(), descriptionView::setText);

            binder.track(viewModel.getMissingCheckboxText(), missingCheckBox::setText);
            // The checkbox first receives its value and then gets its listener. Later setChecked
            // calls from the binding still fire onMissingChecked, which writes the same value back
            // to the property.
            binder.track(viewModel.getMissingDetected().observe(), missingCheckBox::setChecked);
            missingCheckBox.setOnCheckedChangeListener(this::onMissingChecked);

            binder.track(viewModel.getIncorrectCheckboxText(), incorrectCheckBox::setText);
            binder.track(viewModel.getIncorrectDetected().observe(), incorrectCheckBox::setChecked);
            incorrectCheckBox.setOnCheckedChangeListener(this::onIncorrectChecked);

            binder.track(viewModel.getDisclaimer(), agreementCheckBox::setText);
            binder.track(viewModel.getAgreement().observe(), agreementCheckBox::setChecked);
            agreementCheckBox.setOnCheckedChangeListener(this::onAgreementChecked);


            binder.track(viewModel.getUserNotesTitle(), userNotesTitleView::setText);
            // Notes use this::setUserNotes instead of setText, so values echoed from the watcher
            // below do not rewrite the field.
            binder.track(viewModel.getUserNotes().observe(), this::setUserNotes);
            userNotesEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Every change in the field, including each typed character, replaces the
                    // whole notes value in the view model.
                    viewModel.getUserNotes().set(editable.toString());
                }
            });
        }
    }

}
