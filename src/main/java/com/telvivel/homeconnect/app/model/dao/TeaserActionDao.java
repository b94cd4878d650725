/*
 * Maps TeaserAction entities to the TEASER_ACTION table for greenDAO. The bindValues overloads
 * write the five text fields in column order, the readEntity overloads read them back from a
 * cursor offset, and the text actionKey column serves as the key. findByTeaserPK lazily builds a
 * single query on TEASER_PK and reuses it through per-thread copies. Entities read or stored here
 * receive the session given at construction.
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
 * DAO for table "TEASER_ACTION". An action of a teaser's data.
 */
public class TeaserActionDao extends AbstractDao<TeaserAction, String> {

    public static final String TABLENAME = "TEASER_ACTION";

    /** Properties of entity TeaserAction; ordinals follow the column order of createTable. */
    public static class Properties {
        /**
         * The entity's actionKey is held in the PRIMARY_KEY column.
         */
        public final static Property PrimaryKey = new Property(0, String.class, "actionKey", true, "PRIMARY_KEY");
        /**
         * The entity's sourceId is held in the TEASER_PK column, which findByTeaserPK filters on.
         */
        public final static Property TeaserPk = new Property(1, String.class, "sourceId", false, "TEASER_PK");
        public final static Property Label = new Property(2, String.class, "label", false, "LABEL");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
    }

    /**
     * Null when the one-argument constructor is used, and attachEntity then passes that null on.
     */
    private DaoSession daoSession;
    private Query<TeaserAction> findByTeaserPKQuery;

    public TeaserActionDao(DaoConfig config) {
        super(config);
    }

    public TeaserActionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only PRIMARY_KEY is NOT NULL, and every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TEASER_ACTION\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL," + // 0: PrimaryKey
                "\"TEASER_PK\" TEXT," + // 1: TeaserPk
                "\"LABEL\" TEXT," + // 2: Label
                "\"DESCRIPTION\" TEXT," + // 3: Description
                "\"IMAGE_URL\" TEXT );"); // 4: ImageUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEASER_ACTION\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TeaserAction entity) {
        // The bindings are cleared so that fields that are null in this entity are bound as NULL,
        // rather than keeping values from the statement's last use.
        stmt.clearBindings();
        String v0 = entity.getActionKey();
        if (v0 != null) {
            // Index 1 is ordinal 0, so each bind index is one above the property ordinal.
            stmt.bindString(1, v0);
        }
        String v1 = entity.getSourceId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getLabel();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getDescription();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.getImageUrl();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TeaserAction entity) {
        // Mirrors the DatabaseStatement overload for a raw Android statement. Both follow
        // createTable's column order.
        stmt.clearBindings();
        String v0 = entity.getActionKey();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getSourceId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getLabel();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getDescription();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.getImageUrl();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
    }

    @Override
    protected final void attachEntity(TeaserAction entity) {
        // After the base class has run, the entity is given this DAO's session.
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, which start at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TeaserAction readEntity(Cursor cursor, int offset) {
        TeaserAction entity = new TeaserAction();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TeaserAction entity, int offset) {
        // Each field comes from offset plus its ordinal, and NULL columns become null fields.
        entity.setActionKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSourceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(TeaserAction entity, long rowId) {
        // The key is the actionKey already on the entity, and the SQLite rowId plays no part.
        return entity.getActionKey();
    }

    @Override
    public String getKey(TeaserAction entity) {
        // Returns null for a null entity.
        return entity != null ? entity.getActionKey() : null;
    }

    @Override
    public boolean hasKey(TeaserAction entity) {
        return entity.getActionKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The rows whose TEASER_PK equals the given value. */
    public List<TeaserAction> findByTeaserPK(String value) {
        // Synchronized so that the shared query is built only once. Running it needs no lock.
        synchronized (this) {
            if (findByTeaserPKQuery == null) {
                QueryBuilder<TeaserAction> queryBuilder = queryBuilder();
                // The null stands in for parameter 0, which is set on each call.
                queryBuilder.where(Properties.TeaserPk.eq(null));
                findByTeaserPKQuery = queryBuilder.build();
            }
        }
        // The per-thread copy keeps this call's parameter apart from other threads that use the
        // same query.
        Query<TeaserAction> query = findByTeaserPKQuery.forCurrentThread();
        query.setParameter(0, value);
        return query.list();
    }
}
