/*
 * Stores NestHousehold entities in the five-column NEST_HOUSEHOLD table through greenDAO's
 * AbstractDao. bindValues writes entities and readEntity reads them back, in the column order
 * fixed by Properties. The text key in PRIMARY_KEY comes from getHouseholdId. Relation-aware reads
 * build one cached SELECT that left-joins NEST_ACCOUNT and fill the account from the columns after
 * this table's five. A cached query lists the households for one account key.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "NEST_HOUSEHOLD".
*/
public class NestHouseholdDao extends AbstractDao<NestHousehold, String> {

    /**
     * The name is repeated literally in createTable, dropTable and the FROM clause of
     * buildSelectSql, so these must stay in step.
     */
    public static final String TABLENAME = "NEST_HOUSEHOLD";

    /**
     * Properties of entity NestHousehold.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 1 is the key, and ordinal plus one gives the bind index, so PRIMARY_KEY binds at
         * 2 and PRIMARY_HOUSEHOLD at 5.
         */
        public final static Property NestAccountPK = new Property(0, String.class, "nestAccountPK", false, "NEST_ACCOUNT_PK");
        public final static Property PrimaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property HouseholdId = new Property(3, String.class, "householdId", false, "HOUSEHOLD_ID");
        public final static Property PrimaryHousehold = new Property(4, Boolean.class, "primaryHousehold", false, "PRIMARY_HOUSEHOLD");
    }

    /**
     * Null with the one-argument constructor; attachEntity, buildSelectSql and
     * loadCurrentWithRelations dereference it.
     */
    private DaoSession daoSession;


    public NestHouseholdDao(DaoConfig config) {
        super(config);
    }
    
    public NestHouseholdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True adds "IF NOT EXISTS " so an existing table is left alone; false lets SQLite report
        // an error for an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRIMARY_HOUSEHOLD stores the Boolean as INTEGER 1 or 0, and only PRIMARY_KEY is NOT
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"NEST_HOUSEHOLD\" (" + //
                "\"NEST_ACCOUNT_PK\" TEXT," + // 0: nestAccountPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"NAME\" TEXT," + // 2: name
                "\"HOUSEHOLD_ID\" TEXT," + // 3: householdId
                "\"PRIMARY_HOUSEHOLD\" INTEGER);"); // 4: primaryHousehold
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEST_HOUSEHOLD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void attachEntity(NestHousehold entity) {
        super.attachEntity(entity);
        // Gives each attached entity the session once the base class has registered it.
        entity.attach(daoSession);
    }

    @Override
    public String getKey(NestHousehold entity) {
        if(entity != null) {
            // Returns the value bound to PRIMARY_KEY, taken from getHouseholdId.
            return entity.getHouseholdId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Position 1 of this table's block holds PRIMARY_KEY; offset shifts the read when the
        // block sits inside a joined row.
        return cursor.getString(offset + 1);
    }    

    @Override
    protected final String updateKeyAfterInsert(NestHousehold entity, long rowId) {
        // The text key comes from the entity, so rowId plays no part.
        return entity.getHouseholdId();
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NestHousehold entity) {
 
        // Without this, a null field that skips binding would keep the previous entity's value on
        // a reused statement; cleared parameters bind as NULL.
        stmt.clearBindings();
 
        String nestAccountPK = entity.getAccountNestId();
        if (nestAccountPK != null) {
            stmt.bindString(1, nestAccountPK);
        }
        // Bound without a check because the key column is NOT NULL; Android's bindString throws
        // IllegalArgumentException on null.
        stmt.bindString(2, entity.getHouseholdId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        // HOUSEHOLD_ID is filled from getType and PRIMARY_HOUSEHOLD from getActive, so the column
        // names differ from the accessor names.
        String householdId = entity.getType();
        if (householdId != null) {
            stmt.bindString(4, householdId);
        }
 
        Boolean primaryHousehold = entity.getActive();
        if (primaryHousehold != null) {
            // Stores true as 1 and false as 0; null leaves the column NULL.
            stmt.bindLong(5, primaryHousehold ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NestHousehold entity) {
        // Keep identical to the SQLiteStatement overload; the base class uses whichever overload
        // matches its statement type.
        stmt.clearBindings();
 
        String nestAccountPK = entity.getAccountNestId();
        if (nestAccountPK != null) {
            stmt.bindString(1, nestAccountPK);
        }
        stmt.bindString(2, entity.getHouseholdId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String householdId = entity.getType();
        if (householdId != null) {
            stmt.bindString(4, householdId);
        }
 
        Boolean primaryHousehold = entity.getActive();
        if (primaryHousehold != null) {
            stmt.bindLong(5, primaryHousehold ? 1L: 0L);
        }
    }

    @Override
    public NestHousehold readEntity(Cursor cursor, int offset) {
        // Every column except the NOT NULL key is checked with isNull, so SQL NULL maps to Java
        // null.
        NestHousehold entity = new NestHousehold( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // nestAccountPK
            cursor.getString(offset + 1), // primaryKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // householdId
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // primaryHousehold
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NestHousehold entity, int offset) {
        // Fills an existing instance in place with the same mapping as the constructing
        // readEntity.
        entity.setAccountNestId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHouseholdId(cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // A non-zero stored value reads as true and 0 reads as false.
        entity.setActive(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    /** Builds (once) the SELECT that joins the related account table. */
    protected String buildSelectSql() {
        // The SQL is built on first use and then reused from selectSql.
        if(selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // This table's columns come first under alias T, then the account columns under T0;
            // the offset in loadCurrentWithRelations depends on that order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getNestAccountDao().getAllColumns());
            builder.append(" FROM NEST_HOUSEHOLD T");
            // LEFT JOIN keeps households whose account key has no match, and every T0 column is
            // NULL for them.
            builder.append(" LEFT JOIN NEST_ACCOUNT T0 ON T.\"NEST_ACCOUNT_PK\"=T0.\"PRIMARY_KEY\"");
            // The trailing space lets loadByKey and queryWithRelations append their WHERE text
            // directly.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    private String selectSql;

    private Query<NestHousehold> cachedQuery;

    @Override
    public boolean hasKey(NestHousehold entity) {
        // Throws for every entity, so callers read the key with getKey instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    public List<NestHousehold> loadAllWithRelationsFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<NestHousehold> list = new ArrayList<NestHousehold>(count);

        // An empty cursor yields an empty list and skips locking.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locks the scope once for all rows and reserves room for count entities, which is
                // why each row is read with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentWithRelations(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Released in finally so a throwing row cannot leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /** Reads the entity at the cursor position together with its joined account. */
    protected NestHousehold loadCurrentWithRelations(Cursor cursor, boolean lock) {
        NestHousehold entity = loadCurrent(cursor, 0, lock);
         
        // Example: this table has 5 columns, so the account block starts at index 5.
        int offset = getAllColumns().length;
 
        entity.setAccount(loadCurrentOther(daoSession.getNestAccountDao(), cursor, offset));

        return entity;    
    }

    /** Loads a single entity together with its related entities by key. */
    public NestHousehold loadByKey(Long key) {
        // Fails unless exactly one primary-key column exists.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(buildSelectSql());
        builder.append("WHERE ");
        // Adds an equality test on T's key with one "?" that keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[1];
        // The Long is bound as decimal text, e.g. 42 becomes "42".
        keyArray[0] = key.toString();
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Lock is true because this single read holds no batch lock.
            return loadCurrentWithRelations(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /**
     * Owns the cursor and closes it even if reading throws.
     */
    protected List<NestHousehold> loadAllWithRelationsAndCloseCursor(Cursor cursor) {
        try {
            return loadAllWithRelationsFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<NestHousehold> queryWithRelations(String where, String... selectionArg) {
        // The where text is appended straight after the join SQL, so it needs its own WHERE
        // keyword and the aliases T and T0.
        Cursor cursor = db.rawQuery(buildSelectSql() + where, selectionArg);
        return loadAllWithRelationsAndCloseCursor(cursor);
    }
     
    /** Query for items an "1:n" relationship. */
    public List<NestHousehold> queryByNestAccountPk(String nestAccountPK) {
        // Only the lazy build is synchronized; the query is built once with a null placeholder
        // that setParameter overwrites per call.
        synchronized (this) {
            if (cachedQuery == null) {
                QueryBuilder<NestHousehold> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.NestAccountPK.eq(null));
                cachedQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own copy of the query, so parameters set by concurrent callers
        // do not mix.
        Query<NestHousehold> query = cachedQuery.forCurrentThread();
        query.setParameter(0, nestAccountPK);
        return query.list();
    }
}
