/*
 * Maps ApplianceUser objects to the APPLIANCE_USER table through greenDAO, using a text primary
 * key and a boolean stored as 0 or 1. bindValues writes fields in createTable's column order, and
 * readEntity reads them back at the same positions, so each getter and setter pair meets at one
 * column. Joined reads use one cached SELECT that left-joins HOME_APPLIANCE_DATA and splits each
 * row into the user and its appliance. queryByHomeAppliancePk lists one appliance's users with a
 * query that is built once under a lock and copied for each thread.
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

 * DAO for table "APPLIANCE_USER".
*/
public class ApplianceUserDao extends AbstractDao<ApplianceUser, String> {

    public static final String TABLENAME = "APPLIANCE_USER";

    /**
     * Properties of entity ApplianceUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Indexes 0 to 5 fix the column order shared by createTable, the 1-based binding positions
         * (index plus one) and the read offsets.
         */
        public final static Property HomeAppliancePk = new Property(0, String.class, "homeAppliancePK", false, "HOME_APPLIANCE_PK");
        public final static Property PrimaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        /**
         * The entity's accessors meet columns under other names: getFirstName and setFirstName use
         * HC_ID, getLastName and setLastName use FIRST_NAME, and getEmail and setEmail use
         * LAST_NAME. Writing and reading agree, so each value round-trips.
         */
        public final static Property HcId = new Property(2, String.class, "hcId", false, "HC_ID");
        public final static Property FirstName = new Property(3, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(4, String.class, "lastName", false, "LAST_NAME");
        /**
         * A Boolean kept in an INTEGER column.
         */
        public final static Property SuperUser = new Property(5, Boolean.class, "superUser", false, "SUPER_USER");
    };

    /**
     * Cached join query text; null until the first call to getSelectSql.
     */
    private String selectSql;

    /**
     * Assigned only by the two-argument constructor; the join methods and attachEntity depend on
     * it.
     */
    private DaoSession daoSession;

    public ApplianceUserDao(DaoConfig config) {
        super(config);
    }

