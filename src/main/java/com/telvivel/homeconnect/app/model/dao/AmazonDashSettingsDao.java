/*
 * Maps AmazonDashSettings objects to and from the AMAZON_DASH_SETTINGS table through greenDAO. The
 * two enum-typed fields are stored as text through converters, and the threshold is stored as an
 * integer. Writes go through bindValues, which fills statement parameters in the column order that
 * createTable declares; plain reads go through readEntity at the same positions. The joined read
 * path builds one cached SELECT that left-joins HOME_APPLIANCE_DATA, and loadCurrentJoined splits
 * each cursor row into this entity and its appliance. That join and attachEntity both need the
 * session given to the two-argument constructor.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telvivel.homeconnect.app.model.amazon_dash.AmazonDashSettingsOrderState;
import com.telvivel.homeconnect.app.model.amazon_dash.AmazonDashSettingsOrderStateConverter;
import com.telvivel.homeconnect.app.model.amazon_dash.AmazonDashSettingsState;
import com.telvivel.homeconnect.app.model.amazon_dash.AmazonDashSettingsStateConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**

 * DAO for table "AMAZON_DASH_SETTINGS".
*/
public class AmazonDashSettingsDao extends AbstractDao<AmazonDashSettings, String> {

    public static final String TABLENAME = "AMAZON_DASH_SETTINGS";

