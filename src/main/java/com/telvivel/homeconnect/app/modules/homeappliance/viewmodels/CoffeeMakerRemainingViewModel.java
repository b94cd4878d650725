/*
 * Adapts a coffee maker's remaining-beverage counter to the cleaning-program widget model. Each
 * accessor maps observables of the wrapped CoffeeMakerViewModel into display text, text color, a
 * progress percentage or progress visibility. Each call builds a new stream from that view model,
 * so this class keeps no state of its own. The program icon is always a single null value.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.CleaningProgramModel;

import rx.Observable;

public class CoffeeMakerRemainingViewModel extends ProgramViewModelBase<CoffeeMakerViewModel> implements CleaningProgramModel {

    public CoffeeMakerRemainingViewModel(ResourceHelper resources2, CoffeeMakerViewModel viewModel) {
        super(resources2, viewModel);
    }

    /**
     * The count must be non-null, since the comparison unboxes it. Counts above zero are formatted
     * into the positive string, and zero or negative counts get the fixed negative string.
     */
    private String formatRemainingCounter(Integer remainingBeverages) {
        return remainingBeverages > 0 ? resourceHelper.formatResString(R.string.content_coffeemaker_remaining_counter_positive, remainingBeverages) : resourceHelper.getString(R.string.content_coffeemaker_remaining_counter_negative);
    }

    /**
     * Only a count of exactly zero gets the error color. Negative counts get the accent attribute
     * color, just like positive ones.
     */
    private Integer errorOrAccentColor(Integer remainingBeverages) {
        return remainingBeverages == 0
                ? resourceHelper.getColorDeprecated(R.color.design_default_color_error)
                : resourceHelper.getColorInt(R.attr.onBackgroundColor2);
    }

    @Override
    public Observable<String> getText() {
        return viewModel.getRemainingBeverages().map(this::formatRemainingCounter);
    }

    // Percentage of the beverage counter already used up, -1 while either value is unknown.
    @Override
    public Observable<Integer> getProgress() {
        // Example: remaining 3 and max 12 give 3/12 = 0.25, and (int)(100 * 0.75) = 75.
        // combineLatest emits only after both streams have emitted at least once.
        return Observable.combineLatest(viewModel.getRemainingBeverages(), viewModel.observeRemainingBeverageMax(), (remaining, max) -> remaining != null && max != null ? (int) (100.0f * (1.0f - (remaining.floatValue() / max.floatValue()))) : -1);
    }

    @Override
    public Observable<Drawable> getProgramIcon(ProgramInfo programInfo) {
        return Observable.just(null);
    }

    @Override
    public Observable<Integer> getTextColor() {
        return viewModel.getRemainingBeverages().map(this::errorOrAccentColor);
    }

    @Override
    public Observable<Boolean> isProgressVisible() {
        return viewModel.observeRemainingBeveragesDisplayed();
    }
}
