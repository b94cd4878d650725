/*
 * Maps TeaserPlacement entities to the TEASER_PLACEMENT table through greenDAO, using three text
 * columns and keyed by the PRIMARY_KEY value, which comes from getName. createTable, both
 * bindValues overloads, both readEntity overloads and readKey share one column order, 0 to 2, so
 * they must change together. Joined reads build a cached SELECT that left-joins TEASER on
 * TEASER_PLACEMENT_TEASER_PK. They read the placement's columns first, then the teaser's columns
 * at the next offset, and attach the teaser with setCategory. The joined reads and attachEntity
 * use the DaoSession given to the two-argument constructor.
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
 * DAO for table "TEASER_PLACEMENT".
*/
public class TeaserPlacementDao extends AbstractDao<TeaserPlacement, String> {

    public static final String TABLENAME = "TEASER_PLACEMENT";

    /**
     * Properties of entity TeaserPlacement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column positions in createTable, the readEntity offsets and
         * readKey; statement parameter indexes are these ordinals plus one.
         */
        public final static Property TeaserPlacementTeaserPK = new Property(0, String.class, "teaserPlacementTeaserPK", false, "TEASER_PLACEMENT_TEASER_PK");
        public final static Property PrimaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property Placement = new Property(2, String.class, "placement", false, "PLACEMENT");
    }

    /**
     * Stays null when the one-argument constructor is used; createSelectSql, loadCurrentJoined and
     * attachEntity dereference it, so joined loading needs a session.
     */
    private DaoSession daoSession;

    /**
     * Holds the joined SELECT text, built by createSelectSql on first use and reused after that.
     */
    private String selectSql;

    /**
     * Built lazily under this DAO's monitor in findByTeaserPK; each thread takes its own copy from
     * it.
     */
    private Query<TeaserPlacement> teaserPKQuery;


    public TeaserPlacementDao(DaoConfig config) {
        super(config);
    }
    
    public TeaserPlacementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRIMARY_KEY is the only NOT NULL column; the other two text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TEASER_PLACEMENT\" (" +
                "\"TEASER_PLACEMENT_TEASER_PK\" TEXT," + // 0: teaserPlacementTeaserPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"PLACEMENT\" TEXT);"); // 2: placement
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEASER_PLACEMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TeaserPlacement entity) {
        // Clearing first makes a skipped null field bind as SQL NULL, instead of keeping the
        // previous entity's value in a reused statement.
        stmt.clearBindings();
 
        String teaserPlacementTeaserPK = entity.getCategoryId();
        if (teaserPlacementTeaserPK != null) {
            stmt.bindString(1, teaserPlacementTeaserPK);
        }
 
        // Bound without a null check, matching the NOT NULL primary key column.
        stmt.bindString(2, entity.getName());
 
        String placement = entity.getLocation();
        if (placement != null) {
            stmt.bindString(3, placement);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TeaserPlacement entity) {
        // Uses the same mapping as the DatabaseStatement overload above, for the platform
        // statement type.
        stmt.clearBindings();
 
        String teaserPlacementTeaserPK = entity.getCategoryId();
        if (teaserPlacementTeaserPK != null) {
            stmt.bindString(1, teaserPlacementTeaserPK);
        }
 
        stmt.bindString(2, entity.getName());
 
        String placement = entity.getLocation();
        if (placement != null) {
            stmt.bindString(3, placement);
        }
    }

    @Override
    public String getKey(TeaserPlacement entity) {
        // The key is getName, the value bound to PRIMARY_KEY.
        if(entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TeaserPlacement entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Builds (once) the select statement joining each placement with its teaser. */
    protected String createSelectSql() {
        // Selects this table's columns under alias T, then the teaser columns under T0. The left
        // join keeps placements whose teaser key is null or matches no row. The trailing space
        // lets callers append a clause directly.
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTeaserDao().getAllColumns());
            builder.append(" FROM TEASER_PLACEMENT T");
            builder.append(" LEFT JOIN TEASER T0 ON T.\"TEASER_PLACEMENT_TEASER_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }
    
    public List<TeaserPlacement> loadAllJoinedFromCursor(Cursor cursor) {
        // The count is taken first to size the list and to reserve room in the identity scope.
        final int vCount = cursor.getCount();
        final List<TeaserPlacement> vList = new ArrayList<>(vCount);

        // An empty cursor returns the empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            final IdentityScope<String, TeaserPlacement> vScope = this.identityScope;
            if (vScope != null) {
                // The scope stays locked for the whole batch and is released in the finally block,
                // even if reading a row throws.
                vScope.lock();
                this.identityScope.reserveRoom(vCount);
            }

            try {
                do {
                    // Passes false because this loop already holds the scope lock; loadByKey,
                    // which loads a single row, passes true.
                    final TeaserPlacement vEntry = loadCurrentJoined(cursor, false);
                    vList.add(vEntry);
                } while (cursor.moveToNext());
            } finally {
                final IdentityScope<String, TeaserPlacement> vScopeOnError = this.identityScope;
                if (vScopeOnError != null) {
                    vScopeOnError.unlock();
                }
            }
        }
        return vList;
    }

    /** Reads the placement at the cursor's position together with its joined teaser. */
    protected TeaserPlacement loadCurrentJoined(Cursor cursor, boolean passIdentity) {
        // This table's columns start at index 0. With three of them, vOffset is 3, so the teaser's
        // first column is at cursor index 3.
        final TeaserPlacement entity = loadCurrent(cursor, 0, passIdentity);

        final int vOffset = getAllColumns().length;
        // The teaser DAO reads its row from that offset, and the result is stored through
        // setCategory.
        final Teaser category = loadCurrentOther(daoSession.getTeaserDao(), cursor, vOffset);
        entity.setCategory(category);

        return entity;
    }

    /** Loads the placement with the given key together with its joined teaser. */
    public TeaserPlacement loadByKey(final Long key) {
        // assertSinglePk rejects entities without exactly one primary key column; a null key
        // returns null before any query runs.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        final StringBuilder sqlBuilder = new StringBuilder(createSelectSql());
        sqlBuilder.append("WHERE ");
        // Appends an equality test on T's key column with a placeholder, which is filled from
        // keyArray with the key's decimal text; for key 42 the argument is "42".
        SqlUtils.appendColumnsEqValue(sqlBuilder, "T", getPkColumns());

        final String sql = sqlBuilder.toString();
        final String[] keyArray = {key.toString()};
        final Cursor cursor = db.rawQuery(sql, keyArray);
        try {
            if (cursor.moveToFirst()) {
                // A second matching row makes this throw rather than pick one of them.
                if (!cursor.isLast()) {
                    throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
                }
                return loadCurrentJoined(cursor, true);
            } else {
                return null;
            }
        } finally {
            // Closed on every path, including the exception above.
            cursor.close();
        }
    }
    /** Reads all available rows from the given cursor and returns a list of placements with their teasers. */
    protected List<TeaserPlacement> loadAllJoinedAndCloseCursor(Cursor cursor) {
        try {
            return loadAllJoinedFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TeaserPlacement> queryRawJoined(String where, String... selectionArg) {
        // The where text follows the SELECT's trailing space directly, so it must carry its own
        // WHERE keyword; selectionArg fills its placeholders.
        Cursor cursor = db.rawQuery(createSelectSql() + where, selectionArg);
        return loadAllJoinedAndCloseCursor(cursor);
    }

    /** @inheritdoc */
    @Override
    public TeaserPlacement readEntity(Cursor cursor, int offset) {
        TeaserPlacement vEntity;
        // PRIMARY_KEY at offset+1 is read without a null check because the schema forbids NULL
        // there; the other columns become null when they hold SQL NULL.
        vEntity = new TeaserPlacement(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        return vEntity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TeaserPlacement entity, int offset) {
        entity.setCategoryId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setLocation(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TeaserPlacement entity, long rowId) {
        // The key is the entity's own getName value, so the SQLite rowId is not used.
        return entity.getName();
    }
        
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Index 1 is PRIMARY_KEY, the same value getKey returns.
        return cursor.getString(offset + 1);
    }


    /** Returns the placements that reference the given teaser key. */
    public List<TeaserPlacement> findByTeaserPK(String teaserPK) {
        synchronized (this) {
            if (teaserPKQuery == null) {
                QueryBuilder<TeaserPlacement> queryBuilder = queryBuilder();
                // eq(null) only reserves the placeholder at parameter index 0; setParameter below
                // replaces it on each call.
                queryBuilder.where(Properties.TeaserPlacementTeaserPK.eq(null));
                teaserPKQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not race with other callers of the shared teaserPKQuery.
        Query<TeaserPlacement> query = teaserPKQuery.forCurrentThread();
        query.setParameter(0, teaserPK);
        return query.list();
    }

    @Override
    protected final void attachEntity(TeaserPlacement entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the entity receives this DAO's session.
        entity.attachDaoSession(daoSession);
    }

}
