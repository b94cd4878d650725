/*
 * Binds a TasksOverviewViewModel to a segmented control and a list of task sections while the view
 * is attached. selectFromViewModel follows only the latest non-null model, so replacing the model
 * with setViewModel drops the old model's streams. Segment items and tasks flow from the model to
 * the views. The selected segment id is kept in step both ways, and equality checks stop the two
 * directions from echoing each other. Each tasks emission rebuilds every section view.
 */
package com.telvivel.homeconnect.app.widgets;

import com.telvivel.homeconnect.app.Bootstrapper;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ma.bindings.property.BaseProperty;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotTaskViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.TasksOverviewViewModel;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TasksOverview extends RelativeLayout {
    private final Context context;
    private final ResourceHelper resources = Bootstrapper.getInstance().getAssetReader();
    private final ma.bindings.BindingManager subscriptions = new LoggingBinder();
    private final BaseProperty<TasksOverviewViewModel> viewModelSubject = ma.bindings.property.Value2.create();
    private SegmentedControl segmentedControl;
    private LinearLayout container;

    public TasksOverview(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    public TasksOverview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public TasksOverview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(context, R.layout.widgets_task_overview, this);
        findViews();
    }

    private void findViews() {
        container = (LinearLayout) findViewById(R.id.widgets_task_overview_container);
        segmentedControl = (SegmentedControl) findViewById(R.id.widgets_task_overview_segmented_control);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bindings exist only while attached; they are removed again in onDetachedFromWindow.
        bindViewModel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscriptions.unbindAll();
    }

    public void setViewModel(TasksOverviewViewModel viewModel) {
        viewModelSubject.set(viewModel);
    }

    private void bindViewModel() {
        // Unbinding first keeps repeated attaches from leaving duplicate subscriptions.
        subscriptions.unbindAll();
        // These bindings pass a computation scheduler and the Android main-thread scheduler to the
        // binder.
        subscriptions.trackOn(
                selectFromViewModel(viewModel -> Observable.just((Object) viewModel.getSegmentItems())),
                (Action1<List>) items ->
                        segmentedControl.setItems(items, resources.getColorDeprecated(R.color.hc_blue), resources.getDimensionPixels(R.dimen.space_s)),
                Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread());
        subscriptions.trackOn(
                selectFromViewModel(viewModel -> viewModel.observeTasks().asObservable()),
                (Action1<Map>) tasks -> {
                    container.removeAllViews();
                    if (tasks != null) {
                        for (TaskOverviewItem item : createItemViews(tasks)) {
                            // Section separators stay visible only when the model's selected
                            // segment id is "all".
                            if (!((String) viewModelSubject.get().getSelectedSegmentId().get()).equals("all")) {
                                item.setSeparatorVisible(false);
                            }
                            container.addView(item);
                        }
                    }
                }, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread());
        subscriptions.trackOn(
                selectFromViewModel(viewModel -> viewModel.getSelectedSegmentId().observe().asObservable()),
                (Action1<String>) observable -> {
                    // The control is set only when it differs, so the control-to-model binding
                    // below does not echo the value back.
                    if (!TextUtils.equals((String) segmentedControl.selectedItemId.get(), observable)) {
                        segmentedControl.selectedItemId.set(observable);
                    }
                }, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread());
        subscriptions.track(
                segmentedControl.selectedItemId.observe(),
                (Action1<String>) segmentId -> {
                    TasksOverviewViewModel viewModel = viewModelSubject.get();
                    // The model is updated only when the id differs and a model is set.
                    if (viewModel != null && !TextUtils.equals(segmentId, (String) viewModel.getSelectedSegmentId().get())) {
                        viewModel.getSelectedSegmentId().set(segmentId);
                    }
                });
    }

    /**
     * Sections follow the order of SORTED_KEYS. Keys that are missing or have null or empty lists
     * are skipped, and map keys outside SORTED_KEYS are ignored.
     */
    private List<TaskOverviewItem> createItemViews(Map<String, List<CleaningRobotTaskViewModel>> stateTasksMap) {
        List<TaskOverviewItem> items = ListUtils.listOf(new TaskOverviewItem[0]);
        for (String key : TasksOverviewViewModel.SORTED_KEYS) {
            List<CleaningRobotTaskViewModel> viewModels = stateTasksMap.get(key);
            if (!ListUtils.isNullOrEmpty((Collection) viewModels)) {
                TaskOverviewItem item = createSection(key, viewModels);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    @Nullable
    private TaskOverviewItem createSection(String sortedKey, List<CleaningRobotTaskViewModel> tasks) {
        TaskOverviewItem item = null;
        List<TaskItem> taskItems = createTaskItems(tasks);
        if (!taskItems.isEmpty()) {
            item = new TaskOverviewItem(context);
            TasksOverviewViewModel viewModel = viewModelSubject.get();
            if (viewModel != null) {
                item.setLabel(viewModel.getSectionTitle(sortedKey));
            }
            item.setTaskItems(taskItems);
        }
        return item;
    }

    private List<TaskItem> createTaskItems(List<CleaningRobotTaskViewModel> tasks) {
        List<TaskItem> taskItems = ListUtils.listOf(new TaskItem[0]);
        for (CleaningRobotTaskViewModel viewModel : tasks) {
            TaskItem taskItem = new TaskItem(context);
            taskItem.setViewModel(viewModel);
            taskItems.add(taskItem);
        }
        return taskItems;
    }

    /**
     * switchOnNext drops the stream of a previous view model as soon as a new non-null one
     * arrives; null models are filtered out and emit nothing.
     */
    private <S> Observable<S> selectFromViewModel(Func1<TasksOverviewViewModel, Observable<S>> selector) {
        return Observable.switchOnNext(viewModelSubject
                .observe()
                .filter(viewModel -> viewModel != null)
                .map(selector));
    }

}
