/*
 * Maps CameraImageHeader objects to rows of CAMERA_IMAGE_HEADER through greenDAO, with the session
 * id as the text primary key, then the account id and the label. The three columns keep one order
 * across Properties, createTable, bindValues and readEntity. bindValues counts that order from
 * statement index 1, and readEntity counts it from the given cursor offset. queryByAccountId lists
 * the headers of one account through a query built once and copied for each thread.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "CAMERA_IMAGE_HEADER". The label holds the appliance's haId (see ApplianceMapper).
 */
public class CameraImageHeaderDao extends AbstractDao<CameraImageHeader, String> {

    public static final String TABLENAME = "CAMERA_IMAGE_HEADER";

    /** Properties of entity CameraImageHeader; ordinals follow the column order of createTable. */
    public static class Properties {
        public final static Property primaryKey = new Property(0, String.class, "sessionId", true, "PRIMARY_KEY");
        /**
         * The constant names follow the columns and differ from the entity fields: accountPK maps
         * to accountId and homeApplianceId to label.
         */
        public final static Property accountPK = new Property(1, String.class, "accountId", false, "ACCOUNT_PK");
        public final static Property homeApplianceId = new Property(2, String.class, "label", false, "HOME_APPLIANCE_ID");
    }

    /**
     * Stays null with the one-argument constructor, and attachEntity passes that null on to each
     * entity.
     */
    private DaoSession daoSession;
    private Query<CameraImageHeader> queryByAccountIdQuery;

    public CameraImageHeaderDao(DaoConfig config) {
        super(config);
    }

    public CameraImageHeaderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating the table again does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAMERA_IMAGE_HEADER\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL," + // 0: primaryKey
                "\"ACCOUNT_PK\" TEXT," + // 1: accountPK
                "\"HOME_APPLIANCE_ID\" TEXT );"); // 2: homeApplianceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAMERA_IMAGE_HEADER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CameraImageHeader entity) {
        // Cleared so that a null field binds as NULL rather than keeping the previous entity's
        // value. For example, a header without a label saved after one with a label stores NULL in
        // HOME_APPLIANCE_ID.
        stmt.clearBindings();
        String v0 = entity.getSessionId();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getAccountId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getLabel();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CameraImageHeader entity) {
        // The same mapping for the platform's SQLiteStatement; it must stay in step with the other
        // overload.
        stmt.clearBindings();
        String v0 = entity.getSessionId();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getAccountId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getLabel();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
    }

    @Override
    protected final void attachEntity(CameraImageHeader entity) {
        super.attachEntity(entity);
        // Hands this DAO's session to the entity after the base class attaches it.
        entity.attachSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CameraImageHeader readEntity(Cursor cursor, int offset) {
        CameraImageHeader entity = new CameraImageHeader();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CameraImageHeader entity, int offset) {
        // Columns are read at offset, offset + 1 and offset + 2, the same order in which
        // bindValues writes them at indexes 1, 2 and 3.
        entity.setSessionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(CameraImageHeader entity, long rowId) {
        // The key is the session id the entity already carries, so the row id from the insert is
        // not used.
        return entity.getSessionId();
    }

    @Override
    public String getKey(CameraImageHeader entity) {
        return entity != null ? entity.getSessionId() : null;
    }

    @Override
    public boolean hasKey(CameraImageHeader entity) {
        // A header with no session id counts as having no key.
        return entity.getSessionId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The rows whose ACCOUNT_PK equals the given value. */
    public List<CameraImageHeader> queryByAccountId(String value) {
        // Built once under the DAO lock and then shared by all later calls.
        synchronized (this) {
            if (queryByAccountIdQuery == null) {
                QueryBuilder<CameraImageHeader> queryBuilder = queryBuilder();
                // The null only reserves parameter 0; each call puts its account id there.
                queryBuilder.where(Properties.accountPK.eq(null));
                queryByAccountIdQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy, so setting the parameter cannot clash with another
        // thread's call.
        Query<CameraImageHeader> query = queryByAccountIdQuery.forCurrentThread();
        query.setParameter(0, value);
        // A null or unknown account id gives an empty list, since SQL equality never matches NULL.
        return query.list();
    }
}
