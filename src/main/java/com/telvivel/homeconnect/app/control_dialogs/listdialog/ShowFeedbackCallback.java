/*
 * Adapts CleaningRobotTaskDialogViewModel to an RxJava Func0: call() invokes onDeleteClicked on
 * the held view model and returns null.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import rx.functions.Func0;

public final class ShowFeedbackCallback implements Func0 {
   public final CleaningRobotTaskDialogViewModel viewModel;

   public ShowFeedbackCallback(CleaningRobotTaskDialogViewModel viewModel) {
      this.viewModel = viewModel;
   }

   @Override
   public final Object call() {
      this.viewModel.onDeleteClicked();
      return null;
   }
}
