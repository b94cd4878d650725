/*
 * Demo screen for ZoneContainerView, drawing three cooking zones. onCreateView builds three
 * ZoneViewModel instances with the nested ZoneBuilder and stores them in the zones property before
 * inflating the layout. onViewCreated then gives the container an anonymous CookingZonesViewModel
 * whose zone and temperature streams come from the zones and scale properties. Every other stream
 * of that model emits a single fixed value. The builder turns each plain field into a one-value
 * Observable on the zone view model, so zones stay static once built.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CookingCommonZoneViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.ZoneContainerView;
import com.telvivel.homeconnect.app.widgets.viewmodels.CookingZonesViewModel;
import com.telvivel.homeconnect.hcpservice.Pose2D;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import java.util.ArrayList;
import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.Observable;

public class ControlLibraryZoneViewFragment extends BaseFragment {

    /**
     * Starts at 1.0 and is exposed to the container as its temperature stream.
     */
    private final BaseProperty<Double> scale = Value2.create(1.0);
    /**
     * Created without a value; it is filled in onCreateView, which runs before onViewCreated
     * subscribes through getZones().
     */
    private final BaseProperty<List<ZoneViewModel>> zones = Value2.create();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<ZoneViewModel> zonesList = new ArrayList<>();

        // Zone "1" is rectangular, active, enabled and visible; width and height become its
        // primary and secondary values.
        zonesList.add(new ZoneViewModel.ZoneBuilder("1", resourceHelper)
                    .setHeight(0.15)
                    .setWidth(0.35)
                    .setShape(CookingCommonZoneViewModel.Shape.RECTANGULAR)
                    .setState(CookingCommonZoneViewModel.State.ACTIVE)
                    .setPose(new Pose2D(0.25, 0.25, 45.0))
                    .setEnabled(true)
                    .setVisible(true)
                    .setTargetValue("100")
                    .setLevelText("4")
                    .setDuration(60)
                    .setIcon(getResources().getDrawable(R.drawable.cooking_hob_program_powerlevelmode_bosch_icon))
                    .build());

        // Zone "2" is kept in a variable before build(); it never calls setVisible, so its visible
        // flag, and hence isProgramSelected, stays false.
        ZoneViewModel.ZoneBuilder frame = new ZoneViewModel.ZoneBuilder("2", resourceHelper)
                .setHeight(0.25)
                .setWidth(0.25)
                .setShape(CookingCommonZoneViewModel.Shape.ROUND)
                .setState(CookingCommonZoneViewModel.State.RESIDUAL_HEAT)
                .setPose(new Pose2D(0.75, 0.75, 25.0))
                .setEnabled(false)
                .setTargetValue("200")
                .setLevelText("10")
                .setDuration(60)
                .setIcon(getResources().getDrawable(R.drawable.cooking_hob_program_powerlevelmode_gaggenau_icon));

        zonesList.add(frame.build());

        // Zone "3" is round and off, and its level text includes a degree sign to show non-numeric
        // titles.
        zonesList.add(new ZoneViewModel.ZoneBuilder("3", resourceHelper)
                .setHeight(0.25)
                .setWidth(0.25)
                .setShape(CookingCommonZoneViewModel.Shape.ROUND)
                .setState(CookingCommonZoneViewModel.State.OFF)
                .setPose(new Pose2D(0.5, 0.5, 0.0))
                .setEnabled(true)
                .setTargetValue("300")
                .setLevelText("101°")
                .setDuration(120)
                .setIcon(getResources().getDrawable(R.drawable.cooking_hob_program_fryingsensormode_bosch_icon))
                .build());

        // Stored before the view exists, so the first zones.observe() subscriber sees the full
        // list at once.
        this.zones.set(zonesList);

        return inflater.inflate(R.layout.control_library_hob_view_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setEnabled(true);
        final ZoneContainerView zoneContainerView = (ZoneContainerView) view.findViewById(R.id.control_library_hob_view);

        // The container reads all of its data from this model; only getTemperature and getZones
        // follow mutable properties.
        zoneContainerView.setViewModel(new CookingZonesViewModel<ZoneViewModel>() {
            @Override
            public Observable<Double> getTemperature() {
                return scale.observe();
            }

            @Override
            public Observable<List<ZoneViewModel>> getZones() {
                return zones.observe();
            }

            @Override
            public Observable<Boolean> observeActive() {
                return Observable.just(true);
            }

            @Override
            public Observable<String> getState() {
                // Emits null as its single state value.
                return Observable.just(null);
            }

            @Override
            public void setState(String state) {
                // State changes coming from the container are shown as a short Toast with the
                // state text rather than being stored.
                Toast.makeText(getContext(), state, Toast.LENGTH_SHORT).show();
            }

            @Override
            public Observable<Boolean> isEnabled() {
                // Reports the container model as disabled, while observeActive above reports it as
                // active.
                return Observable.just(false);
            }
        });
    }

    /**
     * Zone view model whose streams are fields filled in by ZoneBuilder.build(); its overrides
     * return fixed values.
     */
    private static class ZoneViewModel extends CookingCommonZoneViewModel {

        /**
         * Collects zone settings in plain fields; any setter not called leaves the Java default,
         * such as false, 0 or null.
         */
        static class ZoneBuilder {
            String identifier;
            double width;
            double height;
            CookingCommonZoneViewModel.State state;
            CookingCommonZoneViewModel.Shape shape;
            Pose2D pose;
            boolean enabled;
            boolean visible;
            boolean selected;
            String targetValue;
            int duration;
            String levelText;
            Drawable icon;
            ResourceHelper context;
            /**
             * Has no setter, so it stays false and hasActiveProgram always emits false.
             */
            boolean interactive;

            ZoneBuilder(String identifier, ResourceHelper context) {
                this.identifier = identifier;
                this.context = context;
            }

            ZoneBuilder setWidth(double width) {
                this.width = width;
                return this;
            }

            ZoneBuilder setHeight(double height) {
                this.height = height;
                return this;
            }

            ZoneBuilder setState(CookingCommonZoneViewModel.State state) {
                this.state = state;
                return this;
            }

            ZoneBuilder setShape(CookingCommonZoneViewModel.Shape shape) {
                this.shape = shape;
                return this;
            }

            ZoneBuilder setPose(Pose2D pose) {
                this.pose = pose;
                return this;
            }

            ZoneBuilder setEnabled(boolean enabled) {
                this.enabled = enabled;
                return this;
            }

            ZoneBuilder setVisible(boolean visible) {
                this.visible = visible;
                return this;
            }

            ZoneBuilder setSelected(boolean selected) {
                this.selected = selected;
                return this;
            }

            ZoneBuilder setTargetValue(String targetValue) {
                this.targetValue = targetValue;
                return this;
            }

            ZoneBuilder setDuration(int duration) {
                this.duration = duration;
                return this;
            }

            ZoneBuilder setLevelText(String levelText) {
                this.levelText = levelText;
                return this;
            }

            ZoneBuilder setIcon(Drawable icon) {
                this.icon = icon;
                return this;
            }

            /**
             * Creates the model and then overwrites its stream fields, each a one-value Observable
             * of the matching builder field.
             */
            ZoneViewModel build() {
                final ZoneViewModel model = new ZoneViewModel(identifier, this.context);
                // Width becomes primaryValue and height becomes secondaryValue, so zone "1" emits
                // 0.35 and 0.15.
                model.primaryValue = Observable.just(width);
                model.secondaryValue = Observable.just(height);
                model.shape = Observable.just(shape);
                model.state = Observable.just(state);
                // enabled feeds isActive, visible feeds isProgramSelected and selected feeds
                // inUse.
                model.isActive = Observable.just(enabled);
                model.isProgramSelected = Observable.just(visible);
                model.inUse = Observable.just(selected);
                // targetValue is shown as the subtitle and levelText as the title; for zone "3"
                // these are "300" and "101°".
                model.subtitle = Observable.just(targetValue);
                model.title = Observable.just(levelText);
                // duration, in whatever unit the stopwatch uses, is emitted as the stopwatch time,
                // 60 or 120 here.
                model.stopWatchTime = Observable.just(duration);
                model.stateIcon = Observable.just(icon);
                model.pose = Observable.just(pose);
                model.hasActiveProgram = Observable.just(interactive);
                return model;
            }
        }

        ZoneViewModel(String identifier, ResourceHelper context) {
            super(identifier, context);
        }

        @Override
        protected Observable<Boolean> observeIsAvailable() {
            return Observable.just(Boolean.FALSE);
        }

        @Override
        public Observable<Boolean> observeIsError() {
            return Observable.just(Boolean.FALSE);
        }

        @Override
        protected Observable<CookingCommonZoneViewModel.Shape> observeShape() {
            return null;
        }

        @Override
        protected Observable<String> observeTitle() {
            // Emits the fixed text "30" for every zone built here.
            return Observable.just("30");
        }

        @Override
        protected Observable<String> observeSubtitle() {
            return null;
        }

        @Override
        protected boolean hasDishImage(ProgramDescription program) {
            return false;
        }

        @Override
        protected CookingCommonZoneViewModel.State toState(String state) {
            return null;
        }

        @Override
        protected Observable<Boolean> observeIsNotInUse() {
            return null;
        }
    }
}
