/*
 * Stores and loads DemoAccount rows of the DEMO_ACCOUNT table through greenDAO's AbstractDao,
 * keyed by the text column PRIMARY_KEY, which the entity supplies itself rather than the database.
 * bindValues and readEntity map the entity's accessors to parameters and cursor columns by
 * position. getSelectSql joins the table to itself on the "asd" column, and
 * loadCurrentWithRelations stores the joined row as the entity's parent. The join paths and
 * attachEntity depend on daoSession, which only the two-argument constructor sets.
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
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/** 
 * DAO for table "DEMO_ACCOUNT".
*/
public class DemoAccountDao extends AbstractDao<DemoAccount, String> {

    public static final String TABLENAME = "DEMO_ACCOUNT";

    /**
     * Properties of entity DemoAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals are positions in getAllColumns. bindValues uses ordinal plus one as the
         * parameter index, and readEntity uses offset plus the ordinal.
         */
        public final static Property primaryKey = new Property(0, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        public final static Property accountName = new Property(2, String.class, "accountName", false, "ACCOUNT_NAME");
        public final static Property authToken = new Property(3, String.class, "authToken", false, "AUTH_TOKEN");
        public final static Property downloaded = new Property(4, Boolean.class, "downloaded", false, "DOWNLOADED");
        public final static Property hcaBackend = new Property(5, String.class, "HCABackend", false, "HCABACKEND");
        /**
         * This maps ordinal 6 to the column "asd", which getSelectSql joins on.
         */
        public final static Property extraField = new Property(6, String.class, "delete", false, "asd");
    }

    /**
     * This is null when the one-argument constructor is used, yet getSelectSql,
     * loadCurrentWithRelations and attachEntity dereference it.
     */
    private DaoSession daoSession;

    private String selectSql;

    public DemoAccountDao(DaoConfig config) {
        super(config);
    }
    
