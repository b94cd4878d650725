/*
 * Stores NestHouseholdAppliancePrimary entities in the three-column NEST_HOUSEHOLD_APPLIANCE table
 * through greenDAO's AbstractDao. bindValues writes rows, and readEntity and readKey read them
 * back, all in the column order fixed by Properties. The text key in PRIMARY_KEY comes from
 * getApplianceId. Relation-aware reads use a cached SELECT that left-joins NEST_HOUSEHOLD and fill
 * the related household from the columns after this table's three. A cached query returns the rows
 * for one household key.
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
 * DAO for table "NEST_HOUSEHOLD_APPLIANCE".
*/
public class NestHouseholdApplianceDao extends AbstractDao<NestHouseholdAppliancePrimary, String> {

    /**
     * The name also appears literally in createTable, dropTable and the FROM clause of
     * buildSelectSql.
     */
    public static final String TABLENAME = "NEST_HOUSEHOLD_APPLIANCE";

    /**
     * Properties of entity NestHouseholdAppliancePrimary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 1 is the key, so readKey and the NOT NULL read in readEntity use offset plus 1,
         * and bindValues binds it at parameter 2.
         */
        public final static Property NestHouseholdPK = new Property(0, String.class, "nestHouseholdPK", false, "NEST_HOUSEHOLD_PK");
        public final static Property PrimaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property HomeApplianceId = new Property(2, String.class, "homeApplianceId", false, "HOME_APPLIANCE_ID");
    }

    /**
     * Null when the one-argument constructor is used; attaching entities and every join path read
     * it.
     */
    private DaoSession daoSession;


    public NestHouseholdApplianceDao(DaoConfig config) {
        super(config);
    }
    
    public NestHouseholdApplianceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HOME_APPLIANCE_ID is filled from the entity's label, as bindValues shows; only
        // PRIMARY_KEY is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"NEST_HOUSEHOLD_APPLIANCE\" (" + //
                "\"NEST_HOUSEHOLD_PK\" TEXT," + // 0: nestHouseholdPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"HOME_APPLIANCE_ID\" TEXT);"); // 2: homeApplianceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEST_HOUSEHOLD_APPLIANCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void attachEntity(NestHouseholdAppliancePrimary entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the session is handed to it through
        // attachDaoSession.
        entity.attachDaoSession(daoSession);
    }

    @Override
    public String getKey(NestHouseholdAppliancePrimary entity) {
        if(entity != null) {
            // The key is the value bound to PRIMARY_KEY, read from getApplianceId.
            return entity.getApplianceId();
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
        return cursor.getString(offset + 1);
    }    

    @Override
    protected final String updateKeyAfterInsert(NestHouseholdAppliancePrimary entity, long rowId) {
        // The key is entity-supplied text, so the SQLite rowId is not used.
        return entity.getApplianceId();
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NestHouseholdAppliancePrimary entity) {
 
        // Clearing first makes a skipped null field bind as NULL rather than reuse a previous
        // entity's value.
        stmt.clearBindings();
 
        String nestHouseholdPK = entity.getHouseholdId();
        if (nestHouseholdPK != null) {
            stmt.bindString(1, nestHouseholdPK);
        }
        // Android's bindString throws IllegalArgumentException on null, so getApplianceId must be
        // non-null before writing.
        stmt.bindString(2, entity.getApplianceId());
 
        String homeApplianceId = entity.getLabel();
        if (homeApplianceId != null) {
            stmt.bindString(3, homeApplianceId);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NestHouseholdAppliancePrimary entity) {
        // Must bind exactly as the SQLiteStatement overload does; the base class picks whichever
        // matches its statement type.
        stmt.clearBindings();
 
        String nestHouseholdPK = entity.getHouseholdId();
        if (nestHouseholdPK != null) {
            stmt.bindString(1, nestHouseholdPK);
        }
        stmt.bindString(2, entity.getApplianceId());
 
        String homeApplianceId = entity.getLabel();
        if (homeApplianceId != null) {
            stmt.bindString(3, homeApplianceId);
        }
    }

    @Override
    public NestHouseholdAppliancePrimary readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so SQL NULL stays null; the NOT NULL key at position
        // 1 is read directly.
        NestHouseholdAppliancePrimary entity = new NestHouseholdAppliancePrimary( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // nestHouseholdPK
            cursor.getString(offset + 1), // primaryKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // homeApplianceId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NestHouseholdAppliancePrimary entity, int offset) {
        // Overwrites an existing instance in place, using the same positions as the constructing
        // readEntity.
        entity.setHouseholdId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setApplianceId(cursor.getString(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** Builds (once) the SELECT that joins the related household table. */
    protected String buildSelectSql() {
        // Built on first use and kept in selectSql.
        if(selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // This table's columns come first under alias T, then the household columns under T0;
            // loadCurrentWithRelations relies on that order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getNestHouseholdDao().getAllColumns());
            builder.append(" FROM NEST_HOUSEHOLD_APPLIANCE T");
            // LEFT JOIN keeps appliances whose household key has no match, with NULL in every T0
            // column.
            builder.append(" LEFT JOIN NEST_HOUSEHOLD T0 ON T.\"NEST_HOUSEHOLD_PK\"=T0.\"PRIMARY_KEY\"");
            // The trailing space lets callers append their WHERE text directly.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    private String selectSql;

    private Query<NestHouseholdAppliancePrimary> cachedQuery;

    @Override
    public boolean hasKey(NestHouseholdAppliancePrimary entity) {
        // Throws for every entity, so the key must be read through getKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    public List<NestHouseholdAppliancePrimary> loadAllWithRelationsFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<NestHouseholdAppliancePrimary> list = new ArrayList<NestHouseholdAppliancePrimary>(count);

        // An empty cursor returns an empty list and never locks the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock covers the batch, and reserveRoom sizes the scope for count entities;
                // rows are then read with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentWithRelations(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocked in finally so a failed row read cannot leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /** Reads the entity at the cursor position together with its joined household. */
    protected NestHouseholdAppliancePrimary loadCurrentWithRelations(Cursor cursor, boolean lock) {
        NestHouseholdAppliancePrimary entity = loadCurrent(cursor, 0, lock);
         
        // Example: this table has 3 columns, so the household block starts at index 3 of the
        // joined row.
        int offset = getAllColumns().length;
 
        entity.setHousehold(loadCurrentOther(daoSession.getNestHouseholdDao(), cursor, offset));

        return entity;    
    }

    /** Loads a single entity together with its related entities by key. */
    public NestHouseholdAppliancePrimary loadByKey(Long key) {
        // Fails unless the table has exactly one primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(buildSelectSql());
        builder.append("WHERE ");
        // Produces an equality test on T's key with one "?" filled from keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[1];
        // The Long is bound as decimal text, e.g. 7 becomes "7".
        keyArray[0] = key.toString();
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single read holds no batch lock.
            return loadCurrentWithRelations(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /**
     * Always closes the cursor, even when reading throws.
     */
    protected List<NestHouseholdAppliancePrimary> loadAllWithRelationsAndCloseCursor(Cursor cursor) {
        try {
            return loadAllWithRelationsFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<NestHouseholdAppliancePrimary> queryWithRelations(String where, String... selectionArg) {
        // The where text follows the SELECT directly, so it must begin with a clause such as WHERE
        // and refer to T and T0.
        Cursor cursor = db.rawQuery(buildSelectSql() + where, selectionArg);
        return loadAllWithRelationsAndCloseCursor(cursor);
    }
     
    /** Query for items an "1:n" relationship. */
    public List<NestHouseholdAppliancePrimary> queryByNestHouseholdPk(String nestHouseholdPK) {
        // The synchronized block only guards building the shared query, whose null placeholder is
        // replaced per call.
        synchronized (this) {
            if (cachedQuery == null) {
                QueryBuilder<NestHouseholdAppliancePrimary> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.NestHouseholdPK.eq(null));
                cachedQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own instance, so setParameter on one thread does not affect
        // another.
        Query<NestHouseholdAppliancePrimary> query = cachedQuery.forCurrentThread();
        query.setParameter(0, nestHouseholdPK);
        return query.list();
    }
}
