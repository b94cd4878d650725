/*
 * A mutable, Parcelable model for a group of content: display text, images, a URL, tag and
 * category filters, extra SQL filter clauses, nested subgroups and a ContentFilterList query
 * builder. Instances are made with defaults, copied from another group, or rebuilt from a Parcel.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them, so both must
 * change together. The Type constant drives getGeneralType. equals and hashCode cover every field
 * except featured, filterClauses and filterArguments.
 */
package com.telvivel.homeconnect.app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class ContentGroup implements Parcelable {
    private static final TagLogger logger = LoggerKt.getLoggerForClass(ContentGroup.class);

    /**
     * Android calls this to rebuild groups from a Parcel, and the Parcel constructor also passes
     * it to readTypedList to restore the subgroups recursively.
     */
    public static final Creator<ContentGroup> CREATOR = new Creator<ContentGroup>() {
        @Override
        public ContentGroup createFromParcel(Parcel parcel) {
            return new ContentGroup(parcel);
        }

        @Override
        public ContentGroup[] newArray(int size) {
            return new ContentGroup[size];
        }
    };

    public enum ContentGroupGeneralType {UNDEFINED, SERVICE, COOKING}

    /**
     * Only the ordinal is parceled, so reordering or inserting constants changes what
     * already-written parcels decode to.
     */
    public enum Type {
        VIB_RECIPE, BRAND_RECIPE, HC_RECIPE, FAVORITE, GOOD_TO_KNOW, COOKING_TIP, COOKING_SEARCH, COFFEE_TIP, HERB_TIPS, SPICE_TIPS,
        SPECIAL_RECIPE, EXTERNAL_RECIPE, GUIDED_RECIPE, MISC_GROCERY, APPLIANCE_TIPS, APPLIANCE_MANUALS, APPLIANCE_DIAGNOSIS,
        SHOP, WARRANTY, HEALTHY_LIFE, SHOPPING_LIST, ONECOOKBOOK, UNKNOWN
    }

    private String title;
    private String subtitle;
    private URL url;
    private String imageUrl;
    private String description;
    private int imageResId = 0;
    private List<String> categories;
    private List<String> includeTags;
    private List<String> excludeTags;
    /** Extra SQL conditions on the content and their bind arguments, e.g. the terms of a search. */
    private final List<String> filterClauses = new ArrayList<>();
    private final List<String> filterArguments = new ArrayList<>();
    private Type type;
    private List<ContentGroup> subGroups;
    private double weight;
    /**
     * The copy constructor does not copy this field, position, rank, visible or featured, so a
     * copy keeps these initial values.
     */
    private int emptyTextResId = R.string.content_search_none;
    private int position = 0;
    private int rank;
    private boolean visible = true;
    private boolean featured = false;
    /**
     * Fixed at construction. The copy constructor and the Parcel round trip keep it, while the
     * default constructor draws a fresh random one.
     */
    private final UUID uuid;
    @NonNull
    private ContentFilterList queryBuilder;

    /**
     * Turns the string from writeUrl back into a URL, giving null when the string is null, empty
     * or malformed.
     */
    private URL readUrl(Parcel in) {
        String urlString = in.readString();
        URL result = null;

        if (!TextUtils.isEmpty(urlString)) {
            try {
                result = new URL(urlString);
            } catch (MalformedURLException ignored) {
            }
        }

        return result;
    }

    private void writeUrl(Parcel out, URL url) {

        // A null URL is written as a null string, which readUrl maps back to null.
        out.writeString(url != null ? url.toString() : null);
    }

    /**
     * type stays null here, and both writeToParcel and getGeneralType dereference it, so setType
     * must be called before either is used.
     */
    public ContentGroup() {
        uuid = UUID.randomUUID();
        categories = ListUtils.listOf(new String[0]);
        includeTags = ListUtils.listOf(new String[0]);
        excludeTags = ListUtils.listOf(new String[0]);
        subGroups = ListUtils.listOf(new ContentGroup[0]);
        imageResId = R.drawable.recipes_keyvisual_general;
        weight = 1.0;
        emptyTextResId = R.string.content_search_none;
        position = 0;

        // The filter gets the include tags held now as its keywords. setIncludeTags and
        // setExcludeTags later replace the fields but do not pass the new lists to this filter.
        queryBuilder = new ContentFilterList(true);
        queryBuilder.addKeywords(includeTags);
    }

    /**
     * Copy constructor. The lists are copied, the query builder is shared.
     */
    public ContentGroup(@NonNull ContentGroup other) {
        // With a null argument only a fresh uuid is set, and the list fields and queryBuilder are
        // left null.
        if (other != null) {
            if (other.getTitle() != null) {
                title = other.getTitle();
            }
            if (other.getSubtitle() != null) {
                subtitle = other.getSubtitle();
            }
            if (other.getUrl() != null) {
                try {
                    // re-create the URL from its string representation
                    url = new URL(other.getUrl().toString());
                } catch (MalformedURLException e) {
                    // On failure the copy's url is left null.
                    logger.debug("Obtaining URL from String was not successful. %s", e.getMessage());
                }
            }

            if (other.getImageUrl() != null) {
                imageUrl = other.imageUrl;
            }
            if (other.getDescription() != null) {
                description = other.getDescription();
            }
            imageResId = other.getImageResId();
            // Each list is a new shallow copy, so adding or removing entries on the copy leaves
            // the original alone, but the subgroups themselves are shared objects.
            categories = new ArrayList(other.getCategories());
            includeTags = new ArrayList(other.getIncludeTags());
            excludeTags = new ArrayList(other.getExcludeTags());
            subGroups = new ArrayList(other.getSubGroups());
            type = other.getType();
            weight = other.getWeight();
            // Both groups hold the same builder instance, so a change made through either one
            // shows in both.
            queryBuilder = other.getQueryBuilder();
            // The filter lists are final, so their contents are appended rather than the lists
            // being replaced.
            filterClauses.addAll(other.getFilterClauses());
            filterArguments.addAll(other.getFilterArguments());
            uuid = other.uuid;
        } else {
            uuid = UUID.randomUUID();
        }

    }

    /**
     * Reads each value in writeToParcel's order; a mismatch shifts every later read onto the wrong
     * field.
     */
    protected ContentGroup(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        url = readUrl(in);
        imageUrl = in.readString();
        description = in.readString();
        imageResId = in.readInt();
        categories = new ArrayList();
        in.readStringList(categories);
        includeTags = new ArrayList();
        in.readStringList(includeTags);
        excludeTags = new ArrayList();
        in.readStringList(excludeTags);
        // The parceled ordinal indexes values(), so an out-of-range ordinal throws
        // ArrayIndexOutOfBoundsException.
        type = Type.values()[in.readInt()];
        weight = in.readDouble();
        subGroups = new ArrayList();
        in.readTypedList(subGroups, ContentGroup.CREATOR);
        emptyTextResId = in.readInt();
        position = in.readInt();
        rank = in.readInt();
        // The boolean travels as a one-element array, and readBooleanArray needs the destination
        // length to match the parceled length or it throws.
        boolean[] dummy = {visible};
        in.readBooleanArray(dummy);
        visible = dummy[0];
        uuid = UUID.fromString(in.readString());
        queryBuilder = in.readParcelable(ContentFilterList.class.getClassLoader());
        // The final lists are still empty here, so reading into them restores exactly the parceled
        // entries.
        in.readStringList(filterClauses);
        in.readStringList(filterArguments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // featured is not written, so a group read back from a Parcel has featured false.
        dest.writeString(title);
        dest.writeString(subtitle);
        writeUrl(dest, url);
        dest.writeString(imageUrl);
        dest.writeString(description);
        dest.writeInt(imageResId);
        dest.writeStringList(categories);
        dest.writeStringList(includeTags);
        dest.writeStringList(excludeTags);
        // Throws NullPointerException if type was never set.
        dest.writeInt(type.ordinal());
        dest.writeDouble(weight);
        dest.writeTypedList(subGroups);
        dest.writeInt(emptyTextResId);
        dest.writeInt(position);
        dest.writeInt(rank);
        dest.writeBooleanArray(new boolean[]{visible});
        dest.writeString(uuid.toString());
        dest.writeParcelable(queryBuilder, 0);
        dest.writeStringList(filterClauses);
        dest.writeStringList(filterArguments);
    }

    /**
     * Types not listed fall to UNDEFINED. For example COOKING_TIP, COFFEE_TIP, EXTERNAL_RECIPE and
     * UNKNOWN all give UNDEFINED, while APPLIANCE_TIPS gives SERVICE. A null type throws
     * NullPointerException at the switch.
     */
    private static ContentGroupGeneralType toGeneralType(Type type) {
        switch (type) {
            case VIB_RECIPE:
            case BRAND_RECIPE:
            case HC_RECIPE:
            case SPECIAL_RECIPE:
            case GUIDED_RECIPE:
            case FAVORITE:
            case GOOD_TO_KNOW:
            case COOKING_SEARCH:
            case HERB_TIPS:
            case SPICE_TIPS:
            case MISC_GROCERY:
            case HEALTHY_LIFE:
            case SHOPPING_LIST:
            case ONECOOKBOOK:
                return ContentGroupGeneralType.COOKING;
            case APPLIANCE_TIPS:
            case APPLIANCE_MANUALS:
            case APPLIANCE_DIAGNOSIS:
            case SHOP:
            case WARRANTY:
                return ContentGroupGeneralType.SERVICE;
            default:
                return ContentGroupGeneralType.UNDEFINED;
        }
    }

    public boolean hasSubGroups() {
        // False for a null list, which remains after setSubGroups(null) or after copying a null
        // group.
        return this.subGroups != null && !this.subGroups.isEmpty();
    }

    public boolean getVisible() {
        return this.visible;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setIncludeTags(List<String> includeTags) {
        // Keeps the caller's list object itself, so later changes the caller makes to that list
        // show up in this group.
        this.includeTags = includeTags;
    }

    public void setExcludeTags(List<String> excludeTags) {
        this.excludeTags = excludeTags;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setEmptyTextResId(int emptyTextResId) {
        this.emptyTextResId = emptyTextResId;
    }

    public void setQueryBuilder(ContentFilterList queryBuilder) {
        // Throws NullPointerException with the message "queryBuilder" for null, so the builder
        // passed in here is never null.
        Objects.requireNonNull(queryBuilder, "queryBuilder");
        this.queryBuilder = queryBuilder;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSubGroups(List<ContentGroup> subGroups) {
        this.subGroups = subGroups;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * equals asks the other object's canEqual, so a subclass can override this to refuse equality
     * with a plain ContentGroup and keep equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ContentGroup;
    }

    @Override
    public boolean equals(Object o) {
        // Field by field with null-safe checks. featured, filterClauses and filterArguments are
        // not compared, so groups that differ only in those are equal.
        if (o == this) return true;
        if (!(o instanceof ContentGroup)) return false;
        ContentGroup other = (ContentGroup) o;
        if (!other.canEqual(this)) return false;
        if (this.getVisible() != other.getVisible()) return false;
        if (this.getImageResId() != other.getImageResId()) return false;
        if (this.getRank() != other.getRank()) return false;
        // Double.compare counts NaN as equal to itself and 0.0 as different from -0.0, which
        // matches the doubleToLongBits hashing.
        if (Double.compare(this.getWeight(), other.getWeight()) != 0) return false;
        Object this$title = this.getTitle();
        Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !((String) this$title).equals(other$title)) return false;
        Object this$subtitle = this.getSubtitle();
        Object other$subtitle = other.getSubtitle();
        if (this$subtitle == null ? other$subtitle != null : !((String) this$subtitle).equals(other$subtitle)) return false;
        Object this$imageUrl = this.getImageUrl();
        Object other$imageUrl = other.getImageUrl();
        if (this$imageUrl == null ? other$imageUrl != null : !((String) this$imageUrl).equals(other$imageUrl)) return false;
        Object this$description = this.getDescription();
        Object other$description = other.getDescription();
        if (this$description == null ? other$description != null : !((String) this$description).equals(other$description)) return false;
        Object this$url = this.getUrl();
        Object other$url = other.getUrl();
        if (this$url == null ? other$url != null : !((URL) this$url).equals(other$url)) return false;
        Object this$categories = this.getCategories();
        Object other$categories = other.getCategories();
        if (this$categories == null ? other$categories != null : !((List) this$categories).equals(other$categories)) return false;
        if (this.getEmptyTextResId() != other.getEmptyTextResId()) return false;
        if (this.getPosition() != other.getPosition()) return false;
        Object this$type = this.getType();
        Object other$type = other.getType();
        if (this$type == null ? other$type != null : !((Enum) this$type).equals(other$type)) return false;
        Object this$includeTags = this.getIncludeTags();
        Object other$includeTags = other.getIncludeTags();
        if (this$includeTags == null ? other$includeTags != null : !((List) this$includeTags).equals(other$includeTags)) return false;
        Object this$excludeTags = this.getExcludeTags();
        Object other$excludeTags = other.getExcludeTags();
        if (this$excludeTags == null ? other$excludeTags != null : !((List) this$excludeTags).equals(other$excludeTags)) return false;
        Object this$subGroups = this.getSubGroups();
        Object other$subGroups = other.getSubGroups();
        if (this$subGroups == null ? other$subGroups != null : !((List) this$subGroups).equals(other$subGroups)) return false;
        Object this$uuid = this.getUuid();
        Object other$uuid = other.getUuid();
        if (this$uuid == null ? other$uuid != null : !((UUID) this$uuid).equals(other$uuid)) return false;
        Object this$queryBuilder = this.getQueryBuilder();
        Object other$queryBuilder = other.getQueryBuilder();
        return this$queryBuilder == null ? other$queryBuilder == null : this$queryBuilder.equals(other$queryBuilder);
    }

    public String getDescription() {
        return this.description;
    }

    public List<String> getIncludeTags() {
        return this.includeTags;
    }

    public List<String> getExcludeTags() {
        return this.excludeTags;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals so equal groups hash alike, using 43 for nulls and 79 or
        // 97 for the boolean. Every setter except setFeatured changes the hash, so a group should
        // not be mutated while stored in a hash-based collection.
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.getVisible() ? 79 : 97);
        result = result * PRIME + this.getImageResId();
        result = result * PRIME + this.getRank();
        long $weight = Double.doubleToLongBits(this.getWeight());
        // Folds the 64 weight bits into an int by XORing the high half onto the low half. For
        // weight 1.0 the bits are 0x3FF0000000000000, and the low 32 bits of the XOR are
        // 0x3FF00000.
        result = result * PRIME + (int) ($weight >>> 32 ^ $weight);
        Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : ((String) $title).hashCode());
        Object $subtitle = this.getSubtitle();
        result = result * PRIME + ($subtitle == null ? 43 : ((String) $subtitle).hashCode());
        Object $imageUrl = this.getImageUrl();
        result = result * PRIME + ($imageUrl == null ? 43 : ((String) $imageUrl).hashCode());
        Object $description = this.getDescription();
        result = result * PRIME + ($description == null ? 43 : ((String) $description).hashCode());
        Object $url = this.getUrl();
        result = result * PRIME + ($url == null ? 43 : ((URL) $url).hashCode());
        Object $categories = this.getCategories();
        result = result * PRIME + ($categories == null ? 43 : ((List) $categories).hashCode());
        result = result * PRIME + this.getEmptyTextResId();
        result = result * PRIME + this.getPosition();
        Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : ((Enum) $type).hashCode());
        Object $includeTags = this.getIncludeTags();
        result = result * PRIME + ($includeTags == null ? 43 : ((List) $includeTags).hashCode());
        Object $excludeTags = this.getExcludeTags();
        result = result * PRIME + ($excludeTags == null ? 43 : ((List) $excludeTags).hashCode());
        Object $subGroups = this.getSubGroups();
        result = result * PRIME + ($subGroups == null ? 43 : ((List) $subGroups).hashCode());
        Object $uuid = this.getUuid();
        result = result * PRIME + ($uuid == null ? 43 : ((UUID) $uuid).hashCode());
        Object $queryBuilder = this.getQueryBuilder();
        result = result * PRIME + ($queryBuilder == null ? 43 : $queryBuilder.hashCode());
        return result;
    }

    /**
     * Getter for the general type of this group.
     *
     * @return The general type for the given ContentGroup.Type constant
     */
    public ContentGroupGeneralType getGeneralType() {
        // Throws NullPointerException when type is null, because switching on a null enum does.
        return toGeneralType(type);
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public int getImageResId() {
        return this.imageResId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public URL getUrl() {
        return this.url;
    }

    public double getWeight() {
        return this.weight;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getRank() {
        return this.rank;
    }

    public int getPosition() {
        return this.position;
    }

    public int getEmptyTextResId() {
        return this.emptyTextResId;
    }

    public ContentFilterList getQueryBuilder() {
        // Returns the shared instance itself; after the copy constructor runs, the copy and the
        // original return the same object.
        return this.queryBuilder;
    }

    public List<String> getCategories() {
        return this.categories;
    }

    public List<String> getFilterClauses() {
        // Returns the live final list, so entries added through it become part of this group, are
        // parceled and are copied by the copy constructor.
        return filterClauses;
    }

    public List<String> getFilterArguments() {
        return filterArguments;
    }

    public List<ContentGroup> getSubGroups() {
        return this.subGroups;
    }

    public String getTitle() {
        return this.title;
    }

    public Type getType() {
        return this.type;
    }

    public boolean getFeatured() {
        return featured;
    }
}
