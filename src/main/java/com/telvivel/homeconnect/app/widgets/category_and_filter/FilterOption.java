/*
 * A filter choice with a display name and a list of keywords, usable wherever a PopupOption is
 * expected. Equality and hash code use both fields, so lookups by ObjectUtils.isEqual match only
 * options with the same name and keywords. getValue folds the keywords with ListUtils.reduce,
 * putting each non-null keyword in front of the accumulated text with " & " between them and
 * skipping nulls.
 */
package com.telvivel.homeconnect.app.widgets.category_and_filter;

import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.popup.PopupOption;

import java.util.List;

public class FilterOption implements PopupOption {

    private final List<String> keywords;

    private final String name;

    public FilterOption(final String name, final List<String> keywords) {
        this.keywords = keywords;
        this.name = name;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return ListUtils.reduce(keywords, (acc, item) -> item != null ? item + " & " + acc : acc);
    }

    @Override
    public String name() {
        return this.name;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final FilterOption that = (FilterOption) o;

        if (keywords != null ? !keywords.equals(that.keywords) : that.keywords != null) {
            return false;
        }

        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        int result = keywords != null ? keywords.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
