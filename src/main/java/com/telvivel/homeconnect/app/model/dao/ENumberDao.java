/*
 * Maps ENumber entities to the ENUMBER table: the entity's definition id is stored in CONTENT_PK,
 * its enum name is the text primary key, and its enum value is stored in E_NUMBER. Writes go
 * through the two bindValues overloads and reads through the readEntity overloads, and both use
 * the column order 0, 1, 2. The deep loaders share one cached SELECT that left-joins CONTENT, so
 * each row holds the ENumber columns followed by the CONTENT columns, and loadCurrentDeep splits
 * them by offset. queryByContentPk builds one parameterised query on first use and reuses it on
 * each thread.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ENUMBER".
 */
public class ENumberDao extends AbstractDao<ENumber, String> {

    public static final String TABLENAME = "ENUMBER";

    /**
     * Properties of entity ENumber.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column positions used elsewhere: bindValues uses ordinal plus
         * one, and readEntity uses offset plus ordinal.
         */
        public final static Property ContentPK = new Property(0, String.class, "contentPK", false, "CONTENT_PK");
        public final static Property PrimaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property ENumber = new Property(2, String.class, "eNumber", false, "E_NUMBER");
    }

    /**
     * Only the session-taking constructor sets this field; buildSelect, loadCurrentDeep and
     * attachEntity dereference it.
     */
    private DaoSession daoSession;

    /**
     * Built once under a lock on this DAO by queryByContentPk, then shared.
     */
    private Query<ENumber> entityQuery;
    /**
     * Filled on the first buildSelect call and returned unchanged afterwards.
     */
    private String selectSql;


    public ENumberDao(DaoConfig config) {
        super(config);
    }
    
    public ENumberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Creates the table and then an index on CONTENT_PK, the column that queryByContentPk
        // filters on; with ifNotExists set, both statements carry IF NOT EXISTS.
        db.execSQL("CREATE TABLE " + constraint + "\"ENUMBER\" (" + //
                "\"CONTENT_PK\" TEXT," + // 0: contentPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"E_NUMBER\" TEXT);"); // 2: eNumber
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_ENUMBER_CONTENT_PK ON ENUMBER" +
                " (\"CONTENT_PK\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENUMBER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ENumber entity) {
        // The statement is reused across entities, so clearing first makes each skipped null
        // column bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String contentPK = entity.getDefinitionId();
        if (contentPK != null) {
            stmt.bindString(1, contentPK);
        }
        // The enum name is the NOT NULL primary key, so it is bound with no null check.
        stmt.bindString(2, entity.getEnumName());
 
        String eNumber = entity.getEnumValue();
        if (eNumber != null) {
            stmt.bindString(3, eNumber);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ENumber entity) {
        stmt.clearBindings();
 
        String contentPK = entity.getDefinitionId();
        if (contentPK != null) {
            stmt.bindString(1, contentPK);
        }
        stmt.bindString(2, entity.getEnumName());
 
        String eNumber = entity.getEnumValue();
        if (eNumber != null) {
            stmt.bindString(3, eNumber);
        }
    }

    /**
     * The key is the entity's own enum name, so rowId is ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(ENumber entity, long rowId) {
        // Value key updated, no separate Long rowId available
        return entity.getEnumName();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ENumber entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getEnumName();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String buildSelect() {
        // The cache is filled without synchronisation; concurrent first calls would each build the
        // same string.
        if (selectSql != null) {
            return selectSql;
        }
        StringBuilder builder = new StringBuilder("SELECT ");
        // Column order matters: the three ENUMBER columns under alias T come first, then every
        // CONTENT column under T0, which loadCurrentDeep relies on.
        SqlUtils.appendColumns(builder, "T", getAllColumns());
        builder.append(',');
        SqlUtils.appendColumns(builder, "T0", daoSession.getContentDao().getAllColumns());
        builder.append(" FROM ENUMBER T");
        // With the LEFT JOIN, an ENUMBER row with no matching CONTENT row is still returned, with
        // all T0 columns null.
        builder.append(" LEFT JOIN CONTENT T0 ON T.\"CONTENT_PK\"=T0.\"PRIMARY_KEY\"");
        // The trailing space lets callers append a WHERE clause directly.
        builder.append(' ');
        selectSql = builder.toString();
        return selectSql;
    }

    @Override
    public boolean hasKey(ENumber entity) {
        // Every call ends in UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** Reads all available rows from the given cursor, including the joined CONTENT columns. */
    public List<ENumber> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<ENumber> list = new ArrayList<ENumber>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, which is why each row below is
            // loaded with lock set to false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    protected ENumber loadCurrentDeep(Cursor cursor, boolean lock) {
        // The entity's own columns start at cursor index 0; with three ENUMBER columns, offset is
        // 3, where the CONTENT columns begin.
        ENumber entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // The CONTENT part of the row becomes this entity's definition.
        entity.setDefinition(loadCurrentOther(daoSession.getContentDao(), cursor, offset));

        return entity;    
    }

    /** Loads a single entity by key together with its joined CONTENT row. */
    public ENumber loadDeep(Long id) {
        // Requires exactly one primary-key column.
        assertSinglePk();
        if (id == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(buildSelect());
        builder.append("WHERE ");
        // Appends an equality test on the key column with a placeholder, so the query reads "...
        // WHERE T."PRIMARY_KEY"=?".
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());        

        String sql = builder.toString();
        // The Long id is bound as its decimal string, for example 42 becomes "42".
        String[] idArgs = new String[]{id.toString()};
        Cursor cur = db.rawQuery(sql, idArgs);
        try {
           if (!cur.moveToFirst()) {
              return null;
           }
           // More than one matching row raises IllegalStateException, and the cursor is still
           // closed in the finally block.
           if (!cur.isLast()) {
              throw new IllegalStateException("Expected unique result, but count was " + cur.getCount());
           }
           // Loads with lock true because no outer identity-scope lock is held here.
           return loadCurrentDeep(cur, true);
        } finally {
           cur.close();
        }
    }

    protected List<ENumber> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed even if reading a row throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ENumber> queryDeep(String where, String... selectionArgs) {
        // The where text follows the cached SELECT's trailing space, so it must start with its own
        // clause keyword, for example "WHERE T.E_NUMBER=?".
        Cursor cursor = db.rawQuery(buildSelect() + where, selectionArgs);
        return loadDeepAllAndCloseCursor(cursor);
    }

    /** @inheritdoc */
    @Override
    public ENumber readEntity(Cursor cursor, int offset) {
        // Nullable columns become Java null; column 1, the primary key, is read directly.
        ENumber entity = new ENumber( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contentPK
            cursor.getString(offset + 1), // primaryKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // eNumber
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ENumber entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor call above.
        entity.setDefinitionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEnumName(cursor.getString(offset + 1));
        entity.setEnumValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is at position 1 relative to the offset, matching the PrimaryKey property.
        return cursor.getString(offset + 1);
    }

    /** Queries all entities with the given content key; the query is built once and cached. */
    public List<ENumber> queryByContentPk(String contentPk) {
        // The lock only guards the one-time build, so two threads cannot both create the query.
        synchronized (this) {
            if (entityQuery == null) {
                QueryBuilder<ENumber> queryBuilder = queryBuilder();
                // The null is a placeholder; the real value is set as parameter 0 on each call.
                queryBuilder.where(Properties.ContentPK.eq(null));
                entityQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own query instance, so setting the parameter here does not affect
        // other threads.
        Query<ENumber> query = entityQuery.forCurrentThread();
        query.setParameter(0, contentPk);
        return query.list();
    }

    /** @inheritdoc */
    @Override
    protected final void attachEntity(ENumber entity) {
        super.attachEntity(entity);
        // Gives the entity the session, which is needed for it to reach other DAOs.
        entity.attachDaoSession(daoSession);
    }

}
