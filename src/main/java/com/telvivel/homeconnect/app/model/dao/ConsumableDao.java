/*
 * Maps ConsumableEntity objects to rows of the CONSUMABLE table through greenDAO, keyed by the
 * text PRIMARY_KEY column. Writes go through bindValues, which copies entity fields into 1-based
 * statement slots. Plain reads go through readEntity and readKey, which read the same columns by
 * 0-based cursor position, so Properties, createTable, both bindValues methods and both readEntity
 * methods must keep one column order. Deep reads build one cached SELECT that left-joins
 * HOME_APPLIANCE_DATA and CONSUMABLE_PARTNER, and loadCurrentDeep then splits each row by column
 * offset into the consumable and its two joined entities. Deep reads and attachEntity rely on the
 * DaoSession passed to the second constructor.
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
 * DAO for table "CONSUMABLE".
*/
public class ConsumableDao extends AbstractDao<ConsumableEntity, String> {

    public static final String TABLENAME = "CONSUMABLE";

    /**
     * Properties of entity ConsumableEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 7 are the cursor positions readEntity uses, and each ordinal plus one is
         * the bind slot in bindValues; only primaryKey is flagged as the key.
         */
        public final static Property consumablePartnerPk = new Property(0, String.class, "consumablePartnerPK", false, "CONSUMABLE_PARTNER_PK");
        public final static Property homeApplianceDataPk = new Property(1, String.class, "homeApplianceDataPK", false, "HOME_APPLIANCE_DATA_PK");
        public final static Property primaryKey = new Property(2, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property identifier = new Property(3, String.class, "identifier", false, "IDENTIFIER");
        public final static Property name = new Property(4, String.class, "name", false, "NAME");
        public final static Property description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property orderStatus = new Property(6, String.class, "orderStatus", false, "ORDER_STATUS");
        /**
         * Stored as INTEGER 1 for true and 0 for false, and read back as true for any non-zero
         * value; a null Boolean is left unbound and reads back as null.
         */
        public final static Property oneStepPartnerAvailable = new Property(7, Boolean.class, "oneStepPartnerAvailable", false, "ONE_STEP_PARTNER_AVAILABLE");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and getSelectSql, loadCurrentDeep and attachEntity then have no session to read the other
     * DAOs from.
     */
    private DaoSession daoSession;

    /**
     * Cached deep SELECT text, built on first use by getSelectSql.
     */
    private String selectSql;

    public ConsumableDao(DaoConfig config) {
        super(config);
    }
    
    public ConsumableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeated
        // call does nothing instead of failing on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only PRIMARY_KEY is NOT NULL; every other column accepts NULL, which matches the null
        // checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"CONSUMABLE\" (" +
                "\"CONSUMABLE_PARTNER_PK\" TEXT," + // 0: consumablePartnerPK
                "\"HOME_APPLIANCE_DATA_PK\" TEXT," + // 1: homeApplianceDataPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 2: primaryKey
                "\"IDENTIFIER\" TEXT," + // 3: identifier
                "\"NAME\" TEXT," + // 4: name
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"ORDER_STATUS\" TEXT," + // 6: orderStatus
                "\"ONE_STEP_PARTNER_AVAILABLE\" INTEGER);"); // 7: oneStepPartnerAvailable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONSUMABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConsumableEntity entity) {
        // Clearing first matters because the statement is reused: a slot skipped below for a null
        // field would otherwise keep the previous entity's value, while a cleared slot is written
        // as NULL.
        stmt.clearBindings();
 
        // Getter names differ from column names: getPartnerId feeds CONSUMABLE_PARTNER_PK,
        // getApplianceId feeds HOME_APPLIANCE_DATA_PK, getConsumableId feeds PRIMARY_KEY and
        // getIconName feeds IDENTIFIER.
        String consumablePartnerPK = entity.getPartnerId();
        if (consumablePartnerPK != null) {
            stmt.bindString(1, consumablePartnerPK);
        }
 
        String homeApplianceDataPK = entity.getApplianceId();
        if (homeApplianceDataPK != null) {
            stmt.bindString(2, homeApplianceDataPK);
        }
 
        // The key is bound without a null check, because PRIMARY_KEY is NOT NULL and an entity
        // without a consumable id cannot be stored.
        stmt.bindString(3, entity.getConsumableId());
 
