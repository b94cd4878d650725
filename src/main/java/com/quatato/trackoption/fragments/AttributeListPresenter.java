/*
 * Prepares a list of attributes for a view and keeps that view in step with the shared attribute
 * selection and a one-time tip. setAttributes passes the array through an exclusion filter chain
 * and then sorts it by name. attach binds the view, gives it this presenter and shows the list.
 * refresh, also run when the view becomes visible, redraws the selection and fires the loaded
 * callback once. setAttributes must run before attach, and attach before refresh or reset, because
 * attributes and listener are null until then.
 */
package com.quatato.trackoption.fragments;

import android.text.TextUtils;

import com.quatato.ServiceLocator;
import com.quatato.android.infrastructure.server.entitys.AttributeData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

class AttributeListPresenter {
    /**
     * Flag stored in the "one_session_params" preferences, so a tip already shown stays shown for
     * later presenter instances.
     */
    private static final String TIP_SHOWN_KEY = "tip_shown";
    private PropositionsRootListFragment.AttributeListView listener;
    AttributeData[] attributes;
    /**
     * Stays true until a refresh sees a non-empty list, so onAttributesLoaded and the tip check
     * run at most once per presenter.
     */
    private boolean pendingLoad = true;
    private boolean tipShown = false;

    AttributeListPresenter() {
        // With no context, tipShown stays false and markTipShown writes nothing, so the tip is
        // offered on the first load.
        if (ServiceLocator.getContext() != null) tipShown = ServiceLocator.getContext().getSharedPreferences("one_session_params", 0).getBoolean(TIP_SHOWN_KEY, false);
    }

    private void markTipShown() {
        if (ServiceLocator.getContext() != null) ServiceLocator.getContext().getSharedPreferences("one_session_params", 0).edit().putBoolean(TIP_SHOWN_KEY, true).apply();
    }

    void selectAttribute(AttributeData selected) {
        com.quatato.trackoption.AttributeSelection.getInstance().select(selected);
    }

    public void refresh() {
        // Clears first, so a selection that is no longer in the list is not left shown.
        listener.clearSelection();

        AttributeData selected = com.quatato.trackoption.AttributeSelection.getInstance().getSelected();
        if (selected != null) {
            // The loop does not break, so showSelection is called once for each attribute whose id
            // equals the selected id.
            for (AttributeData att : attributes) {
                if (att.getId().equals(selected.getId()))
                    listener.showSelection();
            }
        }
        // An empty list leaves pendingLoad true, so a later refresh after non-empty data still
        // fires the load callback.
        if (pendingLoad && attributes.length != 0) {
            pendingLoad = false;
            listener.onAttributesLoaded();
            if (!tipShown) {
                markTipShown();
                listener.showTip();
            }
        }
    }

    public void onVisibilityChanged(boolean visible) {
        if (visible){
            refresh();
        }
    }

    public void reset() {
        listener.clearSelection();
        listener.showNoSelection();
    }

