/*
 * Maps inventory rows between SQLite and InventoryItem objects on top of greenDAO's AbstractDao,
 * keyed by the string PRIMARY_KEY column. The Properties ordinals, the column order in
 * createTable, the bind indexes in bindValues and the cursor indexes in readEntity all describe
 * one column layout, so they must be changed together. Deep loads build a single SELECT that
 * left-joins six related tables and slice each result row into the item and its related objects by
 * column offsets. The session passed at construction supplies the related DAOs and is handed to
 * every attached entity.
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
 * DAO for table "INVENTORY_ITEM".
*/
public class InventoryItemDao extends AbstractDao<InventoryItem, String> {

    /**
     * Also used as the literal table name in the generated SQL of createTable, dropTable and
     * getSelectDeep, which spell it out rather than reading this constant.
     */
    public static final String TABLENAME = "INVENTORY_ITEM";

    /**
     * Properties of entity InventoryItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's zero-based position in the table and in a plain cursor row;
         * bindValues uses ordinal plus one because statement parameters start at 1.
         */
        public final static Property AccountPK = new Property(0, String.class, "accountPK", false, "ACCOUNT_PK");
        public final static Property HomeAppliancePK = new Property(1, String.class, "homeAppliancePK", false, "HOME_APPLIANCE_PK");
        public final static Property OriginPK = new Property(2, String.class, "originPK", false, "ORIGIN_PK");
        public final static Property InventoryStorageTipPK = new Property(3, String.class, "inventoryStorageTipPK", false, "INVENTORY_STORAGE_TIP_PK");
        public final static Property InventoryFoodInfoPK = new Property(4, String.class, "inventoryFoodInfoPK", false, "INVENTORY_FOOD_INFO_PK");
        public final static Property InventoryCategoryPK = new Property(5, String.class, "inventoryCategoryPK", false, "INVENTORY_CATEGORY_PK");
        /**
         * The only property flagged as primary key. createTable declares it NOT NULL, which is why
         * readEntity and readKey read it without an isNull check.
         */
        public final static Property PrimaryKey = new Property(6, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property ItemId = new Property(7, String.class, "itemId", false, "ITEM_ID");
        public final static Property Location = new Property(8, String.class, "location", false, "LOCATION");
        public final static Property Name = new Property(9, String.class, "name", false, "NAME");
        /**
         * Stored as INTEGER. The value written here comes from getQuantity in bindValues, and
         * readEntity passes it back through setQuantity.
         */
        public final static Property InputDate = new Property(10, Long.class, "inputDate", false, "INPUT_DATE");
        public final static Property ExpirationDate = new Property(11, Long.class, "expirationDate", false, "EXPIRATION_DATE");
        public final static Property ExpirationIndicator = new Property(12, String.class, "expirationIndicator", false, "EXPIRATION_INDICATOR");
        public final static Property UserNote = new Property(13, String.class, "userNote", false, "USER_NOTE");
        public final static Property Status = new Property(14, String.class, "status", false, "STATUS");
    }

    /**
     * Stays null when the one-argument constructor is used. getSelectDeep, loadCurrentDeep and
     * attachEntity dereference it, so deep loading and attaching need the two-argument
     * constructor.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on the first queryByAccountPk call and reused afterwards; only the bound
     * parameter changes between calls.
     */
    private Query<InventoryItem> query;

    public InventoryItemDao(DaoConfig config) {
        super(config);
    }
    
