/*
 * Maps Teaser entities to the TEASER SQLite table through greenDAO's AbstractDao, keyed by the
 * text PRIMARY_KEY column. Writes go through bindValues, which fills statement parameters 1 to 8
 * in column order, and plain reads go through readEntity at a given column offset. The joined read
 * path builds a cached SELECT that left-joins ACCOUNT and TEASER_DATA. loadCurrent then reads the
 * teaser columns first and the account and teaser-data columns after them, so the column order in
 * getSelectSql and loadCurrent must match. The DaoSession from the two-argument constructor
 * supplies the related DAOs and is attached to each entity, so joined reads need that constructor.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "TEASER".
 */
public class TeaserDao extends AbstractDao<Teaser, String> {

    public static final String TABLENAME = "TEASER";
    /**
     * Built once, on the first call to queryByTeaserAccountPK, under a lock on this DAO, then
     * copied per thread before each use.
     */
    private Query<Teaser> teaserAccountPkQuery;
    /**
     * Cached text of the joined SELECT, filled lazily by getSelectSql and reused for every joined
     * query on this instance.
     */
    private String selectSql;
    /**
     * Stays null when the config-only constructor is used; getSelectSql and loadCurrent
     * dereference it.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity Teaser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's index in a cursor row and is one less than
         * its bind position, so primaryKey (2) is read at offset + 2 and bound as parameter 3.
         */
        public final static Property teaserAccountPK = new Property(0, String.class, "teaserAccountPK", false, "TEASER_ACCOUNT_PK");
        public final static Property teaserTeaserDataPK = new Property(1, String.class, "teaserTeaserDataPK", false, "TEASER_TEASER_DATA_PK");
        public final static Property primaryKey = new Property(2, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property lastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
        public final static Property state = new Property(4, String.class, "state", false, "STATE");
        public final static Property start = new Property(5, Long.class, "start", false, "START");
        public final static Property end = new Property(6, Long.class, "end", false, "END");
        public final static Property teaserStyle = new Property(7, String.class, "teaserStyle", false, "TEASER_STYLE");
    }


    public TeaserDao(DaoConfig config) {
        super(config);
    }

