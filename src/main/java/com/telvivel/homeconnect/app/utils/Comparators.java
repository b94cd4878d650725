/*
 * Holds Comparator implementations for sorting model, view-model and file lists; the private
 * constructor keeps the holder from being instantiated. LocalizedTitleComparator,
 * AreaPriorityComparator and TimestampComparator take a setting through their constructors, and
 * the rest have no state. Text comparisons mostly lower-case both strings and use a Collator for
 * the default locale, so names follow the user's language rather than raw character codes. Null
 * handling differs: some comparators sort null entries or names first, while others report them as
 * equal.
 */
package com.telvivel.homeconnect.app.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.telvivel.homeconnect.app.model.dao.ApplianceUser;
import com.telvivel.homeconnect.app.model.dao.CameraImage;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceInvitation;
import com.telvivel.homeconnect.app.model.dao.InventoryItem;
import com.telvivel.homeconnect.app.model.dao.NestHomeAppliance;
import com.telvivel.homeconnect.app.model.dao.NestHousehold;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionObjectInfo;
import com.telvivel.homeconnect.app.model.dao.PlaylistEntry;
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.appliances.ApplianceSettingsOverviewViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.Area;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotTaskViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BaseOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CookingCommonZoneViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ProgramInfo;
import com.telvivel.homeconnect.app.notifications.AppNotificationAction;
import com.telvivel.homeconnect.app.services.rest.data.EasyStartMessage;
import com.telvivel.homeconnect.app.services.rest.data.OrderingPartner;
import com.telvivel.homeconnect.app.widgets.category_and_filter.FilterOption;
import com.telvivel.homeconnect.app.widgets.CookingZoneDrawable;
import com.telvivel.homeconnect.app.widgets.mcp.ListItem;
import com.telvivel.homeconnect.app.settings.SettingFilterItem;
import com.telvivel.homeconnect.app.integratedservices.IntegratedServicesViewModel;
import com.telvivel.homeconnect.app.shopping.reorder.ShoppingServicesSettingsItem;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.hcpservice.PairedHomeAppliance;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Objects;

public class Comparators {

    private Comparators() {
    }

    /**
     * A null name sorts before any name, and two null names are equal. Example: partners named b
     * and A compare as a against b under the collator, so A comes first.
     */
    public static class PartnerNameComparator implements Comparator<OrderingPartner> {
        @Override
        public int compare(@NonNull OrderingPartner o1, @NonNull OrderingPartner o2) {
            final String n1 = o1.getName();
            final String n2 = o2.getName();
            if (n1 == null && n2 == null) {
                return 0;
            }
            if (n1 == null) {
                return -1;
            }
            if (n2 == null) {
                return 1;
            }
            Collator coll = Collator.getInstance(Locale.getDefault());
            return coll.compare(n1.toLowerCase(), n2.toLowerCase());
        }
    }

    public static class NotificationOrderComparator implements Comparator<AppNotificationAction> {
        @Override
        public int compare(@NonNull AppNotificationAction action, @NonNull AppNotificationAction other) {
            // Ascending by getOrder; boxing the first value lets Integer.compareTo decide without
            // subtraction.
            return Integer.valueOf(action.getOrder()).compareTo(other.getOrder());
        }
    }

    public static class TitleComparator implements Comparator<BaseOptionViewModel> {
        @Override
        public int compare(BaseOptionViewModel o1, BaseOptionViewModel o2) {
            // A null item or title makes the pair equal rather than moving it to either end.
            if (o1 == null || o2 == null || o2.getTitle() == null || o1.getTitle() == null) {
                return 0;
            }
            Collator coll = Collator.getInstance(Locale.getDefault());
            return coll.compare(o1.getTitle().toLowerCase(), o2.getTitle().toLowerCase());
        }
    }

    public static class OrderComparator implements Comparator<CameraImage> {
        @Override
        public int compare(@NonNull CameraImage o1, @NonNull CameraImage o2) {
            // Older timestamps come first; the explicit branches avoid casting a long difference
            // to int.
            long e1 = o1.getTimestamp();
            long e2 = o2.getTimestamp();
            if (e1 < e2) {
                return -1;
            }
            if (e1 > e2) {
                return 1;
            }
            return 0;
        }
    }

