/*
 * Editable-text settings row with a button in the middle-right slot. The keyboard's done action
 * runs the view model's command only while that command can execute. The text is reset from the
 * view model each time the row is attached to a window.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.EditableTextItemViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditText;

import ma.bindings.command.Command;

import rx.functions.Action0;

@SuppressLint("ViewConstructor")
public class SettingEditTextButtonItem<T extends EditableTextItemViewModel> extends SettingEditTextItem<T> {
	private final Command action;

	public SettingEditTextButtonItem(Context context, T viewModel, ResourceHelper resourceHelper) {
		super(context, viewModel, resourceHelper);
		this.action = viewModel.getAction();
	}

	@Override
	protected View createMiddleRightView() {
		return createButton(itemViewModel.getButtonType(), itemViewModel.getButtonTitle(), itemViewModel.getAction());
	}

	@Override
	protected View createMiddleView() {
		View middleView = super.createMiddleView();

		// With no command, the done action is never bound.
		if (action != null) {
			bindings.track(action.canExecute(), this::updateDoneAction);
		}

		return middleView;
	}

	private void updateDoneAction(Boolean isEnabled) {
		// A null done action is passed while the command cannot execute. If editText is still
		// null, the update is skipped.
		Action0 doneAction = isEnabled ? action::execute : null;

		NewEditText editText = this.editText;
		if (editText != null) {
			editText.setDoneAction(doneAction);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		itemViewModel.resetText();
	}
}
