/*
 * Maps NestFeature entities to the NEST_FEATURE table through greenDAO, keyed by the text
 * PRIMARY_KEY column that holds getFeatureId. bindValues writes the account foreign key, the label
 * and a nullable Boolean stored as INTEGER 1 or 0, and readEntity decodes them at the same
 * offsets. loadByRowId and queryRaw use one cached SELECT that left-joins NEST_ACCOUNT. For each
 * joined row, loadCurrent builds the feature and its NestAccount. findByNestAccountPk runs a
 * lazily built per-thread query on the foreign key, and the join and attachEntity depend on the
 * DaoSession from the two-argument constructor.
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

/**
 * DAO for table "NEST_FEATURE".
 */
public class NestFeatureDao extends AbstractDao<NestFeature, String> {

    public static final String TABLENAME = "NEST_FEATURE";
    /**
     * Holds the joined SELECT once getSelectSql has first built it, then reused for every load.
     */
    private String selectSql;
    /**
     * Supplies NestAccountDao for the join and the session for attachEntity. It is null with the
     * one-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity NestFeature.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property nestAccountPK = new Property(0, String.class, "nestAccountPK", false, "NEST_ACCOUNT_PK");
        public final static Property primaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property key = new Property(2, String.class, "key", false, "KEY");
        /**
         * Declared Boolean but stored in an INTEGER column. bindValues and readEntity convert
         * between the two.
         */
        public final static Property active = new Property(3, Boolean.class, "active", false, "ACTIVE");
    }

    /**
     * Shared template for findByNestAccountPk. It is created once under a lock on this DAO.
     */
    private Query<NestFeature> query;

    public NestFeatureDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public NestFeatureDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // Only PRIMARY_KEY is NOT NULL. ACTIVE is an INTEGER that can be NULL, so the Boolean
        // keeps three states.
        db.execSQL("CREATE TABLE " + constraint + "\"NEST_FEATURE\" (" + //
                "\"NEST_ACCOUNT_PK\" TEXT," + // 0: nestAccountPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"KEY\" TEXT," + // 2: key
                "\"ACTIVE\" INTEGER);"); // 3: active
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEST_FEATURE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NestFeature entity) {
        // Clearing first ensures a null field is written as NULL, not as a value left from a
        // previous binding.
        stmt.clearBindings();
 
        String nestAccountPK = entity.getAccountNestId();
        if (nestAccountPK != null) {
            stmt.bindString(1, nestAccountPK);
        }
        // The feature id fills the NOT NULL primary key and is bound unchecked, so it must be set
        // before writing.
        stmt.bindString(2, entity.getFeatureId());
 
        // KEY is filled from getLabel.
        String key = entity.getLabel();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        Boolean active = entity.getActive();
        if (active != null) {
            // true binds 1 and false binds 0. A null Boolean leaves parameter 4 unbound, so ACTIVE
            // becomes NULL.
            stmt.bindLong(4, active ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NestFeature entity) {
        // Identical to the SQLiteStatement overload. Both paths must write the same four columns.
        stmt.clearBindings();
 
        String nestAccountPK = entity.getAccountNestId();
        if (nestAccountPK != null) {
            stmt.bindString(1, nestAccountPK);
        }
        stmt.bindString(2, entity.getFeatureId());
 
        String key = entity.getLabel();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        Boolean active = entity.getActive();
        if (active != null) {
            stmt.bindLong(4, active ? 1L: 0L);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public String getKey(NestFeature entity) {
        if (entity != null) {
            // The feature id is the key, and a null entity yields null.
            return entity.getFeatureId();
        } else {
            return null;
        }
    }

    /** Builds the SELECT clause joining the nest account table. */
    protected String getSelectSql() {
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The nest account's columns follow this table's four, which sets the offset
            // loadCurrent uses.
            SqlUtils.appendColumns(builder, "T0", daoSession.getNestAccountDao().getAllColumns());
            builder.append(" FROM NEST_FEATURE T");
            // The LEFT JOIN keeps features whose foreign key matches no nest account, and those
            // rows carry NULL for every NEST_ACCOUNT column.
            builder.append(" LEFT JOIN NEST_ACCOUNT T0 ON T.\"NEST_ACCOUNT_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    @Override
    public boolean hasKey(NestFeature entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    protected NestFeature loadCurrent(Cursor cursor, boolean lock) {
        // lock is true from loadByRowId and false from loadAllDeepFromCursor, which already holds
        // the scope lock.
        NestFeature entity = loadCurrent(cursor, 0, lock);
        // With four NEST_FEATURE columns this is 4, so the nest account is read from cursor index
        // 4 onward.
        int offset = getAllColumns().length;
 
        // NestAccount accountToOne
        NestAccount accountToOne = loadCurrentOther(daoSession.getNestAccountDao(), cursor, offset);
        entity.setAccount(accountToOne);
 
        return entity;    
    }

    /** Loads a single entity together with its nest account; returns null if none matches. */
    public NestFeature loadByRowId(Long rowId) {
        // Fails unless the entity has exactly one primary-key property.
        assertSinglePk();
        if (rowId == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        // Uses SQLite's implicit rowid rather than the text primary key.
        builder.append("T.rowid=?");
        String sql = builder.toString();
        String[] keyArray = {rowId.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);
        try {
            // No match returns null, and two or more rows raise an exception that reports the
            // count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrent(cursor, true);
        } finally {
            // The cursor is closed on every exit path.
            cursor.close();
        }
    }

    
    /** Low-level API to read entities from the given {@code Cursor} as a list. */
    public List<NestFeature> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<NestFeature> list = new ArrayList<NestFeature>(count);
        
        // An empty cursor returns an empty list without locking.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock covers the whole loop and is released in finally, even if a row fails.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrent(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor after the list is built or after loading throws.
     */
    protected List<NestFeature> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<NestFeature> queryRaw(String where, String... selectionArg) {
        // where is appended after the trailing space and must be a complete clause using the T
        // alias, for example "WHERE T.ACTIVE=?".
        Cursor cursor = db.rawQuery(getSelectSql() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    @Override
    protected final String updateKeyAfterInsert(NestFeature entity, long rowId) {
        // The feature id already on the entity is its key, so the row id is ignored.
        return entity.getFeatureId();    
    } 

    /** @inheritdoc */
    @Override
    public NestFeature readEntity(Cursor cursor, int offset) {
        // Any non-zero ACTIVE value decodes to true, so 1 and 2 both give true, 0 gives false and
        // NULL gives null.
        NestFeature entity = new NestFeature( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // nestAccountPK
            cursor.getString(offset + 1), // primaryKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // active
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NestFeature entity, int offset) {
        entity.setAccountNestId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFeatureId(cursor.getString(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Refreshes an existing instance with the same decoding and offsets as the constructor
        // form.
        entity.setActive(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the PRIMARY_KEY column at offset + 1.
        return cursor.getString(offset + 1);
    }    
    
    /** @inheritdoc */
    @Override
    protected final void attachEntity(NestFeature entity) {
        super.attachEntity(entity);
        // Runs after the base class has handled the entity, handing the feature this DAO's
        // session.
        entity.attach(daoSession);
    }

    /** Queries the features that belong to the given nest account primary key. */
    public List<NestFeature> findByNestAccountPk(String nestAccountPK) {
        // Only creation of the shared template is synchronized; each call binds its own copy from
        // forCurrentThread(), so concurrent lookups do not share a parameter.
        synchronized (this) {
            if (query == null) {
                QueryBuilder<NestFeature> queryBuilder = queryBuilder();
                // The null is a placeholder replaced on each call via query.setParameter(0, ...).
                queryBuilder.where(Properties.nestAccountPK.eq(null));
                query = queryBuilder.build();
            }
        }
        Query<NestFeature> query = this.query.forCurrentThread();
        query.setParameter(0, nestAccountPK);
        // Returns every feature whose NEST_ACCOUNT_PK equals the bound value. An account with no
        // features gives an empty list.
        return query.list();
    }

}
