/*
 * Maps advice records between entity objects and the OBJECT_RECOGNITION_ADVICE table through
 * greenDAO's AbstractDao, with a Long key stored in SQLite's _id column. Unlike the text-keyed
 * tables, the key may be left null on insert so SQLite picks it; updateKeyAfterInsert then writes
 * the new id back into the entity. Properties ordinals, the createTable column order, the bind
 * indices and the cursor offsets must stay in step.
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
 * DAO for table "OBJECT_RECOGNITION_ADVICE". An advice for a recognised object.
 */
public class ObjectRecognitionAdviceDao extends AbstractDao<ObjectRecognitionAdvice, Long> {

    public static final String TABLENAME = "OBJECT_RECOGNITION_ADVICE";

    /** Properties of entity ObjectRecognitionAdvice; ordinals follow the column order of createTable. */
    public static class Properties {
        /**
         * The key field adviceNumber maps to the column _id, so queries must use this Property or
         * that column name.
         */
        public final static Property AdviceNumber = new Property(0, Long.class, "adviceNumber", true, "_id");
        public final static Property RelatedObjectId = new Property(1, Long.class, "relatedObjectId", false, "RELATED_OBJECT_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Text = new Property(3, String.class, "text", false, "TEXT");
    }

    private DaoSession daoSession;

    public ObjectRecognitionAdviceDao(DaoConfig config) {
        super(config);
    }

    public ObjectRecognitionAdviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id the row id, and AUTOINCREMENT makes each new id larger
        // than any used before: if 7 was the largest, the next insert gets 8 even after row 7 is
        // deleted. Quoting lets the type keyword TEXT serve as a column name.
        db.execSQL("CREATE TABLE " + constraint + "\"OBJECT_RECOGNITION_ADVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: AdviceNumber
                "\"RELATED_OBJECT_ID\" INTEGER," + // 1: RelatedObjectId
                "\"TITLE\" TEXT," + // 2: Title
                "\"TEXT\" TEXT );"); // 3: Text
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OBJECT_RECOGNITION_ADVICE\"");
    }

    /**
     * A null adviceNumber is left unbound, so _id receives NULL and SQLite assigns a new id;
     * clearing first keeps an earlier entity's values out of a reused statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ObjectRecognitionAdvice entity) {
        stmt.clearBindings();
        Long v0 = entity.getAdviceNumber();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        Long v1 = entity.getRelatedObjectId();
        if (v1 != null) {
            stmt.bindLong(2, v1);
        }
        String v2 = entity.getTitle();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getText();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ObjectRecognitionAdvice entity) {
        stmt.clearBindings();
        Long v0 = entity.getAdviceNumber();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        Long v1 = entity.getRelatedObjectId();
        if (v1 != null) {
            stmt.bindLong(2, v1);
        }
        String v2 = entity.getTitle();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getText();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
    }

    /**
     * Passes the session from the two-argument constructor, or null if the one-argument
     * constructor built this DAO.
     */
    @Override
    protected final void attachEntity(ObjectRecognitionAdvice entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ObjectRecognitionAdvice readEntity(Cursor cursor, int offset) {
        ObjectRecognitionAdvice entity = new ObjectRecognitionAdvice();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Columns are read at offset plus ordinal, and isNull checks make SQL NULL a null field rather
     * than 0.
     */
    @Override
    public void readEntity(Cursor cursor, ObjectRecognitionAdvice entity, int offset) {
        entity.setAdviceNumber(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRelatedObjectId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * The insert's row id is the _id value itself, so it is stored in the entity and returned as
     * the key; an advice inserted without a number holds its new id afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(ObjectRecognitionAdvice entity, long rowId) {
        entity.setAdviceNumber(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ObjectRecognitionAdvice entity) {
        return entity != null ? entity.getAdviceNumber() : null;
    }

    /**
     * The entity must not be null; an advice without an adviceNumber counts as not yet having a
     * key.
     */
    @Override
    public boolean hasKey(ObjectRecognitionAdvice entity) {
        return entity.getAdviceNumber() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
