/*
 * Maps Brand objects to the BRAND table through greenDAO: a text primary key, a CONTENT_PK
 * reference and a name. bindValues and readEntity share the column order declared in createTable,
 * which also builds an index on CONTENT_PK. Joined reads left-join CONTENT through one cached
 * SELECT and attach the matched content row to each brand. queryByContentPk lists the brands for
 * one content key with a query that is built once and copied for each thread.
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

 * DAO for table "BRAND".
*/
public class BrandDao extends AbstractDao<Brand, String> {

    public static final String TABLENAME = "BRAND";

    /**
     * Properties of entity Brand.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Indexes 0 to 2 give the column order. getAccountPk and setAccountPk, getCode and
         * setCode, and getName and setName map to these three columns in turn.
         */
        public final static Property ContentPk = new Property(0, String.class, "contentPK", false, "CONTENT_PK");
        public final static Property PrimaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property Brand = new Property(2, String.class, "brand", false, "BRAND");
    };

    /**
     * Cached join SQL; null until getSelectSql first runs.
     */
    private String selectSql;

    /**
     * Filled only by the two-argument constructor; the CONTENT join, loadCurrentJoined and
     * attachEntity read it.
     */
    private DaoSession daoSession;

    public BrandDao(DaoConfig config) {
        super(config);
    }

    public BrandDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BRAND\" (" +
                "\"CONTENT_PK\" TEXT," + // 0: contentPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"BRAND\" TEXT);"); // 2: brand
        // The index covers CONTENT_PK lookups such as queryByContentPk's filter and the join
        // condition. It reuses the IF NOT EXISTS prefix, so repeated calls with true succeed.
        db.execSQL("CREATE INDEX " + constraint + "IDX_BRAND_CONTENT_PK ON BRAND" +
                " (\"CONTENT_PK\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BRAND\"";
        // SQLite drops a table's indexes with it, so IDX_BRAND_CONTENT_PK needs no separate drop.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Brand entity) {
        // Clearing makes each skipped null field bind as NULL rather than as a leftover value.
        stmt.clearBindings();
 
        String contentPK = entity.getAccountPk();
        if (contentPK != null) {
            stmt.bindString(1, contentPK);
        }
        // getCode supplies the NOT NULL primary key, so it is bound unconditionally.
        stmt.bindString(2, entity.getCode());
 
        String brand = entity.getName();
        if (brand != null) {
            stmt.bindString(3, brand);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Brand entity) {
        // Same binding as the overload above, for greenDAO's statement wrapper.
        stmt.clearBindings();
 
        String contentPK = entity.getAccountPk();
        if (contentPK != null) {
            stmt.bindString(1, contentPK);
        }
        stmt.bindString(2, entity.getCode());
 
        String brand = entity.getName();
        if (brand != null) {
            stmt.bindString(3, brand);
        }
    }

    @Override
    public String getKey(Brand entity) {
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows refreshing an existing Brand through the three-argument
        // readEntity.
        return true;
    }
    
    /**
     * Cached query: brand columns under alias T, content columns under T0, and a trailing space so
     * a WHERE clause can follow.
     */
    protected String getSelectSql() {
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getContentDao().getAllColumns());
            builder.append(" FROM BRAND T");
            // A LEFT JOIN keeps brands with no matching content row; their T0 columns are NULL.
            builder.append(" LEFT JOIN CONTENT T0 ON T.\"CONTENT_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }
 
    protected Brand loadCurrentJoined(Cursor cursor, boolean lock) {
        Brand entity = loadCurrent(cursor, 0, lock);
        // Brand has three columns, so the content row starts at cursor index 3.
        int offset = getAllColumns().length;
 
        // The joined content entity is handed to the brand through setAccount.
        entity.setAccount(loadCurrentOther(daoSession.getContentDao(), cursor, offset));
 
        return entity;    
    }

    public Brand loadUnique(Long brandPk) {
        assertSinglePk();
        if (brandPk == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        // The Long key is turned into text, for example 5 becomes "5", to match the TEXT primary
        // key.
        String[] selectionArgs = new String[] { brandPk.toString()};

        Cursor cursor = db.rawQuery(sql, selectionArgs);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentJoined(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new Brand objects. */
    public List<Brand> loadAllJoinedFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Brand> list = new ArrayList<Brand>(count);
         
        // An empty cursor yields an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            IdentityScope<String, Brand> identityScope = this.identityScope;
            if (identityScope != null) {
                // One lock covers the whole batch, which is why each row is read with lock=false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
                    list.add(loadCurrentJoined(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocked in finally so a failing row does not leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    protected List<Brand> loadAllJoinedAndCloseCursor(Cursor cursor) {
        try {
            return loadAllJoinedFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Brand> queryRawJoined(String where, String... selectionArgs) {
        // The where text must start with WHERE because it is appended straight after the SELECT;
        // aliases T and T0 are available.
        return loadAllJoinedAndCloseCursor(db.rawQuery(getSelectSql() + where, selectionArgs));
    }

    @Override
    public Brand readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 2 follow createTable's order; offset lets this read a brand out of a wider
        // joined row.
        Brand entity = new Brand( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contentPK
            cursor.getString(offset + 1), // primaryKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // brand
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Brand entity, int offset) {
        entity.setAccountPk(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the second column, so it is read at offset + 1.
        return cursor.getString(offset + 1);
    }    

    @Override
    public boolean hasKey(Brand entity) {
        // Always throws for this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final String updateKeyAfterInsert(Brand entity, long rowId) {
        // rowId is ignored, because the key is the brand's own code and is already set.
        return entity.getCode();
    }

    /** Queries the brands by CONTENT_PK; the query is built once and reused. */
    public List<Brand> queryByContentPk(String pk) {
        // The monitor ensures the shared query is built only once even when first callers race.
        synchronized (this) {
            if (contentQuery == null) {
                QueryBuilder<Brand> queryBuilder = queryBuilder();
                // eq(null) sets up parameter 0, which each call then fills with pk.
                queryBuilder.where(Properties.ContentPk.eq(null));
                contentQuery = queryBuilder.build();
            }
        }
        // A per-thread copy keeps one thread's setParameter from changing another thread's query.
        Query<Brand> query = contentQuery.forCurrentThread();
        query.setParameter(0, pk);
        return query.list();
    }

    @Override
    protected final void attachEntity(Brand entity) {
        super.attachEntity(entity);
        // The base class attaches first; the brand then receives this DAO's session.
        entity.attach(daoSession);
    }

    /**
     * Created lazily inside queryByContentPk under the DAO's monitor.
     */
    private Query<Brand> contentQuery;
}
