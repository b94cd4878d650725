/*
 * Shows an enum setting as a gradient colour selector with a description and an energy and water
 * forecast chart. The selection is two-way: the model's text sets the gradient's selectedOption,
 * and every emission of selectedOption is sent back through setSelectedValue. The gradient also
 * receives the full option set and the subset of enabled value options. Forecast values, texts and
 * the chart's visibility follow their own model streams.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.EnergyForecastView;
import com.telvivel.homeconnect.app.widgets.GradientColorView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TemperatureEnumItem extends EnumItemWidgetBase<EnumListViewModel> {
    TextView descriptionView = null;

    public TemperatureEnumItem(Context context, ResourceHelper resources) {
        super(context, resources);
        position = 999;
    }


    private void onValueSelected(String value) {
        this.model.get().setSelectedValue(value);
    }

    @Override
    protected View createExtensionView() {
        // Inflated without a parent; setClickable makes the whole panel consume taps so they do
        // not reach views beneath it.
        View complexView = LayoutInflater.from(context).inflate(R.layout.mcp_enum_temperature_item_complex, null);
        complexView.setClickable(true);
        GradientColorView gradientColorView = (GradientColorView) complexView.findViewById(R.id.mcp_enum_temperature_item_complex_gradient_color_view);
        TextView descriptionView = (TextView) complexView.findViewById(R.id.mcp_enum_temperature_item_complex_description);
        EnergyForecastView energyForecastView = (EnergyForecastView) complexView.findViewById(R.id.mcp_enum_temperature_item_complex_energy_forecast_view);

        // Model-to-view half of the selection binding; the reverse half follows below.
        subscriptions.trackOn(observeNonNullFlat(PickerViewModel::getText),
                string -> gradientColorView.selectedOption.set(string),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // All options come from the model's getOptions property, while getValueOptions decides
        // which of them are enabled.
        subscriptions.trackOn(observeNonNullFlat(m -> m.getOptions().observe()), gradientColorView.options::set,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNull(EnumListViewModel::getValueOptions), gradientColorView.enabledOptions::set,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(gradientColorView.selectedOption.observe(), this::onValueSelected,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNull(McpItemModel::getDescription), descriptionView::setText,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // GONE rather than INVISIBLE, so a hidden chart takes no layout space.
        subscriptions.trackOn(observeNonNull(McpItemModel::showEnergyForecast),
                showChart -> energyForecastView.setVisibility(showChart ? View.VISIBLE : View.GONE),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());

        // Forecast values and texts are pushed separately, and the chart receives each one as soon
        // as its stream emits.
        subscriptions.trackOn(observeNonNullFlat(McpItemModel::getWaterForecast), energyForecastView::setWater,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(McpItemModel::getEnergyForecast),
                energy -> energyForecastView.setEnergy(energy),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNull(McpItemModel::getEnergyForecastText),
                text -> energyForecastView.setEnergyText(text),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNull(McpItemModel::getWaterForecastText),
                text -> energyForecastView.setWaterText(text),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());
        return complexView;
    }

}
