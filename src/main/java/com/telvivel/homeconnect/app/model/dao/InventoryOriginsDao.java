/*
 * Persists InventoryOrigin link rows in INVENTORY_ORIGINS, each holding nullable text references
 * to an inventory item, a manual origin and an RFID origin, plus its own text primary key. Besides
 * the single-table mapping used by AbstractDao, it builds a deep SELECT that LEFT JOINs the three
 * referenced tables so one query fills the entity and its related objects. The DaoSession stored
 * by the two-argument constructor supplies the other DAOs; attachEntity and every deep method
 * dereference it. loadDeepRaw and loadDeep feed their cursors to loadAllDeepFromCursor or
 * loadCurrentDeep, which split each row by column counts.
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

public class InventoryOriginsDao extends AbstractDao<InventoryOrigin, String> {

    public static final String TABLENAME = "INVENTORY_ORIGINS";

    /**
     * Properties of entity InventoryOrigin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 follow the column order in createTable and the cursor offsets in
         * readEntity; the primary key comes last, at ordinal 3.
         */
        public final static Property inventoryItemPK = new Property(0, String.class, "inventoryItemPK", false, "INVENTORY_ITEM_PK");
        public final static Property inventoryManualOriginPK = new Property(1, String.class, "inventoryManualOriginPK", false, "INVENTORY_MANUAL_ORIGIN_PK");
        public final static Property inventoryRFIDOriginPK = new Property(2, String.class, "inventoryRFIDOriginPK", false, "INVENTORY_RFIDORIGIN_PK");
        public final static Property primaryKey = new Property(3, String.class, "primaryKey", true, "PRIMARY_KEY");
    }

    /**
     * Only the two-argument constructor sets this; with the one-argument constructor it stays
     * null, and getSelectDeepSql and loadCurrentDeep would fail on it.
     */
    private DaoSession daoSession;

    /**
     * Holds the deep SELECT text, built lazily on the first call to getSelectDeepSql and reused
     * afterwards.
     */
    private String selectDeepSql;

    public InventoryOriginsDao(DaoConfig config) {
        super(config);
    }

    public InventoryOriginsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three reference columns are plain TEXT without foreign-key constraints, so a row may
        // point at a missing record; the deep LEFT JOINs still return such rows, with NULL joined
        // columns.
        db.execSQL("CREATE TABLE " + constraint + "\"INVENTORY_ORIGINS\" (" + //
                "\"INVENTORY_ITEM_PK\" TEXT," + // 0: inventoryItemPK
                "\"INVENTORY_MANUAL_ORIGIN_PK\" TEXT," + // 1: inventoryManualOriginPK
                "\"INVENTORY_RFIDORIGIN_PK\" TEXT," + // 2: inventoryRFIDOriginPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL );"); // 3: primaryKey
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVENTORY_ORIGINS\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InventoryOrigin entity) {
        // Clearing first ensures that a reference skipped below because it is null stays NULL,
        // instead of keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        // Each of the three references is bound only when it is non-null, at parameters 1 to 3 in
        // column order.
        String inventoryItemPK = entity.getItemId();
        if (inventoryItemPK != null) {
            stmt.bindString(1, inventoryItemPK);
        }
 
        String inventoryManualOriginPK = entity.getManualId();
        if (inventoryManualOriginPK != null) {
            stmt.bindString(2, inventoryManualOriginPK);
        }
 
        String inventoryRFIDOriginPK = entity.getRfIdOriginId();
        if (inventoryRFIDOriginPK != null) {
            stmt.bindString(3, inventoryRFIDOriginPK);
        }
        // The primary key at parameter 4 is bound unconditionally; a null value makes
        // SQLiteStatement.bindString throw.
        stmt.bindString(4, entity.getOriginId());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, InventoryOrigin entity) {
        // Mirrors the SQLiteStatement variant for greenDAO's DatabaseStatement, so both must keep
        // the same indexes.
        stmt.clearBindings();
 
        String inventoryItemPK = entity.getItemId();
        if (inventoryItemPK != null) {
            stmt.bindString(1, inventoryItemPK);
        }
 
        String inventoryManualOriginPK = entity.getManualId();
        if (inventoryManualOriginPK != null) {
            stmt.bindString(2, inventoryManualOriginPK);
        }
 
        String inventoryRFIDOriginPK = entity.getRfIdOriginId();
        if (inventoryRFIDOriginPK != null) {
            stmt.bindString(3, inventoryRFIDOriginPK);
        }
        stmt.bindString(4, entity.getOriginId());
    }

    /**
     * @inheritdoc
     */
    @Override
    public InventoryOrigin readEntity(Cursor cursor, int offset) {
        // The columns are read at offset + 0 to offset + 3; for example, in a joined row starting
        // at offset 4, the primary key is column 7. Nullable columns map SQL NULL to Java null.
        InventoryOrigin entity = new InventoryOrigin( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // inventoryItemPK
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // inventoryManualOriginPK
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // inventoryRFIDOriginPK
            cursor.getString(offset + 3) // primaryKey
        );
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, InventoryOrigin entity, int offset) {
        // Refreshes an existing instance in place with the same column offsets as the constructor
        // form.
        entity.setItemId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setManualId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRfIdOriginId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOriginId(cursor.getString(offset + 3));
     }
    
    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(InventoryOrigin entity, long rowId) {
        // The rowId is ignored because the text key already lives on the entity.
        return entity.getOriginId();
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public String getKey(InventoryOrigin entity) {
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
        // The primary key is the fourth column, hence offset + 3.
        return cursor.getString(offset + 3);
    }

    /** @inheritdoc */
    @Override
    protected final void attachEntity(InventoryOrigin entity) {
        // After the base class has handled the entity, it is handed the stored DaoSession; that
        // session is null if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.attachSession(daoSession);        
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
    public boolean hasKey(InventoryOrigin entity) {
        // Every call throws, so callers obtain the key through getKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
    /**
     * The column lists appear in the fixed order T (this table), T0 (item), T1 (manual origin), T2
     * (RFID origin), which loadCurrentDeep relies on to compute offsets. The text ends with a
     * space so a WHERE clause can be appended directly. Two threads racing on the first call would
     * each build the same string.
     */
    protected String getSelectDeepSql() {
        if (selectDeepSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getInventoryItemDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getInventoryManualOriginDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getInventoryRFIDOriginDao().getAllColumns());
            // LEFT JOIN rather than an inner join keeps origins whose references are null or match
            // no row.
            builder.append(" FROM INVENTORY_ORIGINS T");
            builder.append(" LEFT JOIN INVENTORY_ITEM T0 ON T.\"INVENTORY_ITEM_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN INVENTORY_MANUAL_ORIGIN T1 ON T.\"INVENTORY_MANUAL_ORIGIN_PK\"=T1.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN INVENTORY_RFIDORIGIN T2 ON T.\"INVENTORY_RFIDORIGIN_PK\"=T2.\"PRIMARY_KEY\"");
            builder.append(' ');
            selectDeepSql = builder.toString();
        }
        return selectDeepSql;
    }
    
    /**
     * When the cursor is empty, moveToFirst returns false and the presized list is returned empty.
     */
    public List<InventoryOrigin> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<InventoryOrigin> list = new ArrayList<InventoryOrigin>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once around the whole loop and presized for count
            // entries; this is why loadCurrentDeep is called with lock false, since the scope is
            // already held.
            IdentityScope<String, InventoryOrigin> identityScope = this.identityScope;
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            try {
                do {
                    InventoryOrigin entity = loadCurrentDeep(cursor, false);
                    list.add(entity);
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }    
    
    protected InventoryOrigin loadCurrentDeep(Cursor cursor, boolean lock) {
        int cursorOffset = 0;
        // This table's own columns start at position 0 of each row; lock is passed through to the
        // base reader.
        InventoryOrigin entity = loadCurrent(cursor, cursorOffset, lock);

        // the joined columns follow in the order item, manual origin, RFID origin
        cursorOffset += getAllColumns().length;
        InventoryItem item = loadCurrentOther(daoSession.getInventoryItemDao(), cursor, cursorOffset);
        entity.setItem(item);
        // Offsets accumulate column counts. This table has 4 columns, so item columns start at 4;
        // the manual origin starts at 4 plus the item column count; the 2-column manual origin
        // table then pushes the RFID origin to 4 plus the item count plus 2.
        cursorOffset += daoSession.getInventoryItemDao().getAllColumns().length;
        InventoryManualOrigin manualOrigin = loadCurrentOther(daoSession.getInventoryManualOriginDao(), cursor, cursorOffset);
        entity.setManualOrigin(manualOrigin);
        cursorOffset += daoSession.getInventoryManualOriginDao().getAllColumns().length;
        InventoryRFIDOriginEntity rFIDOrigin = loadCurrentOther(daoSession.getInventoryRFIDOriginDao(), cursor, cursorOffset);
        entity.setRfIdOrigin(rFIDOrigin);
 
        return entity;
    }    
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<InventoryOrigin> loadDeepRaw(String where, String... selectionArg) {
        // The where text is appended verbatim after the trailing space, so it must include its own
        // keyword, such as WHERE or ORDER BY; values belong in selectionArg, bound to ?
        // placeholders.
        Cursor cursor = db.rawQuery(getSelectDeepSql() + where, selectionArg);
        // The cursor is closed by loadAllDeepAndClose, so callers receive only the list.
        return loadAllDeepAndClose(cursor);
    }
    
    /** Reads all rows of the given cursor together with their joined entities and closes the cursor. */
    protected List<InventoryOrigin> loadAllDeepAndClose(Cursor cursor) {
        // The finally block closes the cursor whether reading succeeds or throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * The Long key is converted with toString and matched against the text primary key; for
     * example, 42 only finds a row whose key is the string "42".
     */
    public InventoryOrigin loadDeep(Long key) {
        // assertSinglePk throws unless the entity has exactly one primary-key column, which this
        // table has.
        assertSinglePk();
        // A null key returns null without running any query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeepSql());
        builder.append("WHERE ");
        // Appends T."PRIMARY_KEY"=? so the key binds as the single parameter.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql,keyArray);
        
        try {
            // No row yields null; more than one row throws an IllegalStateException reporting the
            // count; exactly one row is read.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because no outer identity-scope lock is held for this single read.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    

}