    public DemoAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRIMARY_KEY is TEXT PRIMARY KEY NOT NULL, so the key must come from the entity. The
        // Boolean "downloaded" value is stored in an INTEGER column.
        db.execSQL("CREATE TABLE " + constraint + "\"DEMO_ACCOUNT\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: primaryKey
                "\"IDENTIFIER\" TEXT," + // 1: identifier
                "\"ACCOUNT_NAME\" TEXT," + // 2: accountName
                "\"AUTH_TOKEN\" TEXT," + // 3: authToken
                "\"DOWNLOADED\" INTEGER," + // 4: downloaded
                "\"HCABACKEND\" TEXT," + // 5: hcaBackend
                "\"asd\" TEXT);"); // 6: delete
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEMO_ACCOUNT\"");
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(DemoAccount entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getDemoAccountId();
        } else {
            return null;
        }
    }

    /** Builds the select statement that joins the referenced demo account row. */
    protected String getSelectSql() {
        // The SQL is built once, because the joined column list comes from the session's DAO. The
        // trailing space lets callers append "WHERE ..." directly.
        if(selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getDemoAccountDao().getAllColumns());
            builder.append(" FROM DEMO_ACCOUNT T");
            // The alias T0 is this same table, matched where T's "asd" value equals another row's
            // PRIMARY_KEY. When nothing matches, the LEFT JOIN still returns T with NULL T0
            // columns.
            builder.append(" LEFT JOIN DEMO_ACCOUNT T0 ON T.\"asd\"=T0.\"PRIMARY_KEY\"");
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DemoAccount entity) {
        // This throws for every entity, so it cannot be used to test whether a key is set.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Reads all rows of the cursor together with their joined related entities. */
    public List<DemoAccount> loadAllWithRelationsFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<DemoAccount> list = new ArrayList<DemoAccount>(count);
        
        // An empty cursor produces an empty list and never touches the identity scope.
        if (cursor.moveToFirst()) {
            // The scope lock is held across all rows and released in finally, which is why each
            // row is loaded with false.
            if (identityScope != null) { identityScope.lock(); identityScope.reserveRoom(count); }
            try {
                do {
                    list.add(loadCurrentWithRelations(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) { identityScope.unlock(); }
            }
        }
        return list;
    }
    
    /** Reads the current row and the joined demo account. */
    protected DemoAccount loadCurrentWithRelations(Cursor cursor, boolean fillScope) {
        DemoAccount entity = loadCurrent(cursor, 0, fillScope);

        // The row's own columns come first, so the parent starts at getAllColumns().length. For
        // example, 7 own columns at 0 to 6 put the parent's columns at 7 to 13.
        int offset = getAllColumns().length;
        DemoAccount parent = loadCurrentOther(daoSession.getDemoAccountDao(), cursor, offset);
        entity.setParent(parent);

        return entity;    
    }
    
    /**
     * Loads a unique DemoAccount by the given ID, if available. Otherwise, returns null.
     */
    public DemoAccount loadUniqueById(Long id) {
        assertSinglePk();
        
        if (id == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        // The Long id is turned into its decimal string, for example 42 becomes "42", and compared
        // with the text PRIMARY_KEY through the placeholder.
        String[] keyArray = new String[] { id.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        try {
            // No match returns null, and a second matching row raises IllegalStateException. The
            // cursor is closed in finally either way.
            if (!cursor.moveToFirst()) {
                return null;
            }
            if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentWithRelations(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /**
     * The cursor is closed whether reading succeeds or throws.
     */
    protected List<DemoAccount> loadAllWithRelationsAndCloseCursor(Cursor cursor) {
        try {
            return loadAllWithRelationsFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<DemoAccount> queryWithRelations(String where, String... selectionArgs) {
        // The caller's text follows the SELECT's trailing space, may use the aliases T and T0, and
        // has its placeholders filled from selectionArgs.
        return loadAllWithRelationsAndCloseCursor(db.rawQuery(getSelectSql() + where, selectionArgs));
    }

    /** Reads a row from Cursor, using the default mapping from getAllColumns*/
    @Override
    public DemoAccount readEntity(Cursor cursor, int offset) {
        // The primary key is read without an isNull check because its column is NOT NULL. The
        // INTEGER flag maps 0 to false, any other value to true, and NULL to null.
        DemoAccount entity = new DemoAccount( //
            cursor.getString(offset + 0), // primaryKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accountName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // authToken
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // downloaded
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // hcaBackend
        );
        return entity;
    }

    /** Reads a row from Cursor, using the default mapping from getAllColumns */
    @Override
    public void readEntity(Cursor cursor, DemoAccount entity, int offset) {
        // This fills an existing instance using the same column positions as the constructor call
        // above.
        entity.setDemoAccountId(cursor.getString(offset + 0));
        entity.setDisplayName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRegion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVerified(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, read at offset + 0.
        return cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DemoAccount entity, long rowId) {
        // rowId is ignored because the key is the text value the entity already holds. That value
        // is returned as the key.
        return entity.getDemoAccountId();
    }
    
    @Override
    protected final void attachEntity(DemoAccount entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }
    
    @Override
    protected final void bindValues(SQLiteStatement stmt, DemoAccount entity) {
        // Bindings are cleared so that a null field on this entity leaves its parameter NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
        
        // The primary key is bound unconditionally, matching its NOT NULL column.
        stmt.bindString(1, entity.getDemoAccountId());
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(2, displayName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(4, region);
        }
 
        Boolean verified = entity.getVerified();
        if (verified != null) {
            // The Boolean is stored as 1 or 0 to match readEntity's test against 0.
            stmt.bindLong(5, verified ? 1L: 0L);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(6, token);
        }
    }
    
    @Override
    protected final void bindValues(DatabaseStatement stmt, DemoAccount entity) {
        // This uses the same column order as the SQLiteStatement overload, through greenDAO's
        // DatabaseStatement wrapper.
        stmt.clearBindings();
        
        stmt.bindString(1, entity.getDemoAccountId());
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(2, displayName);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(4, region);
        }
 
        Boolean verified = entity.getVerified();
        if (verified != null) {
            stmt.bindLong(5, verified ? 1L: 0L);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(6, token);
        }
    }


}
