/*
 * Maps recognition results between entity objects and the OBJECT_RECOGNITION_DATA table through
 * greenDAO's AbstractDao, keyed by a text data id that the caller must supply. bindValues writes
 * the four fields to parameters 1 to 4, and readEntity reads them back from columns offset to
 * offset plus 3. attachEntity gives each entity the session kept from the two-argument
 * constructor.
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
 * DAO for table "OBJECT_RECOGNITION_DATA". The recognition result of a camera image.
 */
public class ObjectRecognitionDataDao extends AbstractDao<ObjectRecognitionData, String> {

    public static final String TABLENAME = "OBJECT_RECOGNITION_DATA";

    /** Properties of entity ObjectRecognitionData; ordinals follow the column order of createTable. */
    public static class Properties {
        /**
         * The key field dataId is stored in a column named PRIMARY_KEY, so raw SQL must use that
         * name.
         */
        public final static Property DataId = new Property(0, String.class, "dataId", true, "PRIMARY_KEY");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property ApplianceId = new Property(2, String.class, "applianceId", false, "APPLIANCE_ID");
        public final static Property Label = new Property(3, String.class, "label", false, "LABEL");
    }

    private DaoSession daoSession;

    public ObjectRecognitionDataDao(DaoConfig config) {
        super(config);
    }

    public ObjectRecognitionDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The key column is NOT NULL and unique, so a null dataId makes an insert fail and a
        // second row with the same dataId is rejected; the other three columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"OBJECT_RECOGNITION_DATA\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL," + // 0: DataId
                "\"ACCOUNT_ID\" TEXT," + // 1: AccountId
                "\"APPLIANCE_ID\" TEXT," + // 2: ApplianceId
                "\"LABEL\" TEXT );"); // 3: Label
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OBJECT_RECOGNITION_DATA\"");
    }

    /**
     * Bind index is ordinal plus one, e.g. label (ordinal 3) goes to parameter 4; clearing first
     * matters because null fields are skipped, and a reused statement would otherwise keep a
     * previous entity's value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ObjectRecognitionData entity) {
        stmt.clearBindings();
        String v0 = entity.getDataId();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getAccountId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getApplianceId();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getLabel();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; both must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ObjectRecognitionData entity) {
        stmt.clearBindings();
        String v0 = entity.getDataId();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getAccountId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getApplianceId();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getLabel();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
    }

    /**
     * Passes the stored session, which is null when the one-argument constructor built this DAO.
     */
    @Override
    protected final void attachEntity(ObjectRecognitionData entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ObjectRecognitionData readEntity(Cursor cursor, int offset) {
        ObjectRecognitionData entity = new ObjectRecognitionData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * With offset 0 the data id is read from column 0 and the label from column 3; a non-zero
     * offset shifts all four when these columns sit inside a wider joined row. NULL columns become
     * null fields.
     */
    @Override
    public void readEntity(Cursor cursor, ObjectRecognitionData entity, int offset) {
        entity.setDataId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setApplianceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * The SQLite row id is not this table's key, so it is ignored and the entity's own data id is
     * returned.
     */
    @Override
    protected final String updateKeyAfterInsert(ObjectRecognitionData entity, long rowId) {
        return entity.getDataId();
    }

    @Override
    public String getKey(ObjectRecognitionData entity) {
        return entity != null ? entity.getDataId() : null;
    }

    /**
     * Dereferences the entity, so unlike getKey it must not be given null.
     */
    @Override
    public boolean hasKey(ObjectRecognitionData entity) {
        return entity.getDataId() != null;
    }

    /**
     * True lets the base class update rows of this table.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