    public void setAttributes(AttributeData[] attributes) {
        AttributeFilterChain.AttributeFilterBuilder builder = new AttributeFilterChain.AttributeFilterBuilder();
        // Any matching criterion drops the attribute: disabled, data type BOOLEAN or NUMERIC, one
        // of the four names, not dynamic, or an empty key API name. For example, an enabled
        // dynamic NUMERIC attribute with a key API name is still dropped by the data type check.
        builder.setEnabled(false)
                .setDataTypes("BOOLEAN", "NUMERIC")
                .setNames("customerKey", "inControlGroup", "creationDate", "recognized")
                .setDynamic(false)
                .setKeyApiNameRequired(true);
        AttributeFilterChain chain = builder.build();
        // Only the local parameter is reassigned here; the field gets the filtered array after
        // sorting.
        attributes = chain.filter(attributes);
        Arrays.sort(attributes, new Comparator<AttributeData>() {
            public int compare(AttributeData a, AttributeData b) {
                // Case-insensitive, so "Age" and "age" compare equal and keep their relative
                // order, because Arrays.sort on objects is stable.
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        this.attributes = attributes;
    }

    public void attach(PropositionsRootListFragment.AttributeListView propositionsRootListView) {
        listener = propositionsRootListView;
        propositionsRootListView.setPresenter(this);
        listener.showAttributes(attributes);
        // Hides the list when filtering left nothing to show.
        if (attributes.length == 0) {
            propositionsRootListView.setListVisible(false);
        } else {
            propositionsRootListView.setListVisible(true);
        }
    }

    static class AttributeFilterChain {
        /**
         * Criteria are checked in insertion order and a check stops at the first match, so order
         * changes only how many checks run, not the result.
         */
        ArrayList<Criterion<AttributeData>> filters = new ArrayList<>();

        // Drops every attribute that matches at least one criterion.
        private AttributeData[] filter(AttributeData[] attributes) {
            ArrayList<AttributeData> ret = new ArrayList<>();

            for (AttributeData attr : attributes) {
                boolean remove = false;

                for (int i = 0; i < filters.size(); i++) {
                    Criterion<AttributeData> f = filters.get(i);
                    if (f.matches(attr)) {
                        remove = true;
                        break;
                    }
                }
                if (!remove)
                    ret.add(attr);
            }

            return ret.toArray(new AttributeData[ret.size()]);
        }

        void addCriterion(Criterion<AttributeData> filter) {
            this.filters.add(filter);
        }

        /**
         * The enabledSet and dynamicSet flags tell "not set" apart from false; names and dataTypes
         * use null for that.
         */
        static class AttributeFilterBuilder {
            String[] names;
            String[] dataTypes;
            boolean enabled;
            boolean dynamic;
            boolean enabledSet = false;
            boolean dynamicSet;
            boolean keyApiNameRequired;

            /**
             * Adds only the criteria that were set, in a fixed order that does not depend on the
             * order of the setter calls.
             */
            AttributeFilterChain build() {
                AttributeFilterChain chain = new AttributeFilterChain();

                if (names != null)
                    chain.addCriterion(new NameFilter(names));
                if (enabledSet)
                    chain.addCriterion(new EnabledFilter(enabled));
                if (dataTypes != null)
                    chain.addCriterion(new DataTypeFilter(dataTypes));
                if (dynamicSet)
                    chain.addCriterion(new DynamicFilter(dynamic));
                if (keyApiNameRequired)
                    chain.addCriterion(new KeyApiNameFilter());

                return chain;

            }

            AttributeFilterBuilder setDynamic(boolean dynamic) {
                dynamicSet = true;
                this.dynamic = dynamic;
                return this;
            }

            AttributeFilterBuilder setDataTypes(String... dataTypes) {
                this.dataTypes = dataTypes;
                return this;
            }

            AttributeFilterBuilder setKeyApiNameRequired(boolean required) {
                this.keyApiNameRequired = required;
                return this;
            }

            AttributeFilterBuilder setEnabled(boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
                return this;
            }

            AttributeFilterBuilder setNames(String... names) {
                this.names = names;
                return this;
            }
        }

        private static class DynamicFilter implements Criterion<AttributeData> {
            boolean expected;

            DynamicFilter(boolean expectDynamic) {
                this.expected = expectDynamic;

            }

            @Override
            public boolean matches(AttributeData entity) {
                // A match means removal, so expected false removes the non-dynamic attributes and
                // keeps the dynamic ones.
                return entity.isDynamic() == expected;
            }
        }

        private static class DataTypeFilter implements Criterion<AttributeData> {
            Set<String> dataTypes;

            DataTypeFilter(String... dataTypes) {
                this.dataTypes = new HashSet<>();
                this.dataTypes.addAll(Arrays.asList(dataTypes));

            }

            @Override
            public boolean matches(AttributeData entity) {
                // Exact, case-sensitive lookup of the data type string.
                return dataTypes.contains(entity.getDataType());
            }
        }

        private static class NameFilter implements Criterion<AttributeData> {
            Set<String> names;

            NameFilter(String... names) {
                this.names = new HashSet<>();
                this.names.addAll(Arrays.asList(names));
            }

            @Override
            public boolean matches(AttributeData entity) {
                // Exact, case-sensitive name lookup.
                return names.contains(entity.getName());
            }
        }

        private static class EnabledFilter implements Criterion<AttributeData> {
            boolean expected;

            EnabledFilter(boolean expectEnabled) {
                expected = expectEnabled;
            }

            @Override
            public boolean matches(AttributeData entity) {
                // With expected false, this removes disabled attributes.
                return entity.isEnabled() == expected;
            }
        }

        private static class KeyApiNameFilter implements Criterion<AttributeData> {

            KeyApiNameFilter() {
            }

            @Override
            public boolean matches(AttributeData entity) {
                // TextUtils.isEmpty is true for null or "", so attributes without a key API name
                // are dropped.
                return TextUtils.isEmpty(entity.getKeyApiName());
            }
        }
    }

    /**
     * Returns true when the filter chain should exclude the entity.
     */
    interface Criterion<T> {
        boolean matches(T entity);
    }
}
