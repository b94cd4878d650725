/*
 * Maps object boundaries between entity objects and the OBJECT_RECOGNITION_OBJECT_BOUNDARY table
 * through greenDAO's AbstractDao, keyed by the text field type. The owning object id and three
 * integer edges are plain columns. Because type alone is the primary key, the table holds at most
 * one row per type value, whatever the object id. Properties ordinals, the createTable column
 * order, the bind indices and the cursor offsets describe the same five columns and must change
 * together.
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
 * DAO for table "OBJECT_RECOGNITION_OBJECT_BOUNDARY". The bounding box of a recognised object.
 */
public class ObjectRecognitionObjectBoundaryDao extends AbstractDao<ObjectRecognitionObjectBoundary, String> {

    public static final String TABLENAME = "OBJECT_RECOGNITION_OBJECT_BOUNDARY";

    /** Properties of entity ObjectRecognitionObjectBoundary; ordinals follow the column order of createTable. */
    public static class Properties {
        /**
         * The key is the type field, stored in a column named PRIMARY_KEY; objectId is not part of
         * the key.
         */
        public final static Property Type = new Property(0, String.class, "type", true, "PRIMARY_KEY");
        public final static Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
        /**
         * Edge values are Integer, so each can be null on its own and is then stored as NULL.
         */
        public final static Property Right = new Property(2, Integer.class, "right", false, "RIGHT");
        public final static Property Left = new Property(3, Integer.class, "left", false, "LEFT");
        public final static Property Top = new Property(4, Integer.class, "top", false, "TOP");
    }

    private DaoSession daoSession;

    public ObjectRecognitionObjectBoundaryDao(DaoConfig config) {
        super(config);
    }

    public ObjectRecognitionObjectBoundaryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // LEFT and RIGHT are SQL keywords; the double quotes let them serve as column names, and
        // hand-written queries must quote them the same way.
        db.execSQL("CREATE TABLE " + constraint + "\"OBJECT_RECOGNITION_OBJECT_BOUNDARY\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL," + // 0: Type
                "\"OBJECT_ID\" TEXT," + // 1: ObjectId
                "\"RIGHT\" INTEGER," + // 2: Right
                "\"LEFT\" INTEGER," + // 3: Left
                "\"TOP\" INTEGER );"); // 4: Top
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OBJECT_RECOGNITION_OBJECT_BOUNDARY\"");
    }

    /**
     * Bind index is ordinal plus one: right goes to 3, left to 4 and top to 5, each Integer
     * widened to long for bindLong. Clearing first keeps a previous entity's value in place of a
     * null field out of a reused statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ObjectRecognitionObjectBoundary entity) {
        stmt.clearBindings();
        String v0 = entity.getType();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getObjectId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        Integer v2 = entity.getRight();
        if (v2 != null) {
            stmt.bindLong(3, v2);
        }
        Integer v3 = entity.getLeft();
        if (v3 != null) {
            stmt.bindLong(4, v3);
        }
        Integer v4 = entity.getTop();
        if (v4 != null) {
            stmt.bindLong(5, v4);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ObjectRecognitionObjectBoundary entity) {
        stmt.clearBindings();
        String v0 = entity.getType();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getObjectId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        Integer v2 = entity.getRight();
        if (v2 != null) {
            stmt.bindLong(3, v2);
        }
        Integer v3 = entity.getLeft();
        if (v3 != null) {
            stmt.bindLong(4, v3);
        }
        Integer v4 = entity.getTop();
        if (v4 != null) {
            stmt.bindLong(5, v4);
        }
    }

    /**
     * Passes the stored session, which is null when the one-argument constructor built this DAO.
     */
    @Override
    protected final void attachEntity(ObjectRecognitionObjectBoundary entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ObjectRecognitionObjectBoundary readEntity(Cursor cursor, int offset) {
        ObjectRecognitionObjectBoundary entity = new ObjectRecognitionObjectBoundary();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Fields are read at offset plus ordinal, so with offset 2 the type comes from column 2 and
     * top from column 6; isNull checks turn SQL NULL into null instead of 0.
     */
    @Override
    public void readEntity(Cursor cursor, ObjectRecognitionObjectBoundary entity, int offset) {
        entity.setType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRight(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLeft(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTop(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    /**
     * The row id is not the key here, so the entity's type is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(ObjectRecognitionObjectBoundary entity, long rowId) {
        return entity.getType();
    }

    @Override
    public String getKey(ObjectRecognitionObjectBoundary entity) {
        return entity != null ? entity.getType() : null;
    }

    /**
     * The entity must be non-null; a null type means no key, and inserting such an entity fails on
     * the NOT NULL key column.
     */
    @Override
    public boolean hasKey(ObjectRecognitionObjectBoundary entity) {
        return entity.getType() != null;
    }

    /**
     * True lets the base class update rows of this table.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
