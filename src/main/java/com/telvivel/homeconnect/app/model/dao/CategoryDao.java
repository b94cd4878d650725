/*
 * Maps CategoryEntity objects to rows of the CATEGORY table and back through greenDAO. createTable
 * and dropTable manage the schema, the two bindValues overloads write the entity's three strings
 * into an insert or update statement, and the readEntity methods copy a cursor row back into an
 * entity. The text column PRIMARY_KEY, filled from the entity's name, is the key, so greenDAO
 * identifies, caches and updates rows by name. _queryContent_Nutrients lists the categories of one
 * content id through a query built once and reused.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "CATEGORY". A category row belongs to the content whose id it holds.
 */
public class CategoryDao extends AbstractDao<CategoryEntity, String> {

    public static final String TABLENAME = "CATEGORY";

    /** Properties of entity CategoryEntity; ordinals follow the column order of createTable. */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor column read by readEntity and bind slot 1 in bindValues.
         * Each ordinal n maps to slot n + 1, so reordering these means changing createTable,
         * bindValues and readEntity together.
         */
        public final static Property Name = new Property(0, String.class, "name", true, "PRIMARY_KEY");
        public final static Property IconName = new Property(1, String.class, "iconName", false, "ICON_NAME");
        public final static Property ContentId = new Property(2, String.class, "categoryId", false, "CONTENT_ID");
    }

    private DaoSession daoSession;
    /**
     * Built on the first call of _queryContent_Nutrients, under the lock on this, and kept for the
     * life of the DAO.
     */
    private Query<CategoryEntity> _queryContent_NutrientsQuery;

    public CategoryDao(DaoConfig config) {
        super(config);
    }

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PRIMARY_KEY is NOT NULL. Inserting an entity whose name is null therefore fails with a
        // constraint error, because bindValues leaves that slot unbound and SQLite reads an
        // unbound slot as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL," + // 0: Name
                "\"ICON_NAME\" TEXT," + // 1: IconName
                "\"CONTENT_ID\" TEXT );"); // 2: ContentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CategoryEntity entity) {
        // Statements are reused across entities, and bindings persist until cleared. Without this
        // call, a null field would keep the previous entity's value instead of being written as
        // NULL.
        stmt.clearBindings();
        String v0 = entity.getName();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getIconName();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getCategoryId();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CategoryEntity entity) {
        stmt.clearBindings();
        String v0 = entity.getName();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getIconName();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getCategoryId();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
    }

    @Override
    protected final void attachEntity(CategoryEntity entity) {
        super.attachEntity(entity);
        // Hands daoSession to the entity. With the single-argument constructor, daoSession stays
        // null and the entity receives null.
        entity.attachDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CategoryEntity readEntity(Cursor cursor, int offset) {
        CategoryEntity entity = new CategoryEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CategoryEntity entity, int offset) {
        // offset is where this table's columns start in the cursor. With offset 0 the name is
        // column 0 and the content id is column 2; with offset 3 they are columns 3 and 5.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIconName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategoryId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(CategoryEntity entity, long rowId) {
        // The key is the entity's own name, so the rowId that SQLite returns is not used.
        return entity.getName();
    }

    @Override
    public String getKey(CategoryEntity entity) {
        return entity != null ? entity.getName() : null;
    }

    @Override
    public boolean hasKey(CategoryEntity entity) {
        return entity.getName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The rows whose CONTENT_ID equals the given value. */
    public List<CategoryEntity> _queryContent_Nutrients(String value) {
        synchronized (this) {
            if (_queryContent_NutrientsQuery == null) {
                QueryBuilder<CategoryEntity> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real value is set on each call below.
                queryBuilder.where(Properties.ContentId.eq(null));
                _queryContent_NutrientsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy tied to the calling thread, so setting the parameter
        // here does not disturb the same query running on another thread.
        Query<CategoryEntity> query = _queryContent_NutrientsQuery.forCurrentThread();
        query.setParameter(0, value);
        return query.list();
    }
}
