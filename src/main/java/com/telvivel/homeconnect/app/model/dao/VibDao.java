/*
 * Maps Vibration entities to the VIB table, which has a single text column that is also its
 * primary key, so each entity's value and its key are the same string. greenDAO calls these
 * overrides to read rows from cursors and to bind the key into insert and update statements.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIB".
 */
public class VibDao extends AbstractDao<Vibration, String> {

    public static final String TABLENAME = "VIB";

    /**
     * Properties of entity Vibration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 and the true flag mark the lone VIB column as the primary key.
         */
        public final static Property vib = new Property(0, String.class, "vib", true, "VIB");
    }

    /**
     * Set only by the two-argument constructor and used only to attach the session to loaded
     * entities.
     */
    private DaoSession daoSession;


    public VibDao(DaoConfig config) {
        super(config);
    }

    public VibDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIB\" (" +
                "\"VIB\" TEXT PRIMARY KEY NOT NULL );"); // 0: vib
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIB\"";
        db.execSQL(sql);
    }

    @Override
    public String getKey(Vibration entity) {
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(Vibration entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public Vibration readEntity(Cursor cursor, int offset) {
        // The column is read without a null check because it is NOT NULL.
        Vibration entity = new Vibration(
                cursor.getString(offset + 0) // vib
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Vibration entity, int offset) {
        entity.setKey(cursor.getString(offset + 0));
    }

    @Override
    protected final String updateKeyAfterInsert(Vibration entity, long rowId) {
        // The key is the stored string itself, so the SQLite row id is not used.
        return entity.getKey();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    @Override
    protected final void attachEntity(Vibration entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Vibration entity) {
        stmt.clearBindings();
        // Bound without a null check at position 1, the only parameter, because the column is the
        // NOT NULL key.
        stmt.bindString(1, entity.getKey());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Vibration entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getKey());
    }

}
