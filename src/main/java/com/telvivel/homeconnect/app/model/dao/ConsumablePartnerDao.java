/*
 * Maps ConsumablePartnerEntity objects to rows of the CONSUMABLE_PARTNER table through greenDAO,
 * keyed by the text PRIMARY_KEY column. bindValues writes the five columns into 1-based statement
 * slots, and readEntity and readKey read them back by 0-based cursor position, so Properties,
 * createTable and these methods must keep the same column order. Deep reads use one cached SELECT
 * that left-joins the CONSUMABLE table on CONSUMABLE_PK, and loadCurrentDeep splits each row into
 * the partner and its consumable. The DaoSession from the second constructor is needed for deep
 * reads and is handed to each attached entity.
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
 * DAO for table "CONSUMABLE_PARTNER".
*/
public class ConsumablePartnerDao extends AbstractDao<ConsumablePartnerEntity, String> {

    public static final String TABLENAME = "CONSUMABLE_PARTNER";

    /**
     * Properties of entity ConsumablePartnerEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the cursor positions readEntity uses, and the bind slots in
         * bindValues are these ordinals plus one.
         */
        public final static Property consumablePk = new Property(0, String.class, "consumablePk", false, "CONSUMABLE_PK");
        public final static Property primaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property identifier = new Property(2, String.class, "identifier", false, "IDENTIFIER");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
        public final static Property pairingId = new Property(4, String.class, "pairingId", false, "PAIRING_ID");
    }

    /**
     * Null when the one-argument constructor is used; getSelectSql and loadCurrentDeep read the
     * consumable DAO from this field.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built on first use and then reused.
     */
    private String selectSql;

    public ConsumablePartnerDao(DaoConfig config) {
        super(config);
    }
    
    public ConsumablePartnerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only PRIMARY_KEY is NOT NULL; the other four columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONSUMABLE_PARTNER\" (" +
                "\"CONSUMABLE_PK\" TEXT," + // 0: consumablePk
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"IDENTIFIER\" TEXT," + // 2: identifier
                "\"NAME\" TEXT," + // 3: name
                "\"PAIRING_ID\" TEXT);"); // 4: pairingId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONSUMABLE_PARTNER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConsumablePartnerEntity entity) {
        // Cleared first so that slots skipped for null fields are written as NULL instead of
        // keeping values bound for an earlier entity.
        stmt.clearBindings();
 
        // Getter names differ from column names: getConsumableId feeds CONSUMABLE_PK, getPartnerId
        // feeds PRIMARY_KEY, getIconName feeds IDENTIFIER and getColorCode feeds PAIRING_ID.
        String consumablePk = entity.getConsumableId();
        if (consumablePk != null) {
            stmt.bindString(1, consumablePk);
        }
        // The key slot is bound without a null check because PRIMARY_KEY is NOT NULL.
        stmt.bindString(2, entity.getPartnerId());
 
        String identifier = entity.getIconName();
        if (identifier != null) {
            stmt.bindString(3, identifier);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String pairingId = entity.getColorCode();
        if (pairingId != null) {
            stmt.bindString(5, pairingId);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConsumablePartnerEntity entity) {
        // Uses the same slot layout as the SQLiteStatement overload, so keep both overloads in
        // step.
        stmt.clearBindings();
 
        String consumablePk = entity.getConsumableId();
        if (consumablePk != null) {
            stmt.bindString(1, consumablePk);
        }
        stmt.bindString(2, entity.getPartnerId());
 
        String identifier = entity.getIconName();
        if (identifier != null) {
            stmt.bindString(3, identifier);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String pairingId = entity.getColorCode();
        if (pairingId != null) {
            stmt.bindString(5, pairingId);
        }
    }

    @Override
    public String getKey(ConsumablePartnerEntity entity) {
        if(entity != null) {
            // The key is the partner id, which is stored in PRIMARY_KEY.
            return entity.getPartnerId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConsumablePartnerEntity entity) {
        // Always throws, so key presence cannot be checked through this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Builds once the select over this table joined with the consumable table. */
    protected String getSelectSql() {
        // Partner columns come first and consumable columns follow, which is the order
        // loadCurrentDeep relies on. The LEFT JOIN keeps partners whose CONSUMABLE_PK has no
        // match, with NULLs in the consumable columns, and the trailing space lets a WHERE clause
        // be appended directly.
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getConsumableDao().getAllColumns());
            builder.append(" FROM CONSUMABLE_PARTNER T");
            builder.append(" LEFT JOIN CONSUMABLE T0 ON T.\"CONSUMABLE_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    public List<ConsumablePartnerEntity> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<ConsumablePartnerEntity> list = new ArrayList<ConsumablePartnerEntity>(count);
        
        // An empty cursor returns an empty list without touching the identity scope. Otherwise one
        // lock covers all rows, so each row is loaded with lock false, and the finally block
        // always unlocks.
        if (cursor.moveToFirst()) {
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
    
    /** Reads the entity of the current row and the joined consumable whose columns follow it. */
    protected ConsumablePartnerEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        ConsumablePartnerEntity entity = loadCurrent(cursor, 0, lock);
        
        // The partner table has 5 columns, so the joined consumable's columns start at index 5.
        int offset = getAllColumns().length;

        ConsumableEntity consumable = loadCurrentOther(daoSession.getConsumableDao(), cursor, offset);
        entity.setConsumable(consumable);

        return entity;    
    }
     
    public ConsumablePartnerEntity loadByKey(Long key) {
        // Throws unless there is exactly one key column; a null key returns null without running a
        // query.
        assertSinglePk();
        
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        // Compares T's key column to a ? filled with the key's string form; more than one matching
        // row raises IllegalStateException below.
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
    
    protected List<ConsumablePartnerEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<ConsumablePartnerEntity> queryDeep(String where, String... selectionArg) {
        // The where text is concatenated as raw SQL after the trailing space, so it must start
        // with its own keyword or be empty; pass values through selectionArg.
        Cursor cursor = db.rawQuery(getSelectSql() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    @Override
    public ConsumablePartnerEntity readEntity(Cursor cursor, int offset) {
        // Positions follow the Properties ordinals shifted by offset; PRIMARY_KEY at offset + 1 is
        // read without a null check because the column is NOT NULL.
        ConsumablePartnerEntity entity = new ConsumablePartnerEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // consumablePk
            cursor.getString(offset + 1), // primaryKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // identifier
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // pairingId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ConsumablePartnerEntity entity, int offset) {
        // Overwrites every field of an existing entity from the same five positions.
        entity.setConsumableId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPartnerId(cursor.getString(offset + 1));
        entity.setIconName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColorCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is ordinal 1, shifted by offset.
        return cursor.getString(offset + 1);
    }    
    
    @Override
    protected final String updateKeyAfterInsert(ConsumablePartnerEntity entity, long rowId) {
        // The text key is already set on the entity, so rowId is ignored.
        return entity.getPartnerId();
    } 

    @Override    
    protected final void attachEntity(ConsumablePartnerEntity entity) {
        super.attachEntity(entity);
        // Hands this DAO's session to each entity it attaches; the session is null if the DAO was
        // built with the one-argument constructor.
        entity.attachDaoSession(daoSession);
    }

}
