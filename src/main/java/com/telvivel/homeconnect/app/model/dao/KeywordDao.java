/*
 * Stores KeywordEntity objects in KEYWORD, a table whose only column, KEY, is the text primary
 * key. AbstractDao calls bindValues and readEntity for writes and reads. The key is bound and read
 * null-safely, and hasKey reports whether a keyword is set. attachEntity hands each entity the
 * DaoSession kept from the two-argument constructor.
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
 * DAO for table "KEYWORD".
 */
public class KeywordDao extends AbstractDao<KeywordEntity, String> {

    public static final String TABLENAME = "KEYWORD";

    /**
     * Properties of entity KeywordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the single column as the primary key; its Java-side name is "key".
         */
        public final static Property _key = new Property(0, String.class, "key", true, "KEY");
    }

    /**
     * This is set only by the two-argument constructor; otherwise attachEntity passes null to each
     * entity.
     */
    private DaoSession daoSession;


    public KeywordDao(DaoConfig config) {
        super(config);
    }

    public KeywordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY is declared NOT NULL, so SQLite rejects a row whose keyword was left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"KEYWORD\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL );"); // 0: key
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEYWORD\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KeywordEntity entity) {
        // After clearing, a null keyword leaves parameter 1 NULL, which the NOT NULL constraint
        // then refuses on insert.
        stmt.clearBindings();

        String key = entity.getKeyword();
        if (key != null) {
            stmt.bindString(1, key);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, KeywordEntity entity) {
        // This is the DatabaseStatement twin and must stay in step with the method above.
        stmt.clearBindings();

        String key = entity.getKeyword();
        if (key != null) {
            stmt.bindString(1, key);
        }
    }


    /**
     * @inheritdoc
     */
    @Override
    public String getKey(KeywordEntity entity) {
        if (entity != null) {
            return entity.getKeyword();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public KeywordEntity readEntity(Cursor cursor, int offset) {
        // A NULL at the offset yields an entity with a null keyword instead of a failed read.
        KeywordEntity entity = new KeywordEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // key
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, KeywordEntity entity, int offset) {
        // Updates the keyword of an existing instance in place.
        entity.setKeyword(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(KeywordEntity entity, long rowId) {
        // The rowId is ignored; the keyword itself is the key.
        return entity.getKeyword();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // This read is null-safe, unlike a plain getString, so a NULL cell returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected final void attachEntity(KeywordEntity entity) {
        super.attachEntity(entity);
        // Gives the entity the stored session after the base class has attached it.
        entity.attachDaoSession(daoSession);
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
    public boolean hasKey(KeywordEntity entity) {
        // Returns true only when the keyword is set; for example, an entity built with a null
        // keyword reports false.
        return entity.getKeyword() != null;
    }

}
