/*
 * Base for the persisted entities: it tracks a dirty flag and owns two event sources plus an
 * observable cache that subclasses share. Setters can route values through assignTracked to raise
 * the dirty flag, and flushChanges later turns that flag into one event on changes. storeAll
 * writes a batch in one transaction, then has each stored entity store its own children through
 * resolveRelations, so saving cascades down the relation tree before relatedChanges fires.
 */
package com.telvivel.homeconnect.app.model.dao;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.base.ObservableCache;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

import ma.bindings.event.EventSource;

import org.greenrobot.greendao.AbstractDao;

/**
 * Base class for the DAO entities.
 */
public abstract class DaoEntity<T extends DaoEntity> {
    /**
     * Raised by assignTracked or setDirty and cleared only by flushChanges.
     */
    protected boolean dirty = false;

    protected final ObservableCache observableCache = new ObservableCache();
    protected final EventSource<T> changes = EventSource.create();
    protected final EventSource<T> relatedChanges = EventSource.create();

    /** Marks the entity dirty when the value changes and returns the new value. */
    public <S> S assignTracked(@Nullable S oldValue, @Nullable S newValue) {
        // A change means both values are non-null and unequal, or exactly one is null: "a"→"b" and
        // null→"a" set dirty, while null→null and "a"→"a" leave it unchanged; the flag is never
        // cleared here.
        if (oldValue != null && newValue != null && !oldValue.equals(newValue)) {
            dirty = true;
        }
        if (oldValue == null ^ newValue == null) {
            dirty = true;
        }
        return newValue;
    }

    protected <S extends DaoEntity> void storeSingle(AbstractDao<S, ?> dao, S single) {
        storeAll(dao, ListUtils.listOf(single));
    }

    protected <S extends DaoEntity> void storeAll(AbstractDao<S, ?> dao, List<S> list) {
        list = ListUtils.cloneToList(list);
        dao.insertOrReplaceInTx(list);
        for (DaoEntity entity : list) {
            // Each child writes its own subtree before its relatedChanges fires, so listeners see
            // the children already stored.
            entity.resolveRelations();
            entity.relatedChanges.fireWithValue(entity, entity);
        }
    }

    public EventSource<T> getRelatedChanges() {
        return relatedChanges;
    }

    public void notifyChanged() {
        ((EventSource) changes).fireWithValue(this, this);
    }

    public void flushChanges() {
        if (dirty) {
            ((EventSource) changes).fireWithValue(this, this);
        }
        dirty = false;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public EventSource<T> getChanges() {
        return changes;
    }

    public abstract void saveWithRelations();
    protected abstract void resolveRelations();
}
