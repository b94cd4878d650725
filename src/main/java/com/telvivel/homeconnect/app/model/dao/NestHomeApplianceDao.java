/*
 * Stores NestHomeAppliance entities in the NEST_HOME_APPLIANCE SQLite table through greenDAO's
 * AbstractDao. The base class calls bindValues when writing and calls readEntity and readKey when
 * reading. Both follow the column order fixed by the Property ordinals and createTable. The text
 * primary key comes from getNestId, so inserts keep that key rather than the SQLite row id.
 * Relation-aware reads use one cached SELECT that left-joins the feature and appliance tables,
 * then split each row by column counts to fill the entity and both related objects. The session
 * from the two-argument constructor supplies the related DAOs, and a cached query serves lookups
 * by feature key.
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
 * DAO for table "NEST_HOME_APPLIANCE".
*/
public class NestHomeApplianceDao extends AbstractDao<NestHomeAppliance, String> {

    /**
     * The same table name is written literally in createTable, dropTable and buildSelectSql, so a
     * rename must change all four places.
     */
    public static final String TABLENAME = "NEST_HOME_APPLIANCE";

    /**
     * Properties of entity NestHomeAppliance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the offsets readEntity adds to its cursor position and, plus one,
         * the parameter indexes in bindValues; only PRIMARY_KEY is flagged as the key.
         */
        public final static Property NestFeaturePK = new Property(0, String.class, "nestFeaturePK", false, "NEST_FEATURE_PK");
        public final static Property HomeAppliancePK = new Property(1, String.class, "homeAppliancePK", false, "HOME_APPLIANCE_PK");
        public final static Property PrimaryKey = new Property(2, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property HomeApplianceId = new Property(3, String.class, "homeApplianceId", false, "HOME_APPLIANCE_ID");
        public final static Property Active = new Property(4, Boolean.class, "active", false, "ACTIVE");
    }

    /**
     * Stays null with the one-argument constructor, but attachEntity, buildSelectSql and the
     * relation loaders dereference it, so relation work needs the two-argument constructor.
     */
    private DaoSession daoSession;


    public NestHomeApplianceDao(DaoConfig config) {
        super(config);
    }
    