    public static class ScoreComparator implements Comparator<ListItem> {
        @Override
        public int compare(ListItem o1, ListItem o2) {
            // Descending, so the larger position sorts first; positions (5, 2) give -1.
            if (o1.getPosition() > o2.getPosition()) {
                return -1;
            }
            if (o1.getPosition() < o2.getPosition()) {
                return 1;
            }
            return 0;
        }
    }

    public static class CountComparator implements Comparator<Pair<String, Integer>> {
        @Override
        public int compare(@NonNull Pair<String, Integer> o1, @NonNull Pair<String, Integer> o2) {
            // Descending by count, so the most frequent string comes first; both Integer counts
            // are unboxed, so neither may be null.
            if (o1.second > o2.second) {
                return -1;
            }
            if (o1.second < o2.second) {
                return 1;
            }
            return 0;
        }
    }

    public static class FlagComparator implements Comparator<ObjectRecognitionObjectInfo> {

        @Override
        public int compare(ObjectRecognitionObjectInfo o1, ObjectRecognitionObjectInfo o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }
            // Visible objects come before hidden ones. With equal visibility the operands are
            // swapped, so the higher score sorts first.
            if (o1.getVisible() && !o2.getVisible()) {
                return -1;
            } else if (o2.getVisible() && !o1.getVisible()) {
                return 1;
            }
            return o2.getScore().compareTo(o1.getScore());
        }
    }

    public static class ModelTitleComparator implements Comparator<ProgramInfo> {
        @Override
        public int compare(@Nullable ProgramInfo o1, @Nullable ProgramInfo o2) {
            // Null programs, then null titles, sort first; the remaining titles are collated
            // lower-case in the default locale.
            if (o1 == null && o2 == null) {
                return 0;
            }
            if (o1 == null) {
                return -1;
            }
            if (o2 == null) {
                return 1;
            }
            final String t1 = o1.getTitle();
            final String t2 = o2.getTitle();
            if (t1 == null && t2 == null) {
                return 0;
            }
            if (t1 == null) {
                return -1;
            }
            if (t2 == null) {
                return 1;
            }
            Collator coll = Collator.getInstance(Locale.getDefault());
            return coll.compare(t1.toLowerCase(), t2.toLowerCase());
        }
    }

    public static class StringNameComparator implements Comparator<HomeApplianceData> {
        @Override
        public int compare(HomeApplianceData o1, HomeApplianceData o2) {

            // Same null-first rule as PartnerNameComparator, applied to the appliance alias.
            String n1 = o1.getAlias();
            String n2 = o2.getAlias();
            if (n1 == null && n2 == null) {
                return 0;
            }
            if (n1 == null) {
                return -1;
            }
            if (n2 == null) {
                return 1;
            }
            Collator coll = Collator.getInstance(Locale.getDefault());
            return coll.compare(n1.toLowerCase(), n2.toLowerCase());
        }
    }

    public static class ApplianceNameComparator implements Comparator<HomeApplianceController> {
        @Override
        public int compare(HomeApplianceController o1, HomeApplianceController o2) {
            // The alias is read through getHomeApplianceData, so that call must return non-null
            // for both controllers.
            String n1 = o1.getHomeApplianceData().getAlias();
            String n2 = o2.getHomeApplianceData().getAlias();
            if (n1 == null && n2 == null) {
                return 0;
            }
            if (n1 == null) {
                return -1;
            }
            if (n2 == null) {
                return 1;
            }
            Collator coll = Collator.getInstance(Locale.getDefault());
            return coll.compare(n1.toLowerCase(), n2.toLowerCase());
        }
    }

    public static class NestedNameComparator implements Comparator<NestHomeAppliance> {
        @Override
        public int compare(NestHomeAppliance o1, NestHomeAppliance o2) {
            // A missing appliance makes the pair equal; past this check both aliases must be
            // non-null.
            if (o1 == null || o2 == null || o2.getAppliance() == null || o1.getAppliance() == null) {
                return 0;
            }
            Collator coll = Collator.getInstance(Locale.getDefault());
            return coll.compare(o1.getAppliance().getAlias().toLowerCase(), o2.getAppliance().getAlias().toLowerCase());
        }
    }

    public static class NameComparator implements Comparator<NestHousehold> {
        @Override
        public int compare(NestHousehold o1, NestHousehold o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }
            Collator coll = Collator.getInstance(Locale.getDefault());
            // Only null households are treated as equal; each household's name must be non-null.
            return coll.compare(o1.getName().toLowerCase(), o2.getName().toLowerCase());
        }
    }

    public static class RankComparator implements Comparator<Content> {
        @Override
        public int compare(Content o1, Content o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }
            // Equal contents return 0 before the tag and duration rules are applied.
            if (o1.equals(o2)) {
                return 0;
            }
            // Content with tags sorts after content without them; (tagged, untagged) gives 1.
            if (!ListUtils.isNullOrEmpty(o1.getTagNames())
                    && ListUtils.isNullOrEmpty(o2.getTagNames())) {
                return 1;
            }
            if (!ListUtils.isNullOrEmpty(o2.getTagNames())
                    &&
                    ListUtils.isNullOrEmpty(o1.getTagNames())) {
                return -1;
            }
            // The operands are swapped, so among items with the same tag status the longer
            // duration comes first.
            return Double.compare(o2.getDuration(), o1.getDuration());
        }
    }

    public static class ItemNameComparator implements Comparator<Content> {
        @Override
        public int compare(Content o1, Content o2) {
            // Null contents, then null titles, sort first, as in ModelTitleComparator.
            if (o1 == null && o2 == null) {
                return 0;
            }
            if (o1 == null) {
                return -1;
            }
            if (o2 == null) {
                return 1;
            }
            if (o1.getTitle() == null && o2.getTitle() == null) {
                return 0;
            }
            if (o1.getTitle() == null) {
                return -1;
            }
            if (o2.getTitle() == null) {
                return 1;
            }
            Collator coll = Collator.getInstance(Locale.getDefault());
            return coll.compare(o1.getTitle().toLowerCase(), o2.getTitle().toLowerCase());
        }
    }

    public static class EpochComparator implements Comparator<PlaylistEntry> {
        @Override
        public int compare(PlaylistEntry o1, PlaylistEntry o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }
            // Ascending by position; a null entry makes the pair equal.
            return Long.valueOf(o1.getPosition()).compareTo(o2.getPosition());
        }
    }

    public static class ZoneStateComparator implements Comparator<CookingZoneDrawable> {
        /**
         * Lower ranks sort first. A zone with its outline shown ranks 8 in any state, and an
         * enabled ACTIVE zone ranks 5. A disabled NOT_IN_USE zone ranks 2, while an enabled
         * NOT_IN_USE zone reaches the else branch and ranks 3. A disabled zone in any other
         * unlisted state keeps the default of 1.
         */
        private int stateRank(CookingZoneDrawable zone) {
            final boolean disabled = zone.isDisabled();
            final boolean unknown = zone.isOutlineShown();
            final CookingCommonZoneViewModel.State state = zone.getZoneState();
            final boolean off = CookingCommonZoneViewModel.State.OFF == state;
            final boolean notInUse = CookingCommonZoneViewModel.State.NOT_IN_USE == state;
            final boolean active = CookingCommonZoneViewModel.State.ACTIVE == state;
            final boolean residualHeat = CookingCommonZoneViewModel.State.RESIDUAL_HEAT == state;

            int rank = 1;
            if (unknown) {
                rank = 8;
            } else if ((active || off) && disabled) {
                rank = 7;
            } else if (residualHeat && disabled) {
                rank = 6;
            } else if (active || off) {
                rank = 5;
            } else if (residualHeat) {
                rank = 4;
            } else if (disabled) {
                if (notInUse) {
                    rank = 2;
                }
            } else {
                rank = 3;
            }
            return rank;
        }

        @Override
        public int compare(CookingZoneDrawable o1, CookingZoneDrawable o2) {
            // Ranks lie between 1 and 8, so the subtraction cannot overflow and its sign gives the
            // order.
            return stateRank(o1) - stateRank(o2);
        }
    }

    public static class ApplianceGroupComparator implements Comparator<PairedHomeAppliance> {
        @Override
        public int compare(@NonNull PairedHomeAppliance left, @NonNull PairedHomeAppliance right) {
            // Ascending by the numeric value of each appliance's group.
            if (left.getGroup().getValue() < right.getGroup().getValue()) {
                return -1;
            }
            if (left.getGroup().getValue() > right.getGroup().getValue()) {
                return 1;
            }
            return 0;
        }
    }

    public static class TaskStartTimeComparator implements Comparator<CleaningRobotTaskViewModel> {
        @Override
        public int compare(CleaningRobotTaskViewModel o1, CleaningRobotTaskViewModel o2) {
            // Earlier start times come first; a missing task or start time makes the pair equal.
            if (o1 == null || o2 == null || o1.getTaskStartTime() == null || o2.getTaskStartTime() == null) {
                return 0;
            }
            return o1.getTaskStartTime().compareTo(o2.getTaskStartTime());
        }
    }


    public static class LocalizedTitleComparator implements Comparator<FilterOption> {
        /**
         * May be null. In that case compare falls back to String.compareTo, which orders by UTF-16
         * code unit, so uppercase letters come before lowercase ones.
         */
        private final Locale locale;

        public LocalizedTitleComparator(Locale locale) {
            this.locale = locale;
        }

        @Override
        public int compare(FilterOption delegate0, FilterOption delegate1) {
            if (locale != null) {
                // Unlike the other name comparators, the names are not lower-cased here, so the
                // collator's default strength decides how case is handled.
                return Collator.getInstance(locale).compare(delegate0.getName(), delegate1.getName());
            }
            return delegate0.getName().compareTo(delegate1.getName());
        }
    }

    public static class MenuItemComparator implements Comparator<SettingFilterItem> {
        @Override
        public int compare(SettingFilterItem o1, SettingFilterItem o2) {
            // Resulting order: plain items, which compare equal to each other; then appliance
            // settings sorted by alias; then shopping services items; then integrated services
            // items last. For example, (shopping, appliance) gives 1, so the appliance entry comes
            // first.
            if (o1 instanceof IntegratedServicesViewModel && o2 instanceof IntegratedServicesViewModel) {
                return 0;
            }

            if (o1 instanceof IntegratedServicesViewModel) {
                return 1;
            }

            if (o2 instanceof IntegratedServicesViewModel) {
                return -1;
            }

            if (o1 instanceof ShoppingServicesSettingsItem) {
                return 1;
            }

            if (o2 instanceof ShoppingServicesSettingsItem) {
                return -1;
            }

            // Reached only when neither item is an integrated services or shopping item.
            if (o1 instanceof ApplianceSettingsOverviewViewModel || o2 instanceof ApplianceSettingsOverviewViewModel) {
                if (!(o1 instanceof ApplianceSettingsOverviewViewModel)) {
                    return -1;
                }
                if (!(o2 instanceof ApplianceSettingsOverviewViewModel)) {
                    return 1;
                }
                ApplianceSettingsOverviewViewModel appliance1 = (ApplianceSettingsOverviewViewModel) o1;
                ApplianceSettingsOverviewViewModel appliance2 = (ApplianceSettingsOverviewViewModel) o2;
                Collator coll = Collator.getInstance(Locale.getDefault());
                return coll.compare(appliance1.getHomeAppliance().getHomeApplianceAlias().toLowerCase(), appliance2.getHomeAppliance().getHomeApplianceAlias().toLowerCase());
            }

            return 0;

        }
    }

    public static class EasyStartLevelComparator implements Comparator<EasyStartMessage> {

        /**
         * Ranks a message by its level: Error 1, Warning 2, Hint 9,
         * any other level or a missing message 99.
         */
        private int levelRank(EasyStartMessage message) {

            if (null == message) {
                return 99;
            }

            switch (message.getLevel()) {
                case "Error":
                    return 1;
                case "Warning":
                    return 2;
                case "Hint":
                    return 9;
            }
            return 99;
        }

        @Override
        public int compare(EasyStartMessage o1, EasyStartMessage o2) {
            // Ascending rank, so errors come first, then warnings, then hints, then any other
            // level or a null message.
            final int r1 = levelRank(o1);
            final int r2 = levelRank(o2);
            if (r1 < r2) {
                return -1;
            }
            if (r1 > r2) {
                return 1;
            }
            return 0;
        }
    }

    public static class PinnedFirstComparator implements Comparator<ApplianceUser> {

        @Override
        public int compare(@NonNull ApplianceUser o1, @NonNull ApplianceUser o2) {
            // o1's flag is checked first. A super-user o1 returns -1 whatever o2 is; otherwise a
            // super-user o2 returns 1; otherwise the pair is equal.
            if (o1.isSuperUserFlag()) {
                return -1;
            } else if (o2.isSuperUserFlag()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    public static class ItemComparator implements Comparator<InventoryItem> {

        @Override
        public int compare(InventoryItem o1, InventoryItem o2) {

            if (o1 == null || o2 == null) {
                return 0;
            }

            Long expirationDate1 = o1.getExpirationDate();
            Long expirationDate2 = o2.getExpirationDate();

            // When the expiration dates are equal, including both absent, the allocation names
            // decide through a default-locale Collator; a null name makes the pair equal.
            if (ObjectUtils.isEqual(expirationDate1, expirationDate2)) {
                String name1 = o1.getAllocationName();
                String name2 = o2.getAllocationName();
                Collator collator = Collator.getInstance();
                return (name1 == null || name2 == null) ? 0 : collator.compare(name1.toLowerCase(), name2.toLowerCase());
            } else {
                // When the dates differ, a missing date sorts last and earlier dates come first:
                // (100, null) gives -1 and (null, 100) gives 1.
                return expirationDate1 == null ? 1 : expirationDate2 == null ? -1 : expirationDate1.compareTo(expirationDate2);
            }
        }
    }

    public static class FileModifiedComparator implements Comparator<File> {

        @Override
        public int compare(File file, File file2) {
            // Null files sort first; otherwise older last-modified times come first.
            if (file == null && file2 == null) {
                return 0;
            }
            if (file == null) {
                return -1;
            }
            if (file2 == null) {
                return 1;
            }

            Long e1 = file.lastModified();
            Long e2 = file2.lastModified();
            return Long.compare(e1, e2);
        }
    }

    public static class AreaPriorityComparator implements Comparator<Area> {

        /**
         * When false, isPrioritized returns false for every area, so areas are ordered by polygon
         * size alone.
         */
        final boolean markedFirst;

        public AreaPriorityComparator(boolean markedFirst) {
            this.markedFirst = markedFirst;
        }

        @NonNull
        private Boolean isPrioritized(Area area, Boolean markedFirst) {
            // An area is prioritized when markedFirst is set and the area is marked.
            Boolean prioritized = false;
            boolean isRestricted = "ConsumerProducts.CleaningRobot.EnumType.AreaType.Restricted".equals(area.type.get());
            if (markedFirst && isRestricted && area.marked.get()) {
                prioritized = true;
            } else if (area.marked.get() && markedFirst) {
                prioritized = true;
            }
            return prioritized;
        }

        @Override
        public int compare(Area area1, Area area2) {

            // The Boolean comes from autoboxed literals, which are the cached TRUE and FALSE
            // instances, so the == test below compares by value.
            Boolean o1MarkedFirst = isPrioritized(area1, markedFirst);
            Boolean o2MarkedFirst = isPrioritized(area2, markedFirst);

            // Areas of equal priority are ordered by size; equal sizes return 0.
            if (o1MarkedFirst == o2MarkedFirst) {
                if (area1.getPolygonArea() < area2.getPolygonArea()) {
                    return -1;
                } else if (area1.getPolygonArea() > area2.getPolygonArea()) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                // The priorities differ here, so the prioritized area comes first; a marked area
                // against an unmarked one gives -1.
                if (isPrioritized(area1, markedFirst)) {
                    return -1;
                } else {
                    if (isPrioritized(area2, markedFirst)) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
        }
    }

    public static class TimestampComparator implements Comparator<HomeApplianceInvitation> {
        /**
         * True when the no-argument constructor is used; false reverses the order so the newest
         * invitation comes first.
         */
        final boolean ascending;

        public TimestampComparator() {
            this(true);
        }

        public TimestampComparator(boolean ascending) {
            this.ascending = ascending;
        }

        @Override
        public int compare(@NonNull HomeApplianceInvitation o1, @NonNull HomeApplianceInvitation o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }
            // Equal invitations return 0 before their creation dates are read.
            if (Objects.equals(o1, o2)) {
                return 0;
            } else {
                // Negating the Long.compare result flips the order for descending sorts.
                return ascending ?
                        Long.compare(o1.getCreationDate(), o2.getCreationDate()) :
                        -1 * Long.compare(o1.getCreationDate(), o2.getCreationDate());
            }
        }
    }
}
