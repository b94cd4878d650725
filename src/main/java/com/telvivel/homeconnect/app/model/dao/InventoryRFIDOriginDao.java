/*
 * Maps InventoryRFIDOriginEntity objects to INVENTORY_RFIDORIGIN, whose text primary key comes
 * first, followed by a nullable name and a nullable integer allocation. AbstractDao calls
 * bindValues when writing and readEntity when loading. The column order in createTable, the
 * Properties ordinals, the parameter indexes and the cursor offsets must stay in step.
 * InventoryOriginsDao reads this table's columns out of its joined rows through loadCurrentOther
 * at a shifted offset.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class InventoryRFIDOriginDao extends AbstractDao<InventoryRFIDOriginEntity, String> {

    public static final String TABLENAME = "INVENTORY_RFIDORIGIN";

    /**
     * Properties of entity InventoryRFIDOriginEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key sits at ordinal 0 here, so readKey and readEntity read the key at offset
         * + 0.
         */
        public final static Property primaryKey = new Property(0, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        /**
         * Declared as Integer, so a missing allocation can be stored as NULL instead of 0.
         */
        public final static Property tagAllocation = new Property(2, Integer.class, "tagAllocation", false, "TAG_ALLOCATION");
    }

    public InventoryRFIDOriginDao(DaoConfig config) {
        super(config);
    }

    public InventoryRFIDOriginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left alone rather than causing an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INVENTORY_RFIDORIGIN\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: primaryKey
                "\"IDENTIFIER\" TEXT," + // 1: identifier
                "\"TAG_ALLOCATION\" INTEGER);"); // 2: tagAllocation
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVENTORY_RFIDORIGIN\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InventoryRFIDOriginEntity entity) {
        // Clearing first keeps skipped nullable parameters NULL instead of carrying values bound
        // for an earlier entity.
        stmt.clearBindings();
        // The key is bound unconditionally at parameter 1; a null value makes
        // SQLiteStatement.bindString throw.
        stmt.bindString(1, entity.getOriginId());
 
        String identifier = entity.getName();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        // A non-null allocation is widened to long for bindLong; for example, 3 is stored as
        // INTEGER 3. A null allocation is skipped, so the column stays NULL.
        Integer tagAllocation = entity.getAllocation();
        if (tagAllocation != null) {
            stmt.bindLong(3, tagAllocation);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, InventoryRFIDOriginEntity entity) {
        // This is the DatabaseStatement twin of the method above and must use the same parameter
        // order.
        stmt.clearBindings();
        stmt.bindString(1, entity.getOriginId());
 
        String identifier = entity.getName();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        Integer tagAllocation = entity.getAllocation();
        if (tagAllocation != null) {
            stmt.bindLong(3, tagAllocation);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public InventoryRFIDOriginEntity readEntity(Cursor cursor, int offset) {
        // The isNull checks turn SQL NULL into Java null for the name and allocation, rather than
        // whatever getInt reports for NULL; the key column is NOT NULL and is read directly.
        InventoryRFIDOriginEntity entity = new InventoryRFIDOriginEntity( //
            cursor.getString(offset + 0), // primaryKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // tagAllocation
        );
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, InventoryRFIDOriginEntity entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructor form.
        entity.setOriginId(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAllocation(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(InventoryRFIDOriginEntity entity, long rowId) {
        // The rowId is ignored because the entity already carries its text key.
        return entity.getOriginId();
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public String getKey(InventoryRFIDOriginEntity entity) {
        if(entity != null) {
            return entity.getOriginId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's slice of the row.
        return cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(InventoryRFIDOriginEntity entity) {
        // Every call throws, so key presence has to be checked with getKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