    public NestHomeApplianceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True gives "CREATE TABLE IF NOT EXISTS ...", which does nothing when the table exists;
        // false lets SQLite raise an error for an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Property ordinals; ACTIVE holds 1 or 0 for the Boolean, and
        // only PRIMARY_KEY is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"NEST_HOME_APPLIANCE\" (" + //
                "\"NEST_FEATURE_PK\" TEXT," + // 0: nestFeaturePK
                "\"HOME_APPLIANCE_PK\" TEXT," + // 1: homeAppliancePK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 2: primaryKey
                "\"HOME_APPLIANCE_ID\" TEXT," + // 3: homeApplianceId
                "\"ACTIVE\" INTEGER);"); // 4: active
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEST_HOME_APPLIANCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void attachEntity(NestHomeAppliance entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public String getKey(NestHomeAppliance entity) {
        if(entity != null) {
            return entity.getNestId();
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
        // Position 2 of this table's block is PRIMARY_KEY; offset lets the same read work when the
        // block follows other columns.
        return cursor.getString(offset + 2);
    }    

    @Override
    protected final String updateKeyAfterInsert(NestHomeAppliance entity, long rowId) {
        // The key is entity-supplied text, so rowId is ignored and the entity's own id becomes its
        // key.
        return entity.getNestId();
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NestHomeAppliance entity) {
 
        // Null fields below skip binding, so clearing first makes them bind as NULL instead of
        // keeping a previous entity's value on a reused statement.
        stmt.clearBindings();
 
        String nestFeaturePK = entity.getFeatureId();
        if (nestFeaturePK != null) {
            stmt.bindString(1, nestFeaturePK);
        }
 
        String homeAppliancePK = entity.getApplianceId();
        if (homeAppliancePK != null) {
            stmt.bindString(2, homeAppliancePK);
        }
        // No null check here: Android's bindString throws IllegalArgumentException for null, so
        // the id must be set before insert or update.
        stmt.bindString(3, entity.getNestId());
 
        String homeApplianceId = entity.getModel();
        if (homeApplianceId != null) {
            stmt.bindString(4, homeApplianceId);
        }
 
        Boolean active = entity.getActive();
        if (active != null) {
            // True is stored as 1 and false as 0; a null Boolean leaves the column NULL.
            stmt.bindLong(5, active ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NestHomeAppliance entity) {
        // Mirrors the SQLiteStatement overload through greenDAO's Database abstraction; change
        // both overloads together.
        stmt.clearBindings();
 
        String nestFeaturePK = entity.getFeatureId();
        if (nestFeaturePK != null) {
            stmt.bindString(1, nestFeaturePK);
        }
 
        String homeAppliancePK = entity.getApplianceId();
        if (homeAppliancePK != null) {
            stmt.bindString(2, homeAppliancePK);
        }
        stmt.bindString(3, entity.getNestId());
 
        String homeApplianceId = entity.getModel();
        if (homeApplianceId != null) {
            stmt.bindString(4, homeApplianceId);
        }
 
        Boolean active = entity.getActive();
        if (active != null) {
            stmt.bindLong(5, active ? 1L: 0L);
        }
    }

    @Override
    public NestHomeAppliance readEntity(Cursor cursor, int offset) {
        // isNull is tested first so SQL NULL becomes Java null rather than a default such as 0 or
        // false; the NOT NULL key is read directly.
        NestHomeAppliance entity = new NestHomeAppliance( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // nestFeaturePK
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // homeAppliancePK
            cursor.getString(offset + 2), // primaryKey
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // homeApplianceId
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // active
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NestHomeAppliance entity, int offset) {
        entity.setFeatureId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setApplianceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNestId(cursor.getString(offset + 2));
        entity.setModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any non-zero value reads as true, e.g. 1 gives true and 0 gives false.
        entity.setActive(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    /** Builds (once) the SELECT that joins the related feature and appliance tables. */
    protected String buildSelectSql() {
        if(selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Order is fixed: this table as T, then the feature table as T0, then the appliance
            // table as T1; loadCurrentWithRelations computes its offsets from this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getNestFeatureDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getHomeApplianceDataDao().getAllColumns());
            builder.append(" FROM NEST_HOME_APPLIANCE T");
            // LEFT JOIN keeps rows whose feature or appliance key has no match; the joined columns
            // of such rows are all NULL.
            builder.append(" LEFT JOIN NEST_FEATURE T0 ON T.\"NEST_FEATURE_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN HOME_APPLIANCE_DATA T1 ON T.\"HOME_APPLIANCE_PK\"=T1.\"PRIMARY_KEY\"");
            // The trailing space lets loadByKey and queryWithRelations append their WHERE text
            // directly.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    private String selectSql;

    private Query<NestHomeAppliance> cachedQuery;

    @Override
    public boolean hasKey(NestHomeAppliance entity) {
        // Throws for every entity; use getKey to read the key instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    public List<NestHomeAppliance> loadAllWithRelationsFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<NestHomeAppliance> list = new ArrayList<NestHomeAppliance>(count);

        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once per batch, so each row is read with lock false; the
                // finally block unlocks it even if a row read throws.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentWithRelations(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /** Reads the entity at the cursor position together with its joined feature and appliance data. */
    protected NestHomeAppliance loadCurrentWithRelations(Cursor cursor, boolean lock) {
        NestHomeAppliance entity = loadCurrent(cursor, 0, lock);
         
        // Example: this table has 5 columns, so the feature columns start at index 5 and the
        // appliance columns at 5 plus the feature column count.
        int offset = getAllColumns().length;
 
        entity.setFeature(loadCurrentOther(daoSession.getNestFeatureDao(), cursor, offset));

        offset += daoSession.getNestFeatureDao().getAllColumns().length;
 
        entity.setAppliance(loadCurrentOther(daoSession.getHomeApplianceDataDao(), cursor, offset));

        return entity;    
    }

    /** Loads a single entity together with its related entities by key. */
    public NestHomeAppliance loadByKey(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(buildSelectSql());
        builder.append("WHERE ");
        // Adds an equality test on T's primary-key column with one "?" that keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[1];
        // The Long is passed as decimal text, e.g. 42 becomes "42".
        keyArray[0] = key.toString();
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Lock is true here because no batch lock is held, unlike in
            // loadAllWithRelationsFromCursor.
            return loadCurrentWithRelations(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /**
     * Takes ownership of the cursor and closes it even when reading fails.
     */
    protected List<NestHomeAppliance> loadAllWithRelationsAndCloseCursor(Cursor cursor) {
        try {
            return loadAllWithRelationsFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<NestHomeAppliance> queryWithRelations(String where, String... selectionArg) {
        // The where text is appended right after the join SQL, so it must start with a clause such
        // as WHERE and use the aliases T, T0 and T1.
        Cursor cursor = db.rawQuery(buildSelectSql() + where, selectionArg);
        return loadAllWithRelationsAndCloseCursor(cursor);
    }
     
    /** Query for items an "1:n" relationship. */
    public List<NestHomeAppliance> queryByNestFeaturePk(String nestFeaturePK) {
        // Only the lazy build is synchronized; the query is built once with a null placeholder
        // that setParameter replaces on each call.
        synchronized (this) {
            if (cachedQuery == null) {
                QueryBuilder<NestHomeAppliance> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.NestFeaturePK.eq(null));
                cachedQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns the calling thread's instance, so setting its parameter does
        // not disturb other threads.
        Query<NestHomeAppliance> query = cachedQuery.forCurrentThread();
        query.setParameter(0, nestFeaturePK);
        return query.list();
    }
}
