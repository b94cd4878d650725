/*
 * Builds the fixed, alphabetically sorted list of demo screens for the control library, each
 * pairing a display title with the fragment class that shows it. A static initializer fills the
 * shared entries list once, when the class loads, and then sorts it by title with a locale-aware
 * collator. Because of that sort, the order callers see does not depend on the order in which
 * entries are added. Each entry creates a new fragment on request through its class's public
 * no-argument constructor, and returns null instead of throwing when that fails. The catalog
 * itself cannot be instantiated; everything is reached through static members.
 */
package com.telvivel.homeconnect.app.control_library;

import androidx.fragment.app.Fragment;

import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryActionHandlersFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryAlertDialogFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryAlertsFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryApplianceVideoFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryBurnProtectionFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryButtonBarsFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryButtonsFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryChipControlFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryChipTileFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryCircularSliderFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryColorPickerFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryColorSelectorFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryControlDialogFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryDashApplianceSelectionControlFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryEditTextFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryErrorSolutionFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryFeedbackViewFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryFlexSprayViewFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryHintViewFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryHorizontalSliderFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryHorizontalWheelFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryIconCheckBoxFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryLocalNotificationFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryModalViewFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryPickerFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryProgramTileFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryProgressBarViewFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryQuickActionsFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibrarySearAndFilterbarFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibrarySettingsTabBarFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibrarySettingsVariousItemsFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibrarySpinnerFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryStepProcessFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryStoreFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryTabBarFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryTeaserFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryTimePickerFragment;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryZoneViewFragment;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.lang.reflect.Constructor;
import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ControlLibraryCatalog {

    /**
     * Shared by every reader in the package. It starts empty and is filled and then sorted by the
     * static block, so code that reads it after class loading sees the complete sorted list. The
     * sort runs only once, so anything added later elsewhere would sit unsorted at the end.
     */
    protected static final List<ControlEntry> entries = ListUtils.listOf(new ControlEntry[0]);

    /**
     * Private so the catalog is used only through its static members.
     */
    private ControlLibraryCatalog() {
    }

    static {
        // Each title is both the text the list shows and the sort key. The order of these add
        // calls does not matter because the list is sorted right after them. A new demo screen
        // needs one line here, with a title and a fragment class that extends BaseFragment and has
        // a public no-argument constructor.
        entries.add(new ControlEntry<>("Buttons", ControlLibraryButtonsFragment.class));
        entries.add(new ControlEntry<>("Spinner", ControlLibrarySpinnerFragment.class));
        entries.add(new ControlEntry<>("HintViews", ControlLibraryHintViewFragment.class));
        entries.add(new ControlEntry<>("SearchAndFilterBar", ControlLibrarySearAndFilterbarFragment.class));
        entries.add(new ControlEntry<>("ProgressBars", ControlLibraryProgressBarViewFragment.class));
        entries.add(new ControlEntry<>("TimePicker", ControlLibraryTimePickerFragment.class));
        entries.add(new ControlEntry<>("ColorPicker", ControlLibraryColorPickerFragment.class));
        entries.add(new ControlEntry<>("Alerts", ControlLibraryAlertsFragment.class));
        entries.add(new ControlEntry<>("TabBar", ControlLibraryTabBarFragment.class));
        entries.add(new ControlEntry<>("SettingsTabBar", ControlLibrarySettingsTabBarFragment.class));
        entries.add(new ControlEntry<>("Setting Items", ControlLibrarySettingsVariousItemsFragment.class));
        entries.add(new ControlEntry<>("MultipleZonesView", ControlLibraryZoneViewFragment.class));
        entries.add(new ControlEntry<>("Picker", ControlLibraryPickerFragment.class));
        entries.add(new ControlEntry<>("StepProcess", ControlLibraryStepProcessFragment.class));
        entries.add(new ControlEntry<>("CircularSlider", ControlLibraryCircularSliderFragment.class));
        entries.add(new ControlEntry<>("HorizontalSlider", ControlLibraryHorizontalSliderFragment.class));
        entries.add(new ControlEntry<>("EditTextControl", ControlLibraryEditTextFragment.class));
        entries.add(new ControlEntry<>("Horizontal wheel", ControlLibraryHorizontalWheelFragment.class));
        entries.add(new ControlEntry<>("Modal View", ControlLibraryModalViewFragment.class));
        entries.add(new ControlEntry<>("Button Bars", ControlLibraryButtonBarsFragment.class));
        entries.add(new ControlEntry<>("Control Dialog", ControlLibraryControlDialogFragment.class));
        entries.add(new ControlEntry<>("Action Handlers", ControlLibraryActionHandlersFragment.class));
        entries.add(new ControlEntry<>("IconCheckBox", ControlLibraryIconCheckBoxFragment.class));
        entries.add(new ControlEntry<>("ErrorSolutionView", ControlLibraryErrorSolutionFragment.class));
        entries.add(new ControlEntry<>("Dash Appliance Selection Control", ControlLibraryDashApplianceSelectionControlFragment.class));
        entries.add(new ControlEntry<>("Quick Actions", ControlLibraryQuickActionsFragment.class));
        entries.add(new ControlEntry<>("Teasers", ControlLibraryTeaserFragment.class));
        entries.add(new ControlEntry<>("UI Refresh Notifications", ControlLibraryLocalNotificationFragment.class));
        entries.add(new ControlEntry<>("Alert Dialogs", ControlLibraryAlertDialogFragment.class));
        entries.add(new ControlEntry<>("Program Tile", ControlLibraryProgramTileFragment.class));
        entries.add(new ControlEntry<>("Store", ControlLibraryStoreFragment.class));
        entries.add(new ControlEntry<>("Feedback View", ControlLibraryFeedbackViewFragment.class));
        entries.add(new ControlEntry<>("Favorite ColorSelector", ControlLibraryColorSelectorFragment.class));
        entries.add(new ControlEntry<>("Burn Protection Hint View", ControlLibraryBurnProtectionFragment.class));
        entries.add(new ControlEntry<>("Appliance Video Tile", ControlLibraryApplianceVideoFragment.class));
        entries.add(new ControlEntry<>("FlexSpray View", ControlLibraryFlexSprayViewFragment.class));
        entries.add(new ControlEntry<>("Chip Tile", ControlLibraryChipTileFragment.class));
        entries.add(new ControlEntry<>("ChipControl", ControlLibraryChipControlFragment.class));

        // Sorts in place with a comparator that puts null entries first and otherwise compares the
        // lowercased titles. For example, "Alerts" is added eighth but ends up ahead of "Buttons",
        // which was added first, because "alerts" collates before "buttons".
        Collections.sort(entries, (o1, o2) -> {
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null) {
                return -1;
            } else if (o2 == null) {
                return 1;
            } else {
                // Lowercasing both titles keeps capitalization from deciding the order.
                // Collator.getInstance is called on each comparison with the default locale, so
                // the result follows the locale in effect when the static block runs.
                return Collator.getInstance(Locale.getDefault()).compare(o1.title.toLowerCase(), o2.title.toLowerCase());
            }
        });
    }

    /**
     * Pairs a title with a fragment class. The bound on T rejects, at compile time, any class that
     * is not a BaseFragment.
     */
    public static class ControlEntry<T extends BaseFragment> {
        /**
         * One logger shared by all entries, used only to report fragment creation failures.
         */
        private final static TagLogger log = LoggerKt.getLoggerForClass(ControlEntry.class);
        /**
         * Serves as the sort key in the static block.
         */
        public final String title;
        /**
         * Stored as a class rather than an instance, so each createFragment call yields a fresh
         * fragment.
         */
        private final Class<T> fragmentClass;

        public ControlEntry(final String title, final Class<T> fragmentClass) {
            this.title = title;
            this.fragmentClass = fragmentClass;
        }

        /**
         * Looks up the public no-argument constructor by reflection and invokes it, returning a
         * new fragment on every call. Any exception, such as a missing public constructor or a
         * constructor that throws, is logged at debug level and null is returned. Callers must
         * therefore check for null before showing the result.
         */
        public Fragment createFragment() {
            try {
                // getConstructor finds only public constructors, so a fragment whose no-argument
                // constructor is not public fails here with NoSuchMethodException.
                Constructor<T> fragmentConstructor = fragmentClass.getConstructor();

                return fragmentConstructor.newInstance();
            } catch (Exception e) {
                log.debug("Creating fragment for ControlEntry in ControlLibrary failed with error", e);
            }

            return null;
        }
    }
}
