/*
 * Maps AlternativeSetting entities to the ALTERNATIVE_SETTING table through greenDAO's
 * AbstractDao, with a non-null text primary key in column 1. Binding writes the four fields to
 * slots 1 to 4, and reading takes them from the cursor offset plus each Properties ordinal, so
 * both must keep createTable's column order. A cached SELECT left-joins RECIPE_STEP on the foreign
 * key in column 0. loadCurrentWithRelations reads the joined RecipeStep right after the setting's
 * own columns, through the DaoSession given to the two-argument constructor.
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
 * DAO for table "ALTERNATIVE_SETTING".
 */
public class AlternativeSettingDao extends AbstractDao<AlternativeSetting, String>  {

    public static final String TABLENAME = "ALTERNATIVE_SETTING";
    /**
     * Null when the one-argument constructor is used; buildSelectSql and loadCurrentWithRelations
     * dereference it, so relation loading needs the session constructor.
     */
    private DaoSession daoSession;
    /**
     * Built by buildSelectSql on its first call and never cleared.
     */
    private String selectSql;

    /**
     * Properties of entity AlternativeSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals give the column index used when reading; only primaryKey, at index 1, is
         * flagged as the key.
         */
        public final static Property alternativeSettingRecipeStepPK = new Property(0, String.class, "alternativeSettingRecipeStepPK", false, "ALTERNATIVE_SETTING_RECIPE_STEP_PK");
        public final static Property primaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property targetAppliance = new Property(3, String.class, "targetAppliance", false, "TARGET_APPLIANCE");
    }

    public AlternativeSettingDao(DaoConfig config) {
        super(config);
    }
    
    public AlternativeSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALTERNATIVE_SETTING\" (" +
                "\"ALTERNATIVE_SETTING_RECIPE_STEP_PK\" TEXT," + // 0: alternativeSettingRecipeStepPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"TEXT\" TEXT," + // 2: text
                "\"TARGET_APPLIANCE\" TEXT);"); // 3: targetAppliance
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALTERNATIVE_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlternativeSetting entity) {
        // Statements are reused, so clearing first makes a skipped null field leave SQL NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
 
        String primarySettingKey = entity.getPrimarySettingKey();
        if (primarySettingKey != null) {
            stmt.bindString(1, primarySettingKey);
        }
        // Bound without a null check, matching the NOT NULL key column; Android's bindString
        // rejects null, so a missing setting id fails here.
        stmt.bindString(2, entity.getSettingId());
 
        String settingValue = entity.getSettingValue();
        if (settingValue != null) {
            stmt.bindString(3, settingValue);
        }
 
        String settingType = entity.getSettingType();
        if (settingType != null) {
            stmt.bindString(4, settingType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlternativeSetting entity) {
        // Mirrors the DatabaseStatement overload; both must keep the same slot order and null
        // handling.
        stmt.clearBindings();
 
        String primarySettingKey = entity.getPrimarySettingKey();
        if (primarySettingKey != null) {
            stmt.bindString(1, primarySettingKey);
        }
        stmt.bindString(2, entity.getSettingId());
 
        String settingValue = entity.getSettingValue();
        if (settingValue != null) {
            stmt.bindString(3, settingValue);
        }
 
        String settingType = entity.getSettingType();
        if (settingType != null) {
            stmt.bindString(4, settingType);
        }
    }
    
    @Override
    protected final void attachEntity(AlternativeSetting entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, the entity gets the session so it can reach
        // its related RecipeStep.
        entity.attachSession(daoSession);
    }

    @Override
    public String getKey(AlternativeSetting entity) {
        // The key is the setting id held in PRIMARY_KEY; a null entity yields a null key instead
        // of throwing.
        if(entity != null) {
            return entity.getSettingId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AlternativeSetting entity){
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }    

    @Override    
    protected final String updateKeyAfterInsert(AlternativeSetting entity, long rowId) {
        // The key comes from the entity, so the insert's row id is ignored and the existing
        // setting id is returned.
        return entity.getSettingId();
    }
    
    /** @inheritdoc */
    @Override
    public AlternativeSetting readEntity(Cursor cursor, int offset) {
        // With offset 0 the key is column 1; the nullable columns are tested with isNull, so SQL
        // NULL comes back as null.
        AlternativeSetting entity = new AlternativeSetting(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // alternativeSettingRecipeStepPK
            cursor.getString(offset + 1), // primaryKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // targetAppliance
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlternativeSetting entity, int offset) {
        entity.setPrimarySettingKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSettingId(cursor.getString(offset + 1));
        entity.setSettingValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSettingType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Ordinal 1 is PRIMARY_KEY.
        return cursor.getString(offset + 1);
    }  

    /** SELECT clause joining the recipe step table; built once and cached. */
    protected String buildSelectSql() {
        if (selectSql == null) {
            // The setting's columns come first under alias T, then RecipeStep under T0, the order
            // loadCurrentWithRelations relies on. LEFT JOIN keeps settings whose recipe step key
            // is null or unmatched, and the trailing space lets a WHERE clause follow.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getRecipeStepDao().getAllColumns());
            builder.append(" FROM ALTERNATIVE_SETTING T");
            builder.append(" LEFT JOIN RECIPE_STEP T0 ON T.\"ALTERNATIVE_SETTING_RECIPE_STEP_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    protected AlternativeSetting loadCurrentWithRelations(Cursor cursor, boolean lock) {
        AlternativeSetting entity = loadCurrent(cursor, 0, lock);
        // RecipeStep columns start right after the setting's own four, at index 4.
        int offset = getAllColumns().length;

        RecipeStep primarySetting = loadCurrentOther(daoSession.getRecipeStepDao(), cursor, offset);
        entity.setPrimarySetting(primarySetting);

        return entity;    
    }

    public AlternativeSetting loadByKey(Long key) {
        // assertSinglePk ensures one key column, since one argument is bound; a null key returns
        // null without querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(this.buildSelectSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", this.getPkColumns());
    
        String sql = builder.toString();
        String[] keyArray = { key.toString() };
        Cursor cursor = this.db.rawQuery(sql, keyArray);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
    
            // A second row means the key matched more than one row, reported with the row count.
            if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return this.loadCurrentWithRelations(cursor, true);
        } finally {
            // Closes the cursor whether the load returns or throws.
            cursor.close();
        }
    }


    /** Reads all available rows from the given cursor and returns a list of new AlternativeSetting objects with their related entities. */
    public List<AlternativeSetting> loadAllWithRelationsFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<AlternativeSetting> list = new ArrayList<AlternativeSetting>(count);
        
        // Locks the identity scope once for the whole cursor and reserves room for count entities,
        // so each row loads with lock false; the finally unlocks even if a row throws. An empty
        // cursor returns an empty list without locking.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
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
    
    protected List<AlternativeSetting> loadAllWithRelationsAndCloseCursor(Cursor cursor) {
        // Closes the cursor on every path, including when loading throws.
        try {
            return loadAllWithRelationsFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AlternativeSetting> queryWithRelations(String where, String... selectionArg) {
        // where is appended after the SELECT and its trailing space, so it must begin with its own
        // clause keyword and can name columns through alias T or T0; selectionArg fills its ?
        // placeholders.
        Cursor cursor = this.db.rawQuery(this.buildSelectSql() + where, selectionArg);
        return loadAllWithRelationsAndCloseCursor(cursor);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
