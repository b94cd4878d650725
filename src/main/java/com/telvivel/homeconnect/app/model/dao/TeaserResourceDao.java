/*
 * Maps TeaserResource entities to the TEASER_RESOURCE table through greenDAO, using five text
 * columns and keyed by PRIMARY_KEY, whose value comes from getType. createTable, both bindValues
 * overloads, both readEntity overloads and readKey share one column order, 0 to 4. Joined reads
 * build a cached SELECT that left-joins TEASER_DATA on TEASER_RESOURCE_TEASER_DATA_PK. Each row is
 * read as the resource's five columns followed by the teaser data columns, and the teaser data is
 * attached with setTeaser. findByTeaserPK reuses one lazily built query with a bound parameter.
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
 * DAO for table "TEASER_RESOURCE".
*/
public class TeaserResourceDao extends AbstractDao<TeaserResource, String> {

    public static final String TABLENAME = "TEASER_RESOURCE";

    /**
     * Properties of entity TeaserResource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 match the createTable column order and the readEntity offsets; statement
         * parameter indexes are these ordinals plus one.
         */
        public final static Property TeaserResourceTeaserDataPK = new Property(0, String.class, "teaserResourceTeaserDataPK", false, "TEASER_RESOURCE_TEASER_DATA_PK");
        public final static Property PrimaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property Kind = new Property(2, String.class, "kind", false, "KIND");
        public final static Property TechnicalType = new Property(3, String.class, "technicalType", false, "TECHNICAL_TYPE");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
    }

    /**
     * Stays null with the one-argument constructor, yet createSelectSql, loadCurrentJoined and
     * attachEntity dereference it, so joined loading needs the two-argument form.
     */
    private DaoSession daoSession;

    /**
     * Holds the joined SELECT text, built on the first createSelectSql call and returned unchanged
     * afterwards.
     */
    private String selectSql;


    public TeaserResourceDao(DaoConfig config) {
        super(config);
    }
    
    public TeaserResourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only PRIMARY_KEY is NOT NULL; the four other text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TEASER_RESOURCE\" (" +
                "\"TEASER_RESOURCE_TEASER_DATA_PK\" TEXT," + // 0: teaserResourceTeaserDataPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"KIND\" TEXT," + // 2: kind
                "\"TECHNICAL_TYPE\" TEXT," + // 3: technicalType
                "\"URL\" TEXT);"); // 4: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEASER_RESOURCE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TeaserResource entity) {
        // Clearing first makes each null field that is skipped below bind as SQL NULL, instead of
        // carrying a value over from an earlier entity in a reused statement.
        stmt.clearBindings();
 
        String teaserResourceTeaserDataPK = entity.getTeaserId();
        if (teaserResourceTeaserDataPK != null) {
            stmt.bindString(1, teaserResourceTeaserDataPK);
        }
 
        // getType fills PRIMARY_KEY without a null check, matching the NOT NULL key column.
        stmt.bindString(2, entity.getType());
 
        // getUrl goes to parameter 3 (KIND), getChecksum to 4 (TECHNICAL_TYPE) and getLanguage to
        // 5 (URL); readEntity reads them back through setUrl, setChecksum and setLanguage at the
        // same positions.
        String kind = entity.getUrl();
        if (kind != null) {
            stmt.bindString(3, kind);
        }
 
        String technicalType = entity.getChecksum();
        if (technicalType != null) {
            stmt.bindString(4, technicalType);
        }
 
        String url = entity.getLanguage();
        if (url != null) {
            stmt.bindString(5, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TeaserResource entity) {
        // Uses the same parameter mapping as the DatabaseStatement overload above, for the
        // platform statement type.
        stmt.clearBindings();
 
        String teaserResourceTeaserDataPK = entity.getTeaserId();
        if (teaserResourceTeaserDataPK != null) {
            stmt.bindString(1, teaserResourceTeaserDataPK);
        }
 
        stmt.bindString(2, entity.getType());
 
        String kind = entity.getUrl();
        if (kind != null) {
            stmt.bindString(3, kind);
        }
 
        String technicalType = entity.getChecksum();
        if (technicalType != null) {
            stmt.bindString(4, technicalType);
        }
 
        String url = entity.getLanguage();
        if (url != null) {
            stmt.bindString(5, url);
        }
    }

    @Override
    public String getKey(TeaserResource entity) {
        // The key is getType, the value bound to PRIMARY_KEY.
        if(entity != null) {
            return entity.getType();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TeaserResource entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Builds (once) the select statement joining each resource with its teaser data. */
    protected String createSelectSql() {
        // Lists this table's columns as T, then the teaser data columns as T0. The left join keeps
        // resources whose teaser data key is null or unmatched. The trailing space lets loadByKey
        // and queryRawJoined append their clause.
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTeaserDataDao().getAllColumns());
            builder.append(" FROM TEASER_RESOURCE T");
            builder.append(" LEFT JOIN TEASER_DATA T0 ON T.\"TEASER_RESOURCE_TEASER_DATA_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }
    
    public List<TeaserResource> loadAllJoinedFromCursor(Cursor cursor) {
        // The count sizes the result list and the identity scope's reservation before any row is
        // read.
        final int vCount = cursor.getCount();
        final List<TeaserResource> vList = new ArrayList<>(vCount);

        // An empty cursor skips the scope entirely and returns an empty list.
        if (cursor.moveToFirst()) {
            final IdentityScope<String, TeaserResource> vScope = this.identityScope;
            if (vScope != null) {
                // Locking once for the batch keeps the scope consistent while rows are added; the
                // finally block unlocks it even when a row fails to load.
                vScope.lock();
                this.identityScope.reserveRoom(vCount);
            }

            try {
                do {
                    // Passes false because the batch already holds the scope lock; loadByKey,
                    // which loads a single row, passes true.
                    final TeaserResource vEntry = loadCurrentJoined(cursor, false);
                    vList.add(vEntry);
                } while (cursor.moveToNext());
            } finally {
                final IdentityScope<String, TeaserResource> vScopeOnError = this.identityScope;
                if (vScopeOnError != null) {
                    vScopeOnError.unlock();
                }
            }
        }
        return vList;
    }

    /** Reads the resource at the cursor's position together with its joined teaser data. */
    protected TeaserResource loadCurrentJoined(Cursor cursor, boolean passIdentity) {
        // This table's five columns start at index 0, so vOffset is 5 and the teaser data's first
        // column is at cursor index 5.
        final TeaserResource entity = loadCurrent(cursor, 0, passIdentity);

        final int vOffset = getAllColumns().length;
        // The teaser data DAO reads its columns from that offset, and the result is stored through
        // setTeaser.
        final TeaserData category = loadCurrentOther(daoSession.getTeaserDataDao(), cursor, vOffset);
        entity.setTeaser(category);

        return entity;
    }

    /** Loads the resource with the given key together with its joined teaser data. */
    public TeaserResource loadByKey(final Long key) {
        // assertSinglePk rejects entities without exactly one key column; a null key returns null
        // without a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        final StringBuilder sqlBuilder = new StringBuilder(createSelectSql());
        sqlBuilder.append("WHERE ");
        // Adds an equality test on T's primary key column whose placeholder takes keyArray's
        // single entry, the key's decimal text; for key 7 the argument is "7".
        SqlUtils.appendColumnsEqValue(sqlBuilder, "T", getPkColumns());

        final String sql = sqlBuilder.toString();
        final String[] keyArray = {key.toString()};
        final Cursor cursor = db.rawQuery(sql, keyArray);
        try {
            if (cursor.moveToFirst()) {
                // A cursor with more than one row throws, reporting the row count.
                if (!cursor.isLast()) {
                    throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
                }
                return loadCurrentJoined(cursor, true);
            } else {
                return null;
            }
        } finally {
            // Runs on every path, so the cursor is closed even after the exception above.
            cursor.close();
        }
    }
    /** Reads all available rows from the given cursor and returns a list of resources with their teaser data. */
    protected List<TeaserResource> loadAllJoinedAndCloseCursor(Cursor cursor) {
        try {
            return loadAllJoinedFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TeaserResource> queryRawJoined(String where, String... selectionArg) {
        // The where text is appended right after the SELECT's trailing space, so it must begin
        // with its own WHERE keyword; its placeholders take selectionArg in order.
        Cursor cursor = db.rawQuery(createSelectSql() + where, selectionArg);
        return loadAllJoinedAndCloseCursor(cursor);
    }

    /** @inheritdoc */
    @Override
    public TeaserResource readEntity(Cursor cursor, int offset) {
        TeaserResource vEntity;
        // Offset+1, PRIMARY_KEY, is read directly because the schema forbids NULL there; every
        // other column maps SQL NULL to null.
        vEntity = new TeaserResource(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        return vEntity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TeaserResource entity, int offset) {
        entity.setTeaserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChecksum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLanguage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TeaserResource entity, long rowId) {
        // The stored key is getType, so the rowId from the insert is not used.
        return entity.getType();
    }
        
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Index 1 is the PRIMARY_KEY column, the same value getKey returns from getType.
        return cursor.getString(offset + 1);
    }


    /** Returns the resources that reference the given teaser data key. */
    public List<TeaserResource> findByTeaserPK(String teaserPK) {
        synchronized (this) {
            if (teaserPKQuery == null) {
                QueryBuilder<TeaserResource> queryBuilder = queryBuilder();
                // eq(null) only creates the placeholder at parameter index 0, filled on each call
                // by setParameter.
                queryBuilder.where(Properties.TeaserResourceTeaserDataPK.eq(null));
                teaserPKQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own instance of the shared query, so concurrent calls can set
        // different parameters.
        Query<TeaserResource> query = teaserPKQuery.forCurrentThread();
        query.setParameter(0, teaserPK);
        return query.list();
    }

    @Override
    protected final void attachEntity(TeaserResource entity) {
        super.attachEntity(entity);
        // The entity receives this DAO's session after the base class attaches it.
        entity.attachDaoSession(daoSession);
    }

    /**
     * Built lazily in findByTeaserPK while synchronized on this DAO; used only through per-thread
     * copies.
     */
    private Query<TeaserResource> teaserPKQuery;

}
