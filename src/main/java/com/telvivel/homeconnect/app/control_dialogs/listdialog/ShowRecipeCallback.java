/*
 * Adapts CleaningRobotTaskDialogViewModel to an RxJava Func0: call() invokes onEditClicked on the
 * held view model and returns null.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import rx.functions.Func0;

public final class ShowRecipeCallback implements Func0 {
   public final CleaningRobotTaskDialogViewModel viewModel;

   public ShowRecipeCallback(CleaningRobotTaskDialogViewModel viewModel) {
      this.viewModel = viewModel;
   }

   @Override
   public final Object call() {
      this.viewModel.onEditClicked();
      return null;
   }
}