        String identifier = entity.getIconName();
        if (identifier != null) {
            stmt.bindString(4, identifier);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String orderStatus = entity.getOrderStatus();
        if (orderStatus != null) {
            stmt.bindString(7, orderStatus);
        }
 
        Boolean oneStepPartnerAvailable = entity.getOneStepPartnerAvailable();
        if (oneStepPartnerAvailable != null) {
            stmt.bindLong(8, oneStepPartnerAvailable ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConsumableEntity entity) {
        // Uses the same slot layout as the SQLiteStatement overload, so any change to one overload
        // must be made to both.
        stmt.clearBindings();
 
        String consumablePartnerPK = entity.getPartnerId();
        if (consumablePartnerPK != null) {
            stmt.bindString(1, consumablePartnerPK);
        }
 
        String homeApplianceDataPK = entity.getApplianceId();
        if (homeApplianceDataPK != null) {
            stmt.bindString(2, homeApplianceDataPK);
        }
 
        stmt.bindString(3, entity.getConsumableId());
 
        String identifier = entity.getIconName();
        if (identifier != null) {
            stmt.bindString(4, identifier);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String orderStatus = entity.getOrderStatus();
        if (orderStatus != null) {
            stmt.bindString(7, orderStatus);
        }
 
        Boolean oneStepPartnerAvailable = entity.getOneStepPartnerAvailable();
        if (oneStepPartnerAvailable != null) {
            stmt.bindLong(8, oneStepPartnerAvailable ? 1L: 0L);
        }
    }

    @Override
    public String getKey(ConsumableEntity entity) {
        // Returns the PRIMARY_KEY value, or null for a null entity.
        if(entity != null) {
            return entity.getConsumableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConsumableEntity entity) {
        // Always throws, so no caller of this DAO can use hasKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Builds once the select over this table joined with home appliance data and consumable partner. */
    protected String getSelectSql() {
        // Built once and then reused. The trailing space lets loadByKey append WHERE and lets
        // queryDeep append a caller's clause directly. Columns come in the order T, T0, T1, which
        // is the order loadCurrentDeep reads them by offset. Both LEFT JOINs keep consumables that
        // have no matching appliance data or partner, with NULLs in those columns.
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getHomeApplianceDataDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getConsumablePartnerDao().getAllColumns());
            builder.append(" FROM CONSUMABLE T");
            builder.append(" LEFT JOIN HOME_APPLIANCE_DATA T0 ON T.\"HOME_APPLIANCE_DATA_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN CONSUMABLE_PARTNER T1 ON T.\"CONSUMABLE_PARTNER_PK\"=T1.\"PRIMARY_KEY\"");
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    public List<ConsumableEntity> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor yields an empty list and never takes the identity scope lock.
        int count = cursor.getCount();
        List<ConsumableEntity> list = new ArrayList<ConsumableEntity>(count);
        
        if (cursor.moveToFirst()) {
            // One lock is held around the whole loop, which is why each row is loaded with lock
            // false; the finally block releases the lock even if a row fails to load.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /** Reads the entity of the current row and the joined entities whose columns follow it. */
    protected ConsumableEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        // The consumable's own 8 columns occupy indexes 0 to 7, so the appliance data columns
        // start at index 8 and the partner columns start right after all appliance data columns.
        ConsumableEntity entity = loadCurrent(cursor, 0, lock);
        
        int offset = getAllColumns().length;

        // The joined appliance data entity is stored through setConsumableCategory.
        entity.setConsumableCategory(loadCurrentOther(daoSession.getHomeApplianceDataDao(), cursor, offset));
        offset += daoSession.getHomeApplianceDataDao().getAllColumns().length;

        ConsumablePartnerEntity consumablePartner = loadCurrentOther(daoSession.getConsumablePartnerDao(), cursor, offset);
        entity.setConsumablePartner(consumablePartner);

        return entity;    
    }
     
    public ConsumableEntity loadByKey(Long key) {
        // Throws unless the entity has exactly one key column.
        assertSinglePk();
        
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        // Appends an equality on T's key column with a ? placeholder, which the key's string form
        // fills below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        Cursor cursor = db.rawQuery(sql, new String[]{ key.toString() });
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Loaded with lock true because no outer identity scope lock is held here.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /**
     * Closes the cursor whether loading succeeds or throws.
     */
    protected List<ConsumableEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<ConsumableEntity> queryDeep(String where, String... selectionArg) {
        // The where text is appended after the trailing space as raw SQL, so it must begin with
        // its own keyword such as WHERE or be empty; values belong in selectionArg.
        Cursor cursor = db.rawQuery(getSelectSql() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    @Override
    public ConsumableEntity readEntity(Cursor cursor, int offset) {
        // Positions mirror the Properties ordinals, and offset shifts them when the entity sits
        // inside a wider joined row. PRIMARY_KEY is read without a null check because the column
        // is NOT NULL, and the flag is read as a short, so any non-zero value becomes true.
        ConsumableEntity entity = new ConsumableEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // consumablePartnerPK
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // homeApplianceDataPK
            cursor.getString(offset + 2), // primaryKey
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // identifier
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // orderStatus
            cursor.isNull(offset + 7) ? null : (cursor.getShort(offset + 7) != 0) // oneStepPartnerAvailable
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ConsumableEntity entity, int offset) {
        // Refills an existing entity from the same columns with the same null handling as the
        // constructor form.
        entity.setPartnerId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setApplianceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConsumableId(cursor.getString(offset + 2));
        entity.setIconName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrderStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOneStepPartnerAvailable(cursor.isNull(offset + 7) ? null : (cursor.getShort(offset + 7) != 0));
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is ordinal 2, shifted by offset.
        return cursor.getString(offset + 2);
    }    
    
    @Override
    protected final String updateKeyAfterInsert(ConsumableEntity entity, long rowId) {
        // The text key is already on the entity, so the SQLite rowId is not used.
        return entity.getConsumableId();
    } 

    /** Lists the consumables that belong to the given home appliance data key. */
    public List<ConsumableEntity> queryByHomeApplianceDataPk(String homeApplianceDataPk) {
        // The query is built once under the DAO's lock with a null placeholder for the appliance
        // key. Each call then takes a copy for the current thread and sets parameter 0, so
        // concurrent callers do not overwrite each other's value.
        synchronized (this) {
            if (homeApplianceDataPkQuery == null) {
                QueryBuilder<ConsumableEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.homeApplianceDataPk.eq(null));
                homeApplianceDataPkQuery = queryBuilder.build();
            }
        }
        Query<ConsumableEntity> query = homeApplianceDataPkQuery.forCurrentThread();
        query.setParameter(0, homeApplianceDataPk);
        return query.list();
    }
    /**
     * Set once inside the synchronized block in queryByHomeApplianceDataPk and reused by every
     * later call.
     */
    private Query<ConsumableEntity> homeApplianceDataPkQuery;

    @Override    
    protected final void attachEntity(ConsumableEntity entity) {
        super.attachEntity(entity);
        // Passes this DAO's session to every entity it attaches.
        entity.attachDaoSession(daoSession);
    }

}
