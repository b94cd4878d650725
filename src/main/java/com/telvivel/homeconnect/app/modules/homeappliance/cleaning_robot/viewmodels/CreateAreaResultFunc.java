/*
 * Stateless singleton Func1 that passes a Boolean to
 * CleaningRobotMapViewModelImpl._lambda$createNewArea$30 and emits the same Boolean;
 * CreateNewAreaErrorHandler takes the Throwable side of createNewArea.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import rx.functions.Func1;

public final class CreateAreaResultFunc implements Func1 {
    public static final CreateAreaResultFunc instance = new CreateAreaResultFunc();

    private CreateAreaResultFunc() {
    }

    // Runs the lambda and hands the flag through unchanged.
    @Override
    public Object call(Object value) {
        Boolean flag = (Boolean) value;
        CleaningRobotMapViewModelImpl._lambda$createNewArea$30(flag);
        return flag;
    }
}
