/*
 * Shows one program or option item of a home appliance at a time. It is reached through an intent
 * built by createIntent, which carries the module UUID, the adapter class and the starting item
 * id. onCreate resolves the appliance and its view model, builds the adapter, and wires up the
 * navigation bar, drawer and buttons; if any of those pieces is missing it finishes at once.
 * onResume hands the adapter's item list to the presenter and binds the presenter's current-item
 * and availability streams back to the views. The screen closes on Done, on a close item, when the
 * shown item turns off, or when another section is selected.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.BaseActivity;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObservableCombiner;
import com.telvivel.homeconnect.app.utils.ViewFeedback;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.main.MainActivity;
import com.telvivel.homeconnect.app.modules.Module;
import com.telvivel.homeconnect.app.modules.ModuleManager;
import com.telvivel.homeconnect.app.modules.homeappliance.adapters.ControlAdapter;
import com.telvivel.homeconnect.app.modules.homeappliance.adapters.ModuleAdapterFactory;
import com.telvivel.homeconnect.app.modules.homeappliance.presentation.HomeApplianceControlPresenter;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.HomeAppliance2;
import com.telvivel.homeconnect.app.demo_mode.DemoMode;
import com.telvivel.homeconnect.app.widgets.buttons.LightButton;
import com.telvivel.homeconnect.app.widgets.PopupMenuItem;
import com.telvivel.homeconnect.app.widgets.PopupMenu;
import com.telvivel.homeconnect.app.widgets.mcp.CloseMcpItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpItem;
import com.telvivel.homeconnect.app.widgets.navigation_menu.NavigationMenu;
import com.telvivel.homeconnect.app.widgets.navigation_menu.NavigationMenuModel;
import com.telvivel.homeconnect.app.widgets.navigationbar.NavigationBar;
import com.telvivel.homeconnect.app.widgets.navigationbar.NavigationBarHelper;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeApplianceControlActivity extends BaseActivity {

    private final static Logger log = LoggerFactory.getLogger(HomeApplianceControlActivity.class);

    /**
     * Extra keys shared by createIntent and onCreate; a key renamed on only one side leaves the
     * matching extra unread.
     */
    static class IntentExtras {
        public static final String MODULE_UUID_EXTRA = "MODULE_UUID";
        public static final String ADAPTER_CLASS_EXTRA = "ADAPTER_CLASS";
        public static final String MCP_ITEM_IDENTIFIER_EXTRA = "MCP_ITEM_IDENTIFIER";
    }

    /**
     * These collaborators are taken from the app-wide Bootstrapper when the activity instance is
     * constructed, before onCreate runs; the presenter receives this activity as its view.
     */
    private final Bootstrapper appContainer = Bootstrapper.getInstance();
    private final ModuleManager moduleRepository = appContainer.getModuleManager();
    private final HomeApplianceControlPresenter presenter = new HomeApplianceControlPresenter(appContainer.getApplianceService(), appContainer.getApplianceRepository(), this);
    private final DemoMode demoModeManager = appContainer.getDemoMode();

    private NavigationBar navigationBar;
    private FrameLayout contentFrame;
    private ImageView previousItemButton;
    private ImageView nextItemButton;
    private LightButton doneButton;
    private NavigationMenu navigationMenu;
    private DrawerLayout drawerLayout;
    private NavigationMenuModel navigationMenuModel;

    /**
     * Set only when onCreate finds a usable appliance; onResume dereferences viewModel, adapter
     * and appliance without null checks.
     */
    private HomeApplianceViewModel viewModel;
    private ControlAdapter adapter;
    private HomeAppliance2<HomeApplianceViewModel> appliance;

    /**
     * Binding for the currently shown item, kept so showMcpItem can release it before showing the
     * next item.
     */
    private Subscription contentSubscription;

    /**
     * The identifier and adapter class travel as Serializable extras and are read back with
     * getSerializableExtra in onCreate; a null initialMcpItemId makes onCreate finish the screen.
     */
    public static Intent createIntent(Context context, HomeAppliance2 appliance, Class<? extends ControlAdapter> adapterClass, String initialMcpItemId) {
        Intent intent = new Intent(context, HomeApplianceControlActivity.class);

        intent.putExtra(IntentExtras.MODULE_UUID_EXTRA, appliance.getIdentifier());
        intent.putExtra(IntentExtras.ADAPTER_CLASS_EXTRA, adapterClass);
        intent.putExtra(IntentExtras.MCP_ITEM_IDENTIFIER_EXTRA, initialMcpItemId);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeappliance_control_activity);

        navigationBar = (NavigationBar) findViewById(R.id.homeappliance_control_activity_navigation_bar);
        contentFrame = (FrameLayout) findViewById(R.id.homeappliance_control_activity_content);
        previousItemButton = (ImageView) findViewById(R.id.homeappliance_control_activity_previous_item_button);
        nextItemButton = (ImageView) findViewById(R.id.homeappliance_control_activity_next_item_button);
        doneButton = (LightButton) findViewById(R.id.homeappliance_control_activity_done_button);
        navigationMenu = (NavigationMenu) findViewById(R.id.homeappliance_control_activity_navigation_menu);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

        UUID moduleUuid = (UUID) getIntent().getSerializableExtra(IntentExtras.MODULE_UUID_EXTRA);
        Class<? extends ControlAdapter> adapterClass = (Class<? extends ControlAdapter>) getIntent().getSerializableExtra(IntentExtras.ADAPTER_CLASS_EXTRA);
        String mcpItemIdentifier = getIntent().getStringExtra(IntentExtras.MCP_ITEM_IDENTIFIER_EXTRA);
        // Stored in the presenter first; the check below reads the value back from there.
        presenter.mcpItemIdentifier.set(mcpItemIdentifier);

        appliance = (HomeAppliance2<HomeApplianceViewModel>) moduleRepository.getModuleById(moduleUuid);

        navigationMenuModel = appContainer.getNavigationMenuModel();
        navigationMenu.model.set(navigationMenuModel);

        // Calling finish() inside onCreate makes Android skip onStart and onResume and go on to
        // onDestroy, so onResume's unguarded uses of adapter, viewModel and appliance are not
        // reached in this branch.
        if (appliance == null || appliance.getViewModel() == null || presenter.mcpItemIdentifier.get() == null) {
            finish();
        }
        else {
            this.viewModel = appliance.getViewModel();
            // The factory receives the class read from the intent, so the caller of createIntent
            // chooses the adapter type.
            adapter = ModuleAdapterFactory.create(adapterClass, this, resourceHelper, viewModel);

            // The demo-mode action is added only while demo mode is active and screenshot mode is
            // off; tapping it opens the exit popup.
            if (DemoMode.isActive() && !isScreenShotModeActive()) {
                View demoModeActionView = NavigationBarHelper.createDemoModeView(this);
                navigationBar.addRightView(demoModeActionView);
                demoModeActionView.setOnClickListener(this::showPopupMenu);
            }

            // Menu icon tinted light1 and given the appliance's region color; tapping it opens the
            // left drawer and gives touch feedback.
            ImageView openMenuView = NavigationBarHelper.createIconView(
                    this, DrawableUtils.tintDrawable(resourceHelper.getDrawableById(R.drawable.menu_small_icon), resourceHelper.getColorDeprecated(R.color.light1)), resourceHelper.getColor(appliance.getRegionColorId()));
            openMenuView.setOnClickListener(view -> {
                drawerLayout.openDrawer(Gravity.LEFT);
                ViewFeedback.performFeedback(view);
            });
            openMenuView.setId(R.id.navigation_bar_open_menu);
            navigationBar.addLeftView(openMenuView);

            // One tinted arrow drawable is set on both step buttons.
            Drawable nextDrawable = DrawableUtils.tintDrawable(resourceHelper.getDrawableById(R.drawable.arrow_white), resourceHelper.getColorDeprecated(R.color.blue3));
            nextItemButton.setImageDrawable(nextDrawable);
            previousItemButton.setImageDrawable(nextDrawable);

            // The step buttons only ask the presenter to move; the visible content changes when
            // presenter.currentItem() emits, as bound in onResume.
            nextItemButton.setOnClickListener(view -> presenter.showNextItem());

            previousItemButton.setOnClickListener(view -> presenter.showPreviousItem());

            doneButton.setOnClickListener(view -> finish());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The presenter is initialised on every resume, ahead of the bindings that read its
        // streams.
        presenter.initialize();

        // The adapter's program and option items, filtered by ListUtils.filterItems, go into
        // presenter.mcpItems; the next, previous and current-item streams bound below come from
        // the presenter that holds this list.
        binder.bindOn(adapter.getProgramAndOptionItems(), list -> presenter.mcpItems.set(ListUtils.filterItems(list)), Schedulers.computation(), AndroidSchedulers.mainThread());

        // A step button is disabled and shown at half opacity when the presenter reports no
        // further item in that direction.
        binder.bindOn(presenter.nextItemAvailable(), enabled -> setViewEnabled(nextItemButton, enabled), Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.bindOn(presenter.previousItemAvailable(), enabled -> setViewEnabled(previousItemButton, enabled), Schedulers.computation(), AndroidSchedulers.mainThread());

        // Every emitted item, including null, goes to showMcpItem, with the main-thread scheduler
        // passed because the callback changes views.
        binder.bindOn(presenter.currentItem(), mcpItem -> this.showMcpItem(mcpItem), Schedulers.computation(), AndroidSchedulers.mainThread());

        // leave the screen as soon as another section gets selected
        binder.track(viewModel.selectedSectionId().observe().skip(1).distinctUntilChanged(), sectionId -> {
            // skip(1) drops the first emitted value. With values A, A, B, the second A already
            // finishes the screen, because distinctUntilChanged has no earlier value to compare
            // the first passed value against.
            finish();
        });

        // The first module in the manager becomes the menu's default; with no modules the default
        // is left unchanged, and this appliance is still marked active.
        final Module module = moduleRepository.getModuleAt(0);
        if (module != null) {
            navigationMenuModel.defaultModuleIdentifier().set(module.getIdentifier());
        }
        navigationMenuModel.setActiveModule(appliance.getIdentifier());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open drawer so the screen does not come back with it open.
        drawerLayout.closeDrawers();
    }

    @Override
    public boolean onNavigateUp() {
        // Opens the main screen focused on this appliance and reports up-navigation as handled;
        // this activity is not finished here.
        startActivity(MainActivity.createIntentForModule(this, appliance));
        return true;
    }

    /**
     * A single-entry menu with id 0; choosing that entry exits demo mode through the shared
     * navigation menu model.
     */
    private void showPopupMenu(View anchorView) {
        PopupMenu menu = new PopupMenu(this, anchorView, resourceHelper);
        menu.addItem(new PopupMenuItem(0, ""));
        menu.setOnItemClickListener((id) -> {
            if (id == 0) {
                appContainer.getNavigationMenuModel().exitDemoMode();
            }
        });
        menu.show();
    }

    private void showMcpItem(final McpItem newMcpItem) {

        // The previous item's binding is dropped first, so that item turning off can no longer
        // finish the screen after a switch; this also happens when the new item is null.
        if (contentSubscription != null) {
            binder.unbind(contentSubscription);
        }

        // A null item leaves the current content and title in place.
        if (newMcpItem != null) {
            if (newMcpItem instanceof CloseMcpItem) {

                // A close item ends the screen instead of being shown.
                finish();

            }
            else {

                // The frame is cleared before adding, so it holds only the new item's view.
                contentFrame.removeAllViews();

                navigationBar.setTitle(newMcpItem.getTitle());
                contentFrame.addView(newMcpItem.getContentView());

                // Finishes the screen once the value combined from the item's enabled and visible
                // streams is false; the subscription is kept so the next swap can release it.
                contentSubscription = binder.bindOn(ObservableCombiner.allTrue(new Observable[]{newMcpItem.enabled(), newMcpItem.visible()}), pair -> {
                    if (!pair) {
                        this.finish();
                    }
                }, Schedulers.computation(), AndroidSchedulers.mainThread());

            }
        }

    }

    private void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        // Half opacity marks a disabled step button.
        view.setAlpha(enabled ? 1f : 0.5f);
    }

}
