/*
 * Stores and loads DishwasherTabCounterData rows of the DISHWASHER_TAB_COUNTER_DATA table through
 * greenDAO's AbstractDao. The text key sits in the second column, PRIMARY_KEY, and the entity
 * supplies it. bindValues, readEntity and readKey map the entity's accessors to columns by
 * position, with Booleans stored as 0 or 1 and integer counts as INTEGER. A cached SELECT LEFT
 * JOINs the HOME_APPLIANCE_DATA row named by the first column, and loadCurrentWithRelations
 * attaches it to the entity through setDishwasher. The join paths and attachEntity use daoSession,
 * so the DAO must be built with the two-argument constructor for them.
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
 * DAO for table "DISHWASHER_TAB_COUNTER_DATA".
*/
public class DishwasherTabCounterDataDao extends AbstractDao<DishwasherTabCounterData, String> {

    public static final String TABLENAME = "DISHWASHER_TAB_COUNTER_DATA";

    /**
     * Properties of entity DishwasherTabCounterData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals are column positions. readEntity reads offset plus the ordinal, and bindValues
         * binds ordinal plus one, so HOME_APPLIANCE_DATA_PK is parameter 1 and PRIMARY_KEY is
         * parameter 2.
         */
        public final static Property homeApplianceDataPk = new Property(0, String.class, "homeApplianceDataPK", false, "HOME_APPLIANCE_DATA_PK");
        /**
         * The key column is at ordinal 1, not 0, which is why readKey reads offset + 1.
         */
        public final static Property primaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property enabled = new Property(2, Boolean.class, "enabled", false, "ENABLED");
        public final static Property availableTabs = new Property(3, Integer.class, "availableTabs", false, "AVAILABLE_TABS");
        public final static Property homeApplianceId = new Property(4, String.class, "homeApplianceId", false, "HOME_APPLIANCE_ID");
        public final static Property tabsLackThreshold = new Property(5, Integer.class, "tabsLackThreshold", false, "TABS_LACK_THRESHOLD");
        public final static Property boxTabsAmount = new Property(6, Integer.class, "boxTabsAmount", false, "BOX_TABS_AMOUNT");
    }

    /**
     * This is left null by the one-argument constructor, and getSelectSql,
     * loadCurrentWithRelations and attachEntity dereference it.
     */
    private DaoSession daoSession;

    /**
     * The joined SELECT is cached here after its first build.
     */
    private String selectSql;

    public DishwasherTabCounterDataDao(DaoConfig config) {
        super(config);
    }
    
    public DishwasherTabCounterDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only PRIMARY_KEY is declared NOT NULL. Every other column may hold NULL, and readEntity
        // maps such a NULL back to a Java null.
        db.execSQL("CREATE TABLE " + constraint + "\"DISHWASHER_TAB_COUNTER_DATA\" (" + //
                "\"HOME_APPLIANCE_DATA_PK\" TEXT," + // 0: homeApplianceDataPk
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"ENABLED\" INTEGER," + // 2: enabled
                "\"AVAILABLE_TABS\" INTEGER," + // 3: availableTabs
                "\"HOME_APPLIANCE_ID\" TEXT," + // 4: homeApplianceId
                "\"TABS_LACK_THRESHOLD\" INTEGER," + // 5: tabsLackThreshold
                "\"BOX_TABS_AMOUNT\" INTEGER);"); // 6: boxTabsAmount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISHWASHER_TAB_COUNTER_DATA\"");
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(DishwasherTabCounterData entity) {
        // The key comes from getDeviceId, which maps to the PRIMARY_KEY column. A null entity
        // yields null.
        if(entity != null) {
            return entity.getDeviceId();
        } else {
            return null;
        }
    }

    /** Builds the select statement that joins the related home appliance data row. */
    protected String getSelectSql() {
        // The SQL is built on first use, because it needs the home appliance DAO's columns from
        // the session. The trailing space lets callers append a clause directly.
        if(selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getHomeApplianceDataDao().getAllColumns());
            builder.append(" FROM DISHWASHER_TAB_COUNTER_DATA T");
            // The first column of T is matched against the appliance table's PRIMARY_KEY. Rows
            // without a match are still returned, with NULL T0 columns.
            builder.append(" LEFT JOIN HOME_APPLIANCE_DATA T0 ON T.\"HOME_APPLIANCE_DATA_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DishwasherTabCounterData entity) {
        // This throws for every entity, so hasKey cannot be used to test for a key here.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Reads all rows of the cursor together with their joined related entities. */
    public List<DishwasherTabCounterData> loadAllWithRelationsFromCursor(Cursor cursor) {
        // The count sizes the list and the identity-scope reservation before any row is read.
        int count = cursor.getCount();
        List<DishwasherTabCounterData> list = new ArrayList<DishwasherTabCounterData>(count);
        
        // An empty cursor returns an empty list without locking.
        if (cursor.moveToFirst()) {
            // The lock is taken once for all rows and released in finally even if a row fails.
            // Each row is therefore read with false.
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
    
    /** Reads the current row and the joined home appliance data. */
    protected DishwasherTabCounterData loadCurrentWithRelations(Cursor cursor, boolean fillScope) {
        // This reads the entity's own 7 columns at positions 0 to 6 of the current row.
        DishwasherTabCounterData entity = loadCurrent(cursor, 0, fillScope);

        // The appliance columns follow this DAO's own columns, so with 7 own columns the joined
        // row starts at position 7.
        int offset = getAllColumns().length;
        HomeApplianceData dishwasher = loadCurrentOther(daoSession.getHomeApplianceDataDao(), cursor, offset);
        entity.setDishwasher(dishwasher);

        return entity;    
    }
    
    /**
     * Loads a unique DishwasherTabCounterData by the given ID, if available. Otherwise, returns null.
     */
    public DishwasherTabCounterData loadUniqueById(Long id) {
        assertSinglePk();
        
        if (id == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        // appendColumnsEqValue adds an equality with a placeholder for the single key column of
        // alias T.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        // The Long id is bound as its decimal string, for example 7 becomes "7", and compared with
        // the text PRIMARY_KEY.
        String[] keyArray = new String[] { id.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        try {
            // No row returns null, and more than one row raises IllegalStateException with the
            // count. The finally block closes the cursor in every case.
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
     * The cursor is closed whether or not reading it throws.
     */
    protected List<DishwasherTabCounterData> loadAllWithRelationsAndCloseCursor(Cursor cursor) {
        try {
            return loadAllWithRelationsFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<DishwasherTabCounterData> queryWithRelations(String where, String... selectionArgs) {
        // The caller's clause is appended after the SELECT's trailing space, may use the aliases T
        // and T0, and has its placeholders filled from selectionArgs.
        return loadAllWithRelationsAndCloseCursor(db.rawQuery(getSelectSql() + where, selectionArgs));
    }

    /** Reads a row from Cursor, using the default mapping from getAllColumns*/
    @Override
    public DishwasherTabCounterData readEntity(Cursor cursor, int offset) {
        // The key at offset + 1 is read without isNull because its column is NOT NULL. For
        // ENABLED, 0 becomes false, any other value true, and NULL null. The integer columns
        // become null or an Integer.
        DishwasherTabCounterData entity = new DishwasherTabCounterData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dishwasherId
            cursor.getString(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // tabsCounterEnabled
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // availableTabs
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // label
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // tabsLackThreshold
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // tabsTotal
        );
        return entity;
    }

    /** Reads a row from Cursor, using the default mapping from getAllColumns */
    @Override
    public void readEntity(Cursor cursor, DishwasherTabCounterData entity, int offset) {
        // This uses the same positional mapping as the constructor. For example, the
        // HOME_APPLIANCE_ID column at position 4 goes to setLabel, and BOX_TABS_AMOUNT at 6 goes
        // to setTabsTotal.
        entity.setDishwasherId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeviceId(cursor.getString(offset + 1));
        entity.setTabsCounterEnabled(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setAvailableTabs(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLabel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTabsLackThreshold(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTabsTotal(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the second column, matching PRIMARY_KEY's ordinal of 1.
        return cursor.getString(offset + 1);
    }    
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DishwasherTabCounterData entity, long rowId) {
        // The SQLite rowId is not used, and the entity's existing text key is returned unchanged.
        return entity.getDeviceId();
    }
    
    @Override
    protected final void attachEntity(DishwasherTabCounterData entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the entity receives this DAO's session.
        entity.attachDaoSession(daoSession);
    }
    
    @Override
    protected final void bindValues(SQLiteStatement stmt, DishwasherTabCounterData entity) {
        // Bindings are cleared so that each null field below leaves its parameter as NULL rather
        // than the previous entity's value.
        stmt.clearBindings();
        
        String dishwasherId = entity.getDishwasherId();
        if (dishwasherId != null) {
            stmt.bindString(1, dishwasherId);
        }
        // The key is bound unconditionally at parameter 2, matching the NOT NULL PRIMARY_KEY
        // column.
        stmt.bindString(2, entity.getDeviceId());
 
        Boolean tabsCounterEnabled = entity.getTabsCounterEnabled();
        if (tabsCounterEnabled != null) {
            // true is stored as 1 and false as 0, which readEntity turns back into a Boolean by
            // testing against 0.
            stmt.bindLong(3, tabsCounterEnabled ? 1L: 0L);
        }
 
        Integer availableTabs = entity.getAvailableTabs();
        if (availableTabs != null) {
            // The Integer is unboxed and widened to long for the INTEGER column.
            stmt.bindLong(4, availableTabs);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(5, label);
        }
 
        Integer tabsLackThreshold = entity.getTabsLackThreshold();
        if (tabsLackThreshold != null) {
            stmt.bindLong(6, tabsLackThreshold);
        }
 
        Integer tabsTotal = entity.getTabsTotal();
        if (tabsTotal != null) {
            stmt.bindLong(7, tabsTotal);
        }
    }
    
    @Override
    protected final void bindValues(DatabaseStatement stmt, DishwasherTabCounterData entity) {
        // This is the same binding sequence as the SQLiteStatement overload, applied through
        // greenDAO's DatabaseStatement wrapper.
        stmt.clearBindings();
        
        String dishwasherId = entity.getDishwasherId();
        if (dishwasherId != null) {
            stmt.bindString(1, dishwasherId);
        }
        // As in the other overload, the key is bound with no null check at parameter 2.
        stmt.bindString(2, entity.getDeviceId());
 
        Boolean tabsCounterEnabled = entity.getTabsCounterEnabled();
        if (tabsCounterEnabled != null) {
            stmt.bindLong(3, tabsCounterEnabled ? 1L: 0L);
        }
 
        Integer availableTabs = entity.getAvailableTabs();
        if (availableTabs != null) {
            stmt.bindLong(4, availableTabs);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(5, label);
        }
 
        Integer tabsLackThreshold = entity.getTabsLackThreshold();
        if (tabsLackThreshold != null) {
            stmt.bindLong(6, tabsLackThreshold);
        }
 
        Integer tabsTotal = entity.getTabsTotal();
        if (tabsTotal != null) {
            // The last parameter, 7, matches the seventh column, BOX_TABS_AMOUNT.
            stmt.bindLong(7, tabsTotal);
        }
    }


}
