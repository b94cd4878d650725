/*
 * Builds the cleaning robot's task screen. The constructor creates one task overview view model
 * from the module's view model. showControl starts that view model, hands it to the overview
 * widget and binds the footer's plus icon and the panel toggle to view model streams. hideControl
 * shuts it down. The overview widget and the icon are found lazily through the getMainView and
 * getFooterView overrides, so both must have been captured before showControl reaches its binding
 * steps.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewcontroller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotModule;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.adapters.CleaningRobotMcpControlAdapter;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.base.ApplianceViewController;
import com.telvivel.homeconnect.app.AppDao;
import com.telvivel.homeconnect.app.widgets.StickyScrollView;
import com.telvivel.homeconnect.app.widgets.TasksOverview;
import com.telvivel.homeconnect.app.widgets.viewmodels.TaskOverviewViewModel;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CleaningRobotTaskViewController extends ApplianceViewController<CleaningRobotModule, CleaningRobotMcpControlAdapter> {
    private final AppDao dao;
    private final ResourceHelper resourceHelper;
    private final CleaningRobotViewModel viewModel;
    private TaskOverviewViewModel taskOverviewViewModel;
    private TasksOverview tasksOverview;
    private ImageView plusIcon;

    public CleaningRobotTaskViewController(AppDao dao, ResourceHelper resourceHelper, Context context, CleaningRobotModule module, EventBus eventBus) {
        super(context, module, CleaningRobotMcpControlAdapter.class, eventBus);
        this.dao = dao;
        this.resourceHelper = resourceHelper;
        this.viewModel = module.getViewModel();
        initTaskView();
    }

    private void initTaskView() {
        this.taskOverviewViewModel = new TaskOverviewViewModel(dao, resourceHelper, context, viewModel, eventBus);
    }

    @Override
    public void showControl(StickyScrollView scrollView) {
        super.showControl(scrollView);
        // The same view model instance, created once in the constructor, is initialized on every
        // show and shut down in hideControl.
        taskOverviewViewModel.initialize();
        tasksOverview.setViewModel(taskOverviewViewModel);
        initBinding();
    }

    @Override
    public void hideControl() {
        super.hideControl();
        taskOverviewViewModel.shutdown();
    }

    @Override
    protected View getMainView() {
        final View mainView = super.getMainView();
        // The lookup runs only once and is skipped while the base class returns no main view, so
        // later calls reuse the cached widget.
        if (tasksOverview == null && mainView != null) {
            tasksOverview = (TasksOverview) mainView.findViewById(R.id.cleaningrobot_task_view_overview_view);
        }
        return mainView;
    }

    @Override
    protected View getFooterView() {
        final View footerView = super.getFooterView();
        // The icon is cached after the first lookup, so repeated footer requests do not search the
        // view tree again.
        if (plusIcon == null) {
            plusIcon = (ImageView) footerView.findViewById(R.id.cleaningrobot_task_footer_view_plus_icon);
        }
        return footerView;
    }

    @Override
    protected void setMultiControlPanelVisible(boolean visible) {
        super.setMultiControlPanelVisible(visible);
        // Only on phones does the overview give way to the multi control panel: a visible panel
        // hides the overview, and a hidden panel shows it. Tablets leave the overview untouched.
        if (!isTablet) {
            tasksOverview.setVisibility(visible ? View.GONE : View.VISIBLE);
            tasksOverview.requestLayout();
        }
    }

    private void initBinding() {
        binder.bind(taskOverviewViewModel.getAddEnabled(), plusIcon);
        // The icon is fully opaque while adding is allowed and half transparent (0.5) otherwise,
        // with the Android main thread scheduler handling the view update.
        binder.trackOn(taskOverviewViewModel.getAddEnabled().getAlphaSource(), (Action1<Boolean>) b -> plusIcon.setAlpha(b ? 1f : 0.5f), Schedulers.computation(), AndroidSchedulers.mainThread());
        // One panel visibility stream drives both this binding and the next. When the panel is
        // visible, the plus icon is gone and, on phones, the overview is hidden.
        binder.trackOn(viewModel.isMcpVisible(), (Action1<Boolean>) b -> plusIcon.setVisibility(b ? View.GONE : View.VISIBLE), Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.isMcpVisible(), (Action1<Boolean>) this::setMultiControlPanelVisible, Schedulers.computation(), AndroidSchedulers.mainThread());
    }

    @Override
    protected int getFooterViewLayoutResource() {
        return R.layout.cleaningrobot_task_footer_view;
    }

    @Override
    protected int getMainViewLayoutResource() {
        return R.layout.cleaningrobot_task_view;
    }
}
