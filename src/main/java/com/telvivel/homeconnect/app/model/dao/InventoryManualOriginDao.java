/*
 * Maps InventoryManualOrigin objects to rows of INVENTORY_MANUAL_ORIGIN through greenDAO's
 * AbstractDao, which calls the bind methods when writing and readEntity when loading. Column 0
 * holds the nullable manual id and column 1 holds the origin code, which is the text primary key.
 * Binding uses 1-based parameter indexes, while reading uses a start offset plus 0-based column
 * positions. The key always comes from the entity, so the SQLite row id plays no part. createTable
 * must have run before any insert or query.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class InventoryManualOriginDao extends AbstractDao<InventoryManualOrigin, String> {

    public static final String TABLENAME = "INVENTORY_MANUAL_ORIGIN";

    /**
     * Properties of entity InventoryManualOrigin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 must match the first column in createTable and offset + 0 in readEntity; false
         * marks this as an ordinary column.
         */
        public final static Property identifier = new Property(0, String.class, "identifier", false, "IDENTIFIER");
        /**
         * The true flag marks the primary key, which sits second in this table, so readKey reads
         * offset + 1.
         */
        public final static Property primaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
    }

    public InventoryManualOriginDao(DaoConfig config) {
        super(config);
    }

    public InventoryManualOriginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, creating a table that already exists does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INVENTORY_MANUAL_ORIGIN\" (" + //
                "\"IDENTIFIER\" TEXT," + // 0: identifier
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL );"); // 1: primaryKey
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVENTORY_MANUAL_ORIGIN\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InventoryManualOrigin entity) {
        // The statement is reused between entities, so clearing matters: without it, a null manual
        // id would leave the previous entity's value bound to parameter 1.
        stmt.clearBindings();
 
        String identifier = entity.getManualId();
        if (identifier != null) {
            stmt.bindString(1, identifier);
        }
        // The origin code is bound without a null check because it is the NOT NULL key;
        // SQLiteStatement.bindString rejects a null value with an IllegalArgumentException.
        stmt.bindString(2, entity.getOriginCode());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, InventoryManualOrigin entity) {
        // This is the same binding for greenDAO's DatabaseStatement wrapper; parameter order and
        // null handling must stay identical to the SQLiteStatement variant.
        stmt.clearBindings();
 
        String identifier = entity.getManualId();
        if (identifier != null) {
            stmt.bindString(1, identifier);
        }
        stmt.bindString(2, entity.getOriginCode());
    }

    /**
     * @inheritdoc
     */
    @Override
    public InventoryManualOrigin readEntity(Cursor cursor, int offset) {
        // The offset lets this table's columns start mid-row; for example, at offset 5 the
        // identifier is read from column 5 and the key from column 6. The isNull check keeps SQL
        // NULL as Java null.
        InventoryManualOrigin entity = new InventoryManualOrigin( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // identifier
            cursor.getString(offset + 1) // primaryKey
        );
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, InventoryManualOrigin entity, int offset) {
        // Overwrites the fields of an existing instance in place instead of creating a new one,
        // using the same offsets as the constructor form.
        entity.setManualId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOriginCode(cursor.getString(offset + 1));
     }
    
    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(InventoryManualOrigin entity, long rowId) {
        // The rowId is ignored because the key is an application-chosen text value already held by
        // the entity.
        return entity.getOriginCode();
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public String getKey(InventoryManualOrigin entity) {
        if(entity != null) {
            return entity.getOriginCode();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is second in this layout, so it is read at offset + 1.
        return cursor.getString(offset + 1);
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
    public boolean hasKey(InventoryManualOrigin entity) {
        // Every call throws, so key presence has to be checked through getKey instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