    public TeaserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEASER\"";
        db.execSQL(sql);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Property ordinals, the readEntity offsets and the
        // bindValues positions; reordering one without the others shifts every value into the
        // wrong column.
        db.execSQL("CREATE TABLE " + constraint + "\"TEASER\" (" +
                "\"TEASER_ACCOUNT_PK\" TEXT," + // 0: teaserAccountPK
                "\"TEASER_TEASER_DATA_PK\" TEXT," + // 1: teaserTeaserDataPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 2: primaryKey
                "\"LAST_MODIFIED\" INTEGER," + // 3: lastModified
                "\"STATE\" TEXT," + // 4: state
                "\"START\" INTEGER," + // 5: start
                "\"END\" INTEGER," + // 6: end
                "\"TEASER_STYLE\" TEXT);"); // 7: teaserStyle
    }
  
    @Override
    public String getKey(Teaser entity) {
        if (entity != null) {
            // The key is the string that bindValues writes into PRIMARY_KEY, so a null entity
            // gives a null key rather than an exception.
            return entity.getTeaserId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }


    /** Builds the SELECT clause that joins the related account and teaser data rows. */
    protected String getSelectSql() {
        // Only the first call builds the string; DAO and column metadata do not change afterwards,
        // so later calls return the same text.
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
           SqlUtils.appendColumns(builder, "T0", daoSession.getAccountDao().getAllColumns());
            builder.append(',');
           SqlUtils.appendColumns(builder, "T1", daoSession.getTeaserDataDao().getAllColumns());
            builder.append(" FROM TEASER T");
            // LEFT JOIN keeps teasers with no matching account or teaser-data row; the joined
            // columns for such rows come back as NULL.
            builder.append(" LEFT JOIN ACCOUNT T0 ON T.\"TEASER_ACCOUNT_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN TEASER_DATA T1 ON T.\"TEASER_TEASER_DATA_PK\"=T1.\"PRIMARY_KEY\"");
            // The trailing space lets loadByKey and queryWhere append "WHERE ..." directly after
            // the join clause.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }
  
    /**
     * Entities in this DAO have non-null key properties. This method may be used to check if an entity is not yet persisted.
     * Please note: You may need to update or remove this method if you make changes to the keys. 
     * 
     * @throws UnsupportedOperationException always
     */
    @Override
    public boolean hasKey(Teaser entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }    

    /** Reads all rows of a joined query, including the related entities. */
    public List<Teaser> loadAllJoinedFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Teaser> list = new ArrayList<Teaser>(count);
        
        // An empty cursor returns the empty list without locking the identity scope.
        if (cursor.moveToFirst()) {
            IdentityScope<String, Teaser> identityScope = this.identityScope;
            if (identityScope != null) {
                // The lock is held across the whole loop, and reserveRoom sizes the scope for
                // count entries up front; the finally block releases the lock even if reading a
                // row throws.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // false skips per-row locking because the scope is already locked around the
                    // loop; loadByKey passes true since it holds no outer lock.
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

    protected Teaser loadCurrent(Cursor cursor, boolean fetchProperties) {
        Teaser entity = loadCurrent(cursor, 0, fetchProperties);
        // Teaser has 8 columns, so the account columns start at index 8 and the teaser-data
        // columns at 8 plus the account column count, matching the order of the SELECT list.
        int offset = getAllColumns().length;
        entity.setAccount(loadCurrentOther(daoSession.getAccountDao(), cursor, offset));
        offset += daoSession.getAccountDao().getAllColumns().length;
        entity.setSource(loadCurrentOther(daoSession.getTeaserDataDao(), cursor, offset));
        return entity;
    }
  
    /**
     * Returns null for a null key or no matching row and throws when more than one row matches;
     * the key is bound as its decimal string against PRIMARY_KEY.
     */
    public Teaser loadByKey(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrent(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }

    /** Reads all available elements from the given cursor and closes the cursor. */
    protected List<Teaser> loadAllJoinedAndCloseCursor(Cursor cursor) {
        try {
            return loadAllJoinedFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Teaser> queryWhere(String where, String... params) {
        // The clause is appended right after the trailing space, so callers write the WHERE
        // keyword themselves and can refer to the aliases T, T0 and T1; the cursor is closed once
        // read.
        return loadAllJoinedAndCloseCursor(db.rawQuery(getSelectSql() + where, params));
    }

    @Override
    public Teaser readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; the primary key is read without a null check because
        // its column is declared NOT NULL.
        Teaser entity = new Teaser(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // teaserAccountPK
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // teaserTeaserDataPK
            cursor.getString(offset + 2), // primaryKey
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // lastModified
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // state
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // start
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // end
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // teaserStyle
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Teaser entity, int offset) {
        // Fills an existing entity in place, so each column goes through the same setter and
        // getter pair that bindValues uses for that position, e.g. LAST_MODIFIED to displayOrder.
        entity.setAccountId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSourceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTeaserId(cursor.getString(offset + 2));
        entity.setDisplayOrder(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setEndTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Teaser entity, long rowId) {
        // rowId is not used; the key is the string id the entity already carries.
        return entity.getTeaserId();
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Index offset + 2 is PRIMARY_KEY, matching the Property ordinal.
        return cursor.getString(offset + 2);
    }        
    
    @Override
    protected final void bindValues(SQLiteStatement stmt, Teaser entity) {
        // greenDAO reuses prepared statements, so bindings are cleared first; a null field left
        // unbound then becomes SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        String teaserAccountPK = entity.getAccountId();
        if (teaserAccountPK != null) {
            stmt.bindString(1, teaserAccountPK);
        }
 
        String teaserTeaserDataPK = entity.getSourceId();
        if (teaserTeaserDataPK != null) {
            stmt.bindString(2, teaserTeaserDataPK);
        }
        // Bound without a null check, as PRIMARY_KEY is NOT NULL; Android's bindString rejects a
        // null value with an exception.
        stmt.bindString(3, entity.getTeaserId());
 
        Long lastModified = entity.getDisplayOrder();
        if (lastModified != null) {
            stmt.bindLong(4, lastModified);
        }
 
        String state = entity.getTitle();
        if (state != null) {
            stmt.bindString(5, state);
        }
 
        Long start = entity.getStartTime();
        if (start != null) {
            stmt.bindLong(6, start);
        }
 
        Long end = entity.getEndTime();
        if (end != null) {
            stmt.bindLong(7, end);
        }
 
        String teaserStyle = entity.getDescription();
        if (teaserStyle != null) {
            stmt.bindString(8, teaserStyle);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Teaser entity) {
        // Same bindings as the SQLiteStatement version, for greenDAO's Database wrapper; the two
        // must be changed together.
        stmt.clearBindings();
 
        String teaserAccountPK = entity.getAccountId();
        if (teaserAccountPK != null) {
            stmt.bindString(1, teaserAccountPK);
        }
 
        String teaserTeaserDataPK = entity.getSourceId();
        if (teaserTeaserDataPK != null) {
            stmt.bindString(2, teaserTeaserDataPK);
        }
        stmt.bindString(3, entity.getTeaserId());
 
        Long lastModified = entity.getDisplayOrder();
        if (lastModified != null) {
            stmt.bindLong(4, lastModified);
        }
 
        String state = entity.getTitle();
        if (state != null) {
            stmt.bindString(5, state);
        }
 
        Long start = entity.getStartTime();
        if (start != null) {
            stmt.bindLong(6, start);
        }
 
        Long end = entity.getEndTime();
        if (end != null) {
            stmt.bindLong(7, end);
        }
 
        String teaserStyle = entity.getDescription();
        if (teaserStyle != null) {
            stmt.bindString(8, teaserStyle);
        }
    }
    
    @Override
    protected final void attachEntity(Teaser entity) {
        super.attachEntity(entity);
        // Called after the base class has attached the entity, so each loaded or stored Teaser
        // holds this DAO's session.
        entity.attachDaoSession(daoSession);
    }

    /** Internal query to resolve the to-many relationship of Account by its teaserAccountPK. */
    public List<Teaser> queryByTeaserAccountPK(String accountId) {
        // The lock only guards the lazy build; forCurrentThread returns a copy for the calling
        // thread, so setParameter does not change another thread's query.
        synchronized (this) {
            if (teaserAccountPkQuery == null) {
                QueryBuilder<Teaser> queryBuilder = queryBuilder();
                // eq(null) creates parameter slot 0, which setParameter fills with accountId
                // before each run.
                queryBuilder.where(Properties.teaserAccountPK.eq(null));
                teaserAccountPkQuery = queryBuilder.build();
            }
        }
        Query<Teaser> query = teaserAccountPkQuery.forCurrentThread();
        query.setParameter(0, accountId);
        return query.list();
    }

}
