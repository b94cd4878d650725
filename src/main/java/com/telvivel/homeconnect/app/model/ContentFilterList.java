/*
 * Wraps the content query builder in a chainable filter API that turns FilterOption choices into
 * builder filters. An included option's keywords go to the category filter, and an excluded
 * option's keywords go to the keyword filters. Each method returns the same instance, and the
 * single-option methods ignore a null option.
 */
package com.telvivel.homeconnect.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvivel.homeconnect.app.widgets.category_and_filter.FilterOption;

import java.util.List;

public class ContentFilterList extends ContentQuery.ContentQueryBuilder {

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor, which hands the data to the
     * superclass.
     */
    public static final Parcelable.Creator<ContentFilterList> CREATOR = new Parcelable.Creator<ContentFilterList>() {

        @Override
        public ContentFilterList createFromParcel(Parcel source) {
            return new ContentFilterList(source);
        }

        @Override
        public ContentFilterList[] newArray(int size) {
            return new ContentFilterList[size];
        }
    };

    public ContentFilterList(boolean constructWithFavorites) {
        super(constructWithFavorites);
    }

    public ContentFilterList(Parcel source) {
        super(source);
    }

    public ContentFilterList includeFilter(FilterOption filterOption) {
        if (filterOption != null) {
            super.addCategoryFilter(filterOption.getKeywords());
        }
        return this;
    }

    public ContentFilterList excludeFilter(FilterOption filterOption) {
        if (filterOption != null) {
            super.addKeywordFilters(filterOption.getKeywords());
        }
        return this;
    }

    /**
     * Adds all exclusions before all inclusions. When both lists are null or empty, nothing is
     * added and the builder is returned unchanged.
     */
    public ContentFilterList applyFilters(List<FilterOption> excludeFilters, List<FilterOption> includeFilters) {
        if ((excludeFilters != null && !excludeFilters.isEmpty()) || (includeFilters != null && !includeFilters.isEmpty())) {
            if (excludeFilters != null) {
                for (FilterOption excludeFilter : excludeFilters) {
                    addKeywordFilters(excludeFilter.getKeywords());
                }
            }

            if (includeFilters != null) {
                for (FilterOption includeFilter : includeFilters) {
                    addCategoryFilter(includeFilter.getKeywords());
                }
            }
        }
        return this;
    }
}
