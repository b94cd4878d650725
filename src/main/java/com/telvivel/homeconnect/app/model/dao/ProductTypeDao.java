/*
 * Maps ProductType entities to the PRODUCT_TYPE SQLite table through greenDAO's AbstractDao, keyed
 * by the text PRIMARY_KEY column. The column order in Properties (CONTENT_PK 0, PRIMARY_KEY 1,
 * TYPE 2) is the order that createTable, readEntity, readKey and bindValues all depend on, and
 * each bind index is the property ordinal plus one. Deep loads run getDefaultSelect, which LEFT
 * JOINs the CONTENT table. loadCurrentEntity then splits each row at getAllColumns().length into
 * the ProductType and its Content. queryByContentPK builds its query once and rebinds the
 * parameter on every call.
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
 * DAO for table "PRODUCT_TYPE".
*/
public class ProductTypeDao extends AbstractDao<ProductType, String> {

    public static final String TABLENAME = "PRODUCT_TYPE";

    /**
     * Stays null when the one-argument constructor is used. getDefaultSelect, loadCurrentEntity
     * and attachEntity all use it, so deep loading needs the two-argument constructor.
     */
    private DaoSession daoSession;


    /**
     * Properties of entity ProductType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property contentPK = new Property(0, String.class, "contentPK", false, "CONTENT_PK");
        /**
         * The true flag marks this as the primary key. Its ordinal 1 is why readKey reads offset +
         * 1 and bindValues binds index 2.
         */
        public final static Property primaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property type = new Property(2, String.class, "type", false, "TYPE");
    }

    /**
     * Built lazily inside queryByContentPK under synchronized(this), then shared by all callers;
     * each thread gets its own copy through forCurrentThread.
     */
    private Query<ProductType> contentPKQuery;

    /**
     * Cached join SELECT, built on the first getDefaultSelect call and reused afterwards.
     */
    private String defaultSelect;

    public ProductTypeDao(DaoConfig config) {
        super(config);
    }
    
    public ProductTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both CREATE TABLE and CREATE INDEX, so with ifNotExists true
        // both statements can run again on an existing schema without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only PRIMARY_KEY is NOT NULL, which is why readEntity reads it without an isNull check.
        // The index on CONTENT_PK serves the WHERE CONTENT_PK=? lookup of queryByContentPK.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_TYPE\" (" + //
                "\"CONTENT_PK\" TEXT," + // 0: contentPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"TYPE\" TEXT);"); // 2: type
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_PRODUCT_TYPE_CONTENT_PK ON PRODUCT_TYPE" +
                " (\"CONTENT_PK\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "PRODUCT_TYPE", which does not fail
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_TYPE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ProductType entity) {
        // Returns the value that bindValues writes to PRIMARY_KEY; a null entity gives a null key.
        if(entity != null) {
            return entity.getProductTypeId();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override    
    public boolean hasKey(ProductType entity) {
        // Always throws, so key presence cannot be tested through this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Produces "SELECT T.<own columns>,T0.<Content columns> FROM PRODUCT_TYPE T LEFT JOIN CONTENT
     * T0 ON ...". The LEFT JOIN keeps product types that have no matching content; their T0
     * columns come back null. The method is not synchronized, so concurrent first calls may each
     * build the string, but they build identical strings.
     */
    protected String getDefaultSelect() {
        if (defaultSelect == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getContentDao().getAllColumns());
            builder.append(" FROM PRODUCT_TYPE T");
            builder.append(" LEFT JOIN CONTENT T0 ON T.\"CONTENT_PK\"=T0.\"PRIMARY_KEY\"");
            // The trailing space lets loadUniqueByKey and queryRawList append their WHERE text
            // directly.
            builder.append(' ');
            defaultSelect = builder.toString();
        }
        return defaultSelect;
    }
    
    /**
     * Own columns start at cursor index 0. With three properties the offset is 3, so the Content
     * columns are read from index 3 onward, which matches the column order of getDefaultSelect.
     */
    protected ProductType loadCurrentEntity(Cursor cursor, boolean lock) {
        ProductType entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;
        Content content = loadCurrentOther(daoSession.getContentDao(), cursor, offset);
        entity.setContent(content);

        return entity;    
    }
    
    /**
     * Appends WHERE T."PRIMARY_KEY"=? and binds param.toString(), so 42L is sent as "42". Zero
     * rows return null, more than one row throws with the row count, and exactly one row is loaded
     * with locking. The finally block closes the cursor on every path.
     */
    public ProductType loadUniqueByKey(Long param) {
        assertSinglePk();
        if(param == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(getDefaultSelect());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String query = builder.toString();
        String[] queryString = {param.toString()};
        Cursor cursor = db.rawQuery(query, queryString);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
        	return loadCurrentEntity(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new ProductType objects. */
    public List<ProductType> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<ProductType> list = new ArrayList<>(count);
        
        // An empty cursor skips the loop and the identity scope entirely and returns an empty
        // list.
        if (cursor.moveToFirst()) {
            IdentityScope<String, ProductType> identityScope = this.identityScope;
            if(identityScope != null) {
                // The scope is locked once for the whole loop, which is why loadCurrentEntity gets
                // lock = false. reserveRoom sizes the scope for count entries, and the finally
                // block unlocks it even if a row fails to load.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
                	ProductType entity = loadCurrentEntity(cursor, false);
                	list.add(entity);
                } while (cursor.moveToNext());
            }
            finally {
            	if(identityScope != null) {
                    identityScope.unlock();
                }
            }

        }
        return list;
    }
        
    /**
     * The cursor is closed whether or not reading throws.
     */
    protected List<ProductType> readAllAndClose(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ProductType> queryRawList(String where, String... selectionArg) {
        // The where text is appended verbatim after the join SELECT. It must therefore begin with
        // a keyword such as "WHERE " and name columns through the aliases T and T0. Its ?
        // placeholders take selectionArg in order.
        Cursor cursor = db.rawQuery(getDefaultSelect() + where, selectionArg);
        return readAllAndClose(cursor);
    }



    /** @inheritdoc */
    @Override
    public ProductType readEntity(Cursor cursor, int offset) {
        // Nullable columns map SQL NULL to Java null. The primary key at offset + 1 is read
        // directly.
        ProductType entity = new ProductType( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // contentPK
            cursor.getString(offset + 1), // primaryKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProductType entity, int offset) {
        // Refreshes an existing instance, using the same column positions as the constructor form
        // above.
        entity.setProductTypeKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProductTypeId(cursor.getString(offset + 1));
        entity.setProductTypeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public String readKey ( Cursor cursor, int offset) {
        // offset + 1 is the position of PRIMARY_KEY.
        return cursor.getString(offset + 1);
    }    
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ProductType entity, long rowId) {
        // The key comes from the entity itself, not from SQLite, so rowId is ignored and the
        // stored text key is returned.
        return entity.getProductTypeId();
    }

    /** Queries all entities with the given contentPK. */
    public List<ProductType> queryByContentPK(String contentPK) {
        // Only the one-time build is synchronized. Later calls go straight to forCurrentThread.
        synchronized (this) {
            if (contentPKQuery == null) {
                QueryBuilder<ProductType> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0. setParameter fills it with the real
                // value on each call.
                queryBuilder.where(Properties.contentPK.eq(null));
                contentPKQuery = queryBuilder.build();
            }
        }
        // The per-thread copy keeps setParameter from changing the parameter seen by queries
        // running on other threads.
        Query<ProductType> query = contentPKQuery.forCurrentThread();
        query.setParameter(0, contentPK);
        return query.list();
    }

    @Override
    protected final void attachEntity(ProductType entity) {
        super.attachEntity(entity);
        // Runs after the base class registers the entity and hands it this DAO's session, which is
        // null with the one-argument constructor.
        entity.attachDaoSession(daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductType entity) {
        // The statement is reused across entities. Clearing first means a null field whose bind is
        // skipped is stored as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        String contentPK = entity.getProductTypeKey();
        if (contentPK != null) {
            stmt.bindString(1, contentPK);
        }
    
        // Bound unconditionally: Android's SQLiteStatement.bindString rejects null, so the entity
        // must carry a non-null id.
        stmt.bindString(2, entity.getProductTypeId());
 
        String type = entity.getProductTypeName();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductType entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's Database abstraction. Both overloads
        // must keep the same index layout.
        stmt.clearBindings();
 
        String contentPK = entity.getProductTypeKey();
        if (contentPK != null) {
            stmt.bindString(1, contentPK);
        }
    
        stmt.bindString(2, entity.getProductTypeId());
 
        String type = entity.getProductTypeName();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

}