    public InventoryItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running the statement against an existing table is a no-op instead
        // of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INVENTORY_ITEM\" (" +
                "\"ACCOUNT_PK\" TEXT," + // 0: accountPK
                "\"HOME_APPLIANCE_PK\" TEXT," + // 1: homeAppliancePK
                "\"ORIGIN_PK\" TEXT," + // 2: originPK
                "\"INVENTORY_STORAGE_TIP_PK\" TEXT," + // 3: inventoryStorageTipPK
                "\"INVENTORY_FOOD_INFO_PK\" TEXT," + // 4: inventoryFoodInfoPK
                "\"INVENTORY_CATEGORY_PK\" TEXT," + // 5: inventoryCategoryPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 6: primaryKey
                "\"ITEM_ID\" TEXT," + // 7: itemId
                "\"LOCATION\" TEXT," + // 8: location
                "\"NAME\" TEXT," + // 9: name
                "\"INPUT_DATE\" INTEGER," + // 10: inputDate
                "\"EXPIRATION_DATE\" INTEGER," + // 11: expirationDate
                "\"EXPIRATION_INDICATOR\" TEXT," + // 12: expirationIndicator
                "\"USER_NOTE\" TEXT," + // 13: userNote
                "\"STATUS\" TEXT);"); // 14: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVENTORY_ITEM\"";
        db.execSQL(sql);
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InventoryItem entity) {
        // Clearing first matters because a compiled statement is reused across entities: any
        // parameter that a null field skips must read as NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
 
        String accountPK = entity.getAccountId();
        if (accountPK != null) {
            stmt.bindString(1, accountPK);
        }
 
        String homeAppliancePK = entity.getApplianceId();
        if (homeAppliancePK != null) {
            stmt.bindString(2, homeAppliancePK);
        }
 
        String originPK = entity.getOriginId();
        if (originPK != null) {
            stmt.bindString(3, originPK);
        }
 
        // Column 4 (INVENTORY_STORAGE_TIP_PK) takes getFoodInfoId, and column 5 takes
        // getSecondaryFoodInfoKey. readEntity's setters mirror this pairing, so a write followed
        // by a read returns each value to the same getter.
        String inventoryStorageTipPK = entity.getFoodInfoId();
        if (inventoryStorageTipPK != null) {
            stmt.bindString(4, inventoryStorageTipPK);
        }
 
        String inventoryFoodInfoPK = entity.getSecondaryFoodInfoKey();
        if (inventoryFoodInfoPK != null) {
            stmt.bindString(5, inventoryFoodInfoPK);
        }
 
        String inventoryCategoryPK = entity.getCategoryId();
        if (inventoryCategoryPK != null) {
            stmt.bindString(6, inventoryCategoryPK);
        }
        // The key is bound without a null check. Android's SQLiteStatement.bindString rejects null
        // with an IllegalArgumentException, so an entity must have its item key set before it is
        // inserted or updated.
        stmt.bindString(7, entity.getItemKey());
 
        String itemId = entity.getDetail();
        if (itemId != null) {
            stmt.bindString(8, itemId);
        }
 
        String location = entity.getSerialNumber();
        if (location != null) {
            stmt.bindString(9, location);
        }
 
        String name = entity.getAllocationName();
        if (name != null) {
            stmt.bindString(10, name);
        }
 
        // INPUT_DATE is filled from getQuantity. The Long is bound as an INTEGER, and a null value
        // leaves the parameter cleared, so it is stored as NULL.
        Long inputDate = entity.getQuantity();
        if (inputDate != null) {
            stmt.bindLong(11, inputDate);
        }
 
        Long expirationDate = entity.getExpirationDate();
        if (expirationDate != null) {
            stmt.bindLong(12, expirationDate);
        }
 
        String expirationIndicator = entity.getExpirationIndicator();
        if (expirationIndicator != null) {
            stmt.bindString(13, expirationIndicator);
        }
 
        String userNote = entity.getStatusValue();
        if (userNote != null) {
            stmt.bindString(14, userNote);
        }
 
        String status = entity.getInventoryName();
        if (status != null) {
            stmt.bindString(15, status);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, InventoryItem entity) {
        // This overload does the same work as the one above, against greenDAO's DatabaseStatement
        // wrapper instead of Android's SQLiteStatement. Both must keep the same getter-to-index
        // mapping.
        stmt.clearBindings();
 
        String accountPK = entity.getAccountId();
        if (accountPK != null) {
            stmt.bindString(1, accountPK);
        }
 
        String homeAppliancePK = entity.getApplianceId();
        if (homeAppliancePK != null) {
            stmt.bindString(2, homeAppliancePK);
        }
 
        String originPK = entity.getOriginId();
        if (originPK != null) {
            stmt.bindString(3, originPK);
        }
 
        String inventoryStorageTipPK = entity.getFoodInfoId();
        if (inventoryStorageTipPK != null) {
            stmt.bindString(4, inventoryStorageTipPK);
        }
 
        String inventoryFoodInfoPK = entity.getSecondaryFoodInfoKey();
        if (inventoryFoodInfoPK != null) {
            stmt.bindString(5, inventoryFoodInfoPK);
        }
 
        String inventoryCategoryPK = entity.getCategoryId();
        if (inventoryCategoryPK != null) {
            stmt.bindString(6, inventoryCategoryPK);
        }
        stmt.bindString(7, entity.getItemKey());
 
        String itemId = entity.getDetail();
        if (itemId != null) {
            stmt.bindString(8, itemId);
        }
 
        String location = entity.getSerialNumber();
        if (location != null) {
            stmt.bindString(9, location);
        }
 
        String name = entity.getAllocationName();
        if (name != null) {
            stmt.bindString(10, name);
        }
 
        Long inputDate = entity.getQuantity();
        if (inputDate != null) {
            stmt.bindLong(11, inputDate);
        }
 
        Long expirationDate = entity.getExpirationDate();
        if (expirationDate != null) {
            stmt.bindLong(12, expirationDate);
        }
 
        String expirationIndicator = entity.getExpirationIndicator();
        if (expirationIndicator != null) {
            stmt.bindString(13, expirationIndicator);
        }
 
        String userNote = entity.getStatusValue();
        if (userNote != null) {
            stmt.bindString(14, userNote);
        }
 
        String status = entity.getInventoryName();
        if (status != null) {
            stmt.bindString(15, status);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update methods write existing rows through the bindValues
        // layout above.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(InventoryItem entity) {
        // A null entity yields a null key instead of an exception; otherwise the item key is the
        // primary key value.
        if(entity != null) {
            return entity.getItemKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(InventoryItem entity) {
        // Any caller of hasKey gets this exception, so code paths that need it cannot be used with
        // this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(InventoryItem entity, long rowId) {
        // The SQLite rowId is ignored because the key is the caller-assigned string, which already
        // exists before the insert.
        return entity.getItemKey();
    } 

    /** @inheritdoc */
    @Override
    public InventoryItem readEntity(Cursor cursor, int offset) {
        // The offset lets this read start partway through a wider row; deep loads call it with
        // offset 0 and read the joined tables' columns after it. Each nullable column is tested
        // with isNull first so that SQL NULL becomes a Java null instead of an empty string or 0.
        InventoryItem entity = new InventoryItem(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // accountPK
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // homeAppliancePK
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // originPK
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // inventoryStorageTipPK
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // inventoryFoodInfoPK
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // inventoryCategoryPK
            cursor.getString(offset + 6), // primaryKey
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // itemId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // location
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // inputDate
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // expirationDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // expirationIndicator
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // userNote
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InventoryItem entity, int offset) {
        entity.setAccountId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setApplianceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOriginId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFoodInfoId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSecondaryFoodInfoKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategoryId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Column 6 is read unconditionally because it is the NOT NULL key.
        entity.setItemKey(cursor.getString(offset + 6));
        entity.setDetail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSerialNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAllocationName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setQuantity(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setExpirationDate(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setExpirationIndicator(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStatusValue(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setInventoryName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the same position 6 used by readEntity.
        return cursor.getString(offset + 6);
    }   
    
    /** @inheritdoc */
    @Override
    protected final void attachEntity(InventoryItem entity) {
        // The base class registers the entity first, and then the entity receives this DAO's
        // session.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }
    
    /**
     * Caches the joined SELECT text; getSelectDeep builds it on first use and never rebuilds it.
     */
    private String selectDeep;
    
    /** Builds and caches the SELECT that joins all related tables. */
    protected String getSelectDeep() {
        // The aliases T0 to T5 are listed in the same order as the LEFT JOINs, and loadCurrentDeep
        // reads the related objects in exactly that order. Reordering either side misaligns the
        // offsets.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAccountDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getHomeApplianceDataDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getContentDao().getAllColumns());
            builder.append(',');
            // CONTENT is joined twice under two aliases, T2 on the storage-tip column and T3 on
            // the food-info column, so one row can carry two different CONTENT records.
            SqlUtils.appendColumns(builder, "T3", daoSession.getContentDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getInventoryOriginsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getCategoryDao().getAllColumns());
            builder.append(" FROM INVENTORY_ITEM T");
            builder.append(" LEFT JOIN ACCOUNT T0 ON T.\"ACCOUNT_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN HOME_APPLIANCE_DATA T1 ON T.\"HOME_APPLIANCE_PK\"=T1.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN CONTENT T2 ON T.\"INVENTORY_STORAGE_TIP_PK\"=T2.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN CONTENT T3 ON T.\"INVENTORY_FOOD_INFO_PK\"=T3.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN INVENTORY_ORIGINS T4 ON T.\"ORIGIN_PK\"=T4.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN CATEGORY T5 ON T.\"INVENTORY_CATEGORY_PK\"=T5.\"PRIMARY_KEY\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Each related object starts where the previous table's columns end. For example,
     * INVENTORY_ITEM has 15 columns, so the account's columns start at offset 15, and the home
     * appliance's start at 15 plus the account column count. LEFT JOIN columns come back NULL when
     * nothing matches.
     */
    protected InventoryItem loadCurrentDeep(Cursor cursor, boolean lock) {
        InventoryItem entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;
        entity.setAccount(loadCurrentOther(daoSession.getAccountDao(), cursor, offset));
        offset += daoSession.getAccountDao().getAllColumns().length;
        entity.setAppliance(loadCurrentOther(daoSession.getHomeApplianceDataDao(), cursor, offset));
        offset += daoSession.getHomeApplianceDataDao().getAllColumns().length;
        // The first CONTENT block (T2, joined on INVENTORY_STORAGE_TIP_PK) goes to setFoodInfo,
        // and the second (T3, joined on INVENTORY_FOOD_INFO_PK) goes to setSecondaryFoodInfo.
        entity.setFoodInfo(loadCurrentOther(daoSession.getContentDao(), cursor, offset));
        offset += daoSession.getContentDao().getAllColumns().length;
        entity.setSecondaryFoodInfo(loadCurrentOther(daoSession.getContentDao(), cursor, offset));
        offset += daoSession.getContentDao().getAllColumns().length;
        entity.setOrigin(loadCurrentOther(daoSession.getInventoryOriginsDao(), cursor, offset));
        offset += daoSession.getInventoryOriginsDao().getAllColumns().length;
        entity.setCategoryRef(loadCurrentOther(daoSession.getCategoryDao(), cursor, offset));
        
        return entity;
    }

    /**
     * Appends a WHERE clause on the primary key column to the deep SELECT and passes the key as
     * its only argument, via toString.
     */
    public InventoryItem loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder(getSelectDeep());
            builder.append("WHERE ");
            SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
            String sql = builder.toString();
            String[] keyArray = new String[]{key.toString()};
            Cursor cursor = db.rawQuery(sql, keyArray);
            
            try {
                // No row gives null. If the first row is not also the last, more than one row
                // matched and an IllegalStateException reports the count. Otherwise the single row
                // is loaded with lock set, because no identity-scope lock is held here.
                boolean available = cursor.moveToFirst();
                if (!available) {
                    return null;
                } else if (!cursor.isLast()) {
                    throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
                } else {
                    return loadCurrentDeep(cursor, true);
                }
            } finally {
                // Closed in finally so the cursor is released on every path, including the early
                // null return and the exception.
                cursor.close();
            }
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new InventoryItem objects. */
    public List<InventoryItem> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor skips the loop and the locking and returns an empty list sized 0.
        int count = cursor.getCount();
        List<InventoryItem> list = new ArrayList<>(count);
        
        if (cursor.moveToFirst()) {
            // The identity-scope lock is taken once for the whole loop, so each row is loaded with
            // lock set to false. reserveRoom sizes the scope for all count rows up front.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps the scope usable if reading a row throws partway
                // through the loop.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor even when reading fails, so callers that pass a fresh query need no
     * cleanup of their own.
     */
    protected List<InventoryItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /**
     * The where string is concatenated straight after the deep SELECT's trailing space, so it must
     * be a complete clause such as "WHERE T.NAME = ?" that uses the T aliases, with its
     * placeholders filled from selectionArg.
     */
    public List<InventoryItem> loadDeepRaw(String where, String... selectionArg) {
        return loadDeepAllAndCloseCursor(db.rawQuery(getSelectDeep() + where, selectionArg));
    }
    
    /** Fetches the inventory items that belong to the given account key. */
    public List<InventoryItem> queryByAccountPk(String accountPk) {
        // Synchronizing only the lazy build ensures one shared Query object. forCurrentThread then
        // gives each thread its own copy, so setting the parameter below does not race with other
        // threads.
        synchronized (this) {
            if (query == null) {
                QueryBuilder<InventoryItem> queryBuilder = queryBuilder();
                // The null here is only a placeholder for parameter 0, which setParameter replaces
                // on every call.
                queryBuilder.where(Properties.AccountPK.eq(null));
                query = queryBuilder.build();
            }
        }
        Query<InventoryItem> query_ = query.forCurrentThread();
        query_.setParameter(0, accountPk);
        return query_.list();
    }

}