    public ApplianceUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix serves both a plain create and a create that tolerates an existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APPLIANCE_USER\" (" +
                "\"HOME_APPLIANCE_PK\" TEXT," + // 0: homeAppliancePK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"HC_ID\" TEXT," + // 2: hcId
                "\"FIRST_NAME\" TEXT," + // 3: firstName
                "\"LAST_NAME\" TEXT," + // 4: lastName
                "\"SUPER_USER\" INTEGER);"); // 5: superUser
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPLIANCE_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ApplianceUser entity) {
        // Clearing first makes skipped null fields bind as NULL rather than keeping values from a
        // previous entity.
        stmt.clearBindings();
 
        String homeAppliancePK = entity.getHomeApplianceId();
        if (homeAppliancePK != null) {
            stmt.bindString(1, homeAppliancePK);
        }
        // The key has no null check because PRIMARY_KEY is NOT NULL.
        stmt.bindString(2, entity.getApplianceUserKey());
 
        String hcId = entity.getFirstName();
        if (hcId != null) {
            stmt.bindString(3, hcId);
        }
 
        String firstName = entity.getLastName();
        if (firstName != null) {
            stmt.bindString(4, firstName);
        }
 
        String lastName = entity.getEmail();
        if (lastName != null) {
            stmt.bindString(5, lastName);
        }
 
        Boolean superUser = entity.getIsSuperUser();
        if (superUser != null) {
            // Binds true as 1 and false as 0; a null Boolean leaves the column NULL.
            stmt.bindLong(6, superUser ? 1L: 0L);
        }
    }

    /**
     * Mirrors the SQLiteStatement overload for greenDAO's statement wrapper, so both must stay in
     * step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ApplianceUser entity) {
        stmt.clearBindings();
 
        String homeAppliancePK = entity.getHomeApplianceId();
        if (homeAppliancePK != null) {
            stmt.bindString(1, homeAppliancePK);
        }
        stmt.bindString(2, entity.getApplianceUserKey());
 
        String hcId = entity.getFirstName();
        if (hcId != null) {
            stmt.bindString(3, hcId);
        }
 
        String firstName = entity.getLastName();
        if (firstName != null) {
            stmt.bindString(4, firstName);
        }
 
        String lastName = entity.getEmail();
        if (lastName != null) {
            stmt.bindString(5, lastName);
        }
 
        Boolean superUser = entity.getIsSuperUser();
        if (superUser != null) {
            stmt.bindLong(6, superUser ? 1L: 0L);
        }
    }

    @Override
    public String getKey(ApplianceUser entity) {
        if(entity != null) {
            return entity.getApplianceUserKey();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows in-place refresh through the three-argument readEntity.
        return true;
    }
    
    /**
     * Built once and cached: user columns under alias T, appliance columns under T0. The trailing
     * space lets a WHERE clause follow directly.
     */
    protected String getSelectSql() {
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getHomeApplianceDataDao().getAllColumns());
            builder.append(" FROM APPLIANCE_USER T");
            // A LEFT JOIN still returns users whose appliance key has no match, with NULL
            // appliance columns.
            builder.append(" LEFT JOIN HOME_APPLIANCE_DATA T0 ON T.\"HOME_APPLIANCE_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }
 
    protected ApplianceUser loadCurrentJoined(Cursor cursor, boolean lock) {
        ApplianceUser entity = loadCurrent(cursor, 0, lock);
        // This table has six columns, so the appliance's columns begin at cursor index 6.
        int offset = getAllColumns().length;
 
        entity.setHomeAppliance(loadCurrentOther(daoSession.getHomeApplianceDataDao(), cursor, offset));
 
        return entity;    
    }

    public ApplianceUser loadUnique(Long applianceUserPk) {
        // Requires a single key column, since the WHERE clause binds exactly one argument.
        assertSinglePk();
        if (applianceUserPk == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        // The Long becomes its decimal text, for example 7 becomes "7", to match the TEXT key
        // column.
        String[] selectionArgs = new String[] { applianceUserPk.toString()};

        Cursor cursor = db.rawQuery(sql, selectionArgs);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock=true because this single read holds no batch lock.
            return loadCurrentJoined(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new ApplianceUser objects. */
    public List<ApplianceUser> loadAllJoinedFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<ApplianceUser> list = new ArrayList<ApplianceUser>(count);
         
        // With no rows, nothing is locked and the empty list is returned.
        if (cursor.moveToFirst()) {
            IdentityScope<String, ApplianceUser> identityScope = this.identityScope;
            if (identityScope != null) {
                // Locks once for all rows, so each row is read with lock=false; reserveRoom
                // prepares space for count entries.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
                    list.add(loadCurrentJoined(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Released in finally so an exception while reading a row cannot leave the scope
                // locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Closes the cursor whether reading succeeds or throws.
     */
    protected List<ApplianceUser> loadAllJoinedAndCloseCursor(Cursor cursor) {
        try {
            return loadAllJoinedFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ApplianceUser> queryRawJoined(String where, String... selectionArgs) {
        // The where text is appended after the SELECT, so it must begin with WHERE and can use
        // aliases T and T0.
        return loadAllJoinedAndCloseCursor(db.rawQuery(getSelectSql() + where, selectionArgs));
    }

    @Override
    public ApplianceUser readEntity(Cursor cursor, int offset) {
        ApplianceUser entity = new ApplianceUser( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // homeAppliancePK
            cursor.getString(offset + 1), // primaryKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hcId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // firstName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lastName
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // superUser
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ApplianceUser entity, int offset) {
        entity.setHomeApplianceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setApplianceUserKey(cursor.getString(offset + 1));
        entity.setFirstName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Refresh path with the same mapping and null handling as the constructor form above.
        entity.setIsSuperUser(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The primary key is the second column, so it is read at offset + 1.
        return cursor.getString(offset + 1);
    }    

    @Override
    public boolean hasKey(ApplianceUser entity) {
        // Always throws; this DAO offers no key test through hasKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final String updateKeyAfterInsert(ApplianceUser entity, long rowId) {
        // rowId is not used, because the entity already carries its text key.
        return entity.getApplianceUserKey();
    }

    /** Queries the users by HOME_APPLIANCE_PK; the query is built once and reused. */
    public List<ApplianceUser> queryByHomeAppliancePk(String pk) {
        // Synchronizing on the DAO lets concurrent first callers build the query only once.
        synchronized (this) {
            if (homeApplianceQuery == null) {
                QueryBuilder<ApplianceUser> queryBuilder = queryBuilder();
                // eq(null) creates parameter 0 as a placeholder; each call fills it in below.
                queryBuilder.where(Properties.HomeAppliancePk.eq(null));
                homeApplianceQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for this thread, so setting the parameter does not
        // disturb other threads using the same query.
        Query<ApplianceUser> query = homeApplianceQuery.forCurrentThread();
        query.setParameter(0, pk);
        return query.list();
    }

    @Override
    protected final void attachEntity(ApplianceUser entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, the entity receives this DAO's session.
        entity.attachDaoSession(daoSession);
    }

    /**
     * Built lazily by queryByHomeAppliancePk; its creation is guarded by the DAO's monitor.
     */
    private Query<ApplianceUser> homeApplianceQuery;
}