    /**
     * Properties of entity AmazonDashSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Indexes 0 to 4 fix the column order that createTable, readEntity's cursor offsets and
         * bindValues' 1-based parameter positions (index plus one) all share.
         */
        public final static Property HomeApplianceDataPk = new Property(0, String.class, "homeApplianceDataPK", false, "HOME_APPLIANCE_DATA_PK");
        /**
         * The only primary-key property; it is TEXT, which is why the DAO's key type is String.
         */
        public final static Property PrimaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property State = new Property(2, String.class, "state", false, "STATE");
        public final static Property OrderState = new Property(3, String.class, "orderState", false, "ORDER_STATE");
        /**
         * Written from getQuantity and read back through setQuantity, despite the property name.
         */
        public final static Property ThresholdValue = new Property(4, Integer.class, "thresholdValue", false, "THRESHOLD_VALUE");

    };



    /**
     * Cached text of the joined SELECT; null until getSelectSql first builds it.
     */
    private String selectSql;

    /**
     * Turns the entity's state and order-state values into the TEXT stored in STATE and
     * ORDER_STATE, and back again when reading.
     */
    private final AmazonDashSettingsStateConverter stateConverter = new AmazonDashSettingsStateConverter();
    private final AmazonDashSettingsOrderStateConverter orderStateConverter = new AmazonDashSettingsOrderStateConverter();

    /**
     * Set only by the two-argument constructor; getSelectSql, loadCurrentJoined and attachEntity
     * all read it.
     */
    private DaoSession daoSession;

    public AmazonDashSettingsDao(DaoConfig config) {
        super(config);
    }
    
    public AmazonDashSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix serves a plain create (false) and a create that tolerates an existing
        // table (true).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AMAZON_DASH_SETTINGS\" (" +
                "\"HOME_APPLIANCE_DATA_PK\" TEXT," + // 0: homeApplianceDataPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"STATE\" TEXT," + // 2: state
                "\"ORDER_STATE\" TEXT," + // 3: orderState
                "\"THRESHOLD_VALUE\" INTEGER);"); // 4: thresholdValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AMAZON_DASH_SETTINGS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AmazonDashSettings entity) {
        // Clearing first makes every parameter skipped below bind as NULL, instead of keeping a
        // value from the last entity that used this statement.
        stmt.clearBindings();
 
        String homeApplianceDataPK = entity.getApplianceId();
        if (homeApplianceDataPK != null) {
            stmt.bindString(1, homeApplianceDataPK);
        }
        // Bound without a null check because PRIMARY_KEY is NOT NULL; the second column is
        // parameter 2 because positions are 1-based.
        stmt.bindString(2, entity.getSettingsKey());
 
        AmazonDashSettingsState state = entity.getState();
        if (state != null) {
            stmt.bindString(3, stateConverter.convertToDatabaseValue(state));
        }
 
        AmazonDashSettingsOrderState orderState = entity.getOrderState();
        if (orderState != null) {
            stmt.bindString(4, orderStateConverter.convertToDatabaseValue(orderState));
        }
 
        Integer thresholdValue = entity.getQuantity();
        if (thresholdValue != null) {
            stmt.bindLong(5, thresholdValue);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, for greenDAO's Database statement wrapper, so
     * the two overloads must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AmazonDashSettings entity) {
        stmt.clearBindings();
 
        String homeApplianceDataPK = entity.getApplianceId();
        if (homeApplianceDataPK != null) {
            stmt.bindString(1, homeApplianceDataPK);
        }
        stmt.bindString(2, entity.getSettingsKey());
 
        AmazonDashSettingsState state = entity.getState();
        if (state != null) {
            stmt.bindString(3, stateConverter.convertToDatabaseValue(state));
        }
 
        AmazonDashSettingsOrderState orderState = entity.getOrderState();
        if (orderState != null) {
            stmt.bindString(4, orderStateConverter.convertToDatabaseValue(orderState));
        }
 
        Integer thresholdValue = entity.getQuantity();
        if (thresholdValue != null) {
            stmt.bindLong(5, thresholdValue);
        }
    }

    @Override
    public String getKey(AmazonDashSettings entity) {
        if(entity != null) {
            return entity.getSettingsKey();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh an existing instance in place through the
        // three-argument readEntity.
        return true;
    }
    
    /**
     * Builds the query once: this table's columns under alias T, then the appliance columns under
     * T0. The trailing space lets callers append a WHERE clause directly.
     */
    protected String getSelectSql() {
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getHomeApplianceDataDao().getAllColumns());
            builder.append(" FROM AMAZON_DASH_SETTINGS T");
            // A LEFT JOIN keeps settings rows that have no matching appliance; their T0 columns
            // come back NULL.
            builder.append(" LEFT JOIN HOME_APPLIANCE_DATA T0 ON T.\"HOME_APPLIANCE_DATA_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }
 
    protected AmazonDashSettings loadCurrentJoined(Cursor cursor, boolean lock) {
        // Reads this entity from cursor index 0. The lock flag tells greenDAO whether to take the
        // identity-scope lock itself.
        AmazonDashSettings entity = loadCurrent(cursor, 0, lock);
        // The appliance columns follow this table's five, so the appliance data starts at cursor
        // index 5.
        int offset = getAllColumns().length;
 
        entity.setAppliance(loadCurrentOther(daoSession.getHomeApplianceDataDao(), cursor, offset));
 
        return entity;    
    }

    public AmazonDashSettings loadUnique(Long key) {
        // Throws unless the DAO has exactly one key column, because the WHERE below compares only
        // that column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        // The Long goes in as decimal text, so 42 becomes "42" and is compared with the TEXT
        // PRIMARY_KEY.
        String[] selectionArgs = new String[] { key.toString()};

        Cursor cursor = db.rawQuery(sql, selectionArgs);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock=true because no batch lock is held here, unlike in
            // loadAllJoinedFromCursor.
            return loadCurrentJoined(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new AmazonDashSettings objects. */
    public List<AmazonDashSettings> loadAllJoinedFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<AmazonDashSettings> list = new ArrayList<AmazonDashSettings>(count);
         
        // An empty cursor skips the loop and the locking, and returns an empty list.
        if (cursor.moveToFirst()) {
            IdentityScope<String, AmazonDashSettings> identityScope = this.identityScope;
            if (identityScope != null) {
                // Holds the lock for the whole batch, so each row passes lock=false. reserveRoom
                // sizes the scope for count entries.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
                    list.add(loadCurrentJoined(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    // Unlocking in finally keeps a failing row from leaving the identity scope
                    // locked.
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Closes the cursor even when reading throws, so the caller must not reuse it afterwards.
     */
    protected List<AmazonDashSettings> loadAllJoinedAndCloseCursor(Cursor cursor) {
        try {
            return loadAllJoinedFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AmazonDashSettings> queryRawJoined(String where, String... selectionArgs) {
        // The where text follows the SELECT's trailing space, so it must supply its own WHERE
        // keyword; it may refer to aliases T and T0.
        return loadAllJoinedAndCloseCursor(db.rawQuery(getSelectSql() + where, selectionArgs));
    }

    @Override
    public AmazonDashSettings readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 4 follow createTable's order. The offset parameter lets the same code read
        // this entity out of a wider joined row.
        AmazonDashSettings entity = new AmazonDashSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // homeApplianceDataPK
            cursor.getString(offset + 1), // primaryKey
            cursor.isNull(offset + 2) ? null : stateConverter.convertToEntityProperty(cursor.getString(offset + 2)), // state
            cursor.isNull(offset + 3) ? null : orderStateConverter.convertToEntityProperty(cursor.getString(offset + 3)), // orderState
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // thresholdValue
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AmazonDashSettings entity, int offset) {
        // Refreshes an existing instance with the same column mapping and null handling as the
        // constructor form.
        entity.setApplianceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSettingsKey(cursor.getString(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : stateConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setOrderState(cursor.isNull(offset + 3) ? null : orderStateConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setQuantity(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the second column, hence offset + 1.
        return cursor.getString(offset + 1);
    }    

    @Override
    public boolean hasKey(AmazonDashSettings entity) {
        // Always throws, so no caller can test an entity for a key through this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final String updateKeyAfterInsert(AmazonDashSettings entity, long rowId) {
        // rowId is ignored because the key is the entity's own text key, already set before
        // insert.
        return entity.getSettingsKey();
    }

    @Override
    protected final void attachEntity(AmazonDashSettings entity) {
        super.attachEntity(entity);
        // Calls the base class first, then hands the entity the same session this DAO uses for its
        // join.
        entity.attachSession(daoSession);
    }

}
