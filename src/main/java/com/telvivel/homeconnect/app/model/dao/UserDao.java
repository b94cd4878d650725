/*
 * Maps User entities to and from the USER table through greenDAO's AbstractDao, with the text
 * PRIMARY_KEY column as the entity key. The same column order ties together the Properties
 * indexes, the CREATE TABLE statement, the cursor offsets in readEntity and the bind positions in
 * bindValues, where each position is the property index plus one. The deep queries join ACCOUNT
 * onto USER, so each row carries the user's columns followed by the account's. loadCurrent reads
 * the user at offset 0 and the account right after it.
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
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, String> {

    /**
     * Table name that the hand-built SQL in this class writes out literally.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's index in the table and cursor row, and
         * bindValues binds it at index plus one (ACCOUNT_PK at 1, PRIMARY_KEY at 2). Only
         * primaryKey is flagged as the key.
         */
        public final static Property accountPK = new Property(0, String.class, "accountPK", false, "ACCOUNT_PK");
        public final static Property primaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property firstName = new Property(2, String.class, "firstName", false, "FIRST_NAME");
        public final static Property lastName = new Property(3, String.class, "lastName", false, "LAST_NAME");
        public final static Property email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property cellphone = new Property(5, String.class, "cellphone", false, "CELLPHONE");
        public final static Property language = new Property(6, String.class, "language", false, "LANGUAGE");
        public final static Property country = new Property(7, String.class, "country", false, "COUNTRY");
        public final static Property ciamId = new Property(8, String.class, "ciamId", false, "CIAM_ID");
        /**
         * The four Boolean properties are stored as INTEGER columns holding 1 or 0, or NULL when
         * the value is null.
         */
        public final static Property trackingEnabled = new Property(9, Boolean.class, "trackingEnabled", false, "TRACKING_ENABLED");
        public final static Property marketingPermission = new Property(10, Boolean.class, "marketingPermission", false, "MARKETING_PERMISSION");
        public final static Property dataCollection = new Property(11, Boolean.class, "dataCollection", false, "DATA_COLLECTION");
        public final static Property marketingNewsletter = new Property(12, Boolean.class, "marketingNewsletter", false, "MARKETING_NEWSLETTER");
    }

    /**
     * Set only by the two-argument constructor; it supplies the account DAO for joined loads and
     * is handed to each attached User.
     */
    private DaoSession daoSession;

    /**
     * The joined select text, built on first use and reused after that.
     */
    private String selectSql;

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A TEXT column bound from a null Java value stays NULL; only PRIMARY_KEY is declared NOT
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"ACCOUNT_PK\" TEXT," + // 0: accountPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"FIRST_NAME\" TEXT," + // 2: firstName
                "\"LAST_NAME\" TEXT," + // 3: lastName
                "\"EMAIL\" TEXT," + // 4: email
                "\"CELLPHONE\" TEXT," + // 5: cellphone
                "\"LANGUAGE\" TEXT," + // 6: language
                "\"COUNTRY\" TEXT," + // 7: country
                "\"CIAM_ID\" TEXT," + // 8: ciamId
                "\"TRACKING_ENABLED\" INTEGER," + // 9: trackingEnabled
                "\"MARKETING_PERMISSION\" INTEGER," + // 10: marketingPermission
                "\"DATA_COLLECTION\" INTEGER," + // 11: dataCollection
                "\"MARKETING_NEWSLETTER\" INTEGER);"); // 12: marketingNewsletter
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    public String getKey(User entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(User entity) {
        // Throws for every entity, so it cannot be used to test whether a User has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Builds (once) the select that joins each user with its account.
     */
    protected String getSelectSql() {
        // The select is built once per DAO instance, which relies on the account columns not
        // changing afterwards.
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The account columns come after all 13 user columns under alias T0, so in each result
            // row the account data starts at index 13.
            SqlUtils.appendColumns(builder, "T0", daoSession.getAccountDao().getAllColumns());
            builder.append(" FROM USER T");
            // LEFT JOIN keeps users whose ACCOUNT_PK matches no account, or is NULL; their account
            // columns come back NULL.
            builder.append(" LEFT JOIN ACCOUNT T0 ON T.\"ACCOUNT_PK\"=T0.\"PRIMARY_KEY\"");
            // The trailing space lets callers append a WHERE clause directly, as loadByKey and
            // queryDeep do.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    /**
     * Reads all rows of the joined select, holding the identity scope lock while loading.
     */
    public List<User> loadDeepAllFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<User> list = new ArrayList<User>(count);

        // An empty cursor returns the empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop, which is why each row is loaded with
            // lock set to false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrent(cursor, false));
                }
                while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    protected User loadCurrent(Cursor cursor, boolean lock) {
        User entity = loadCurrent(cursor, 0, lock);
        // The offset equals the number of user columns, 13, so the account entity is read from
        // columns 13 onward.
        int offset = getAllColumns().length;

        entity.setAccount(loadCurrentOther(daoSession.getAccountDao(), cursor, offset));
        return entity;
    }

    public User loadByKey(Long key) {
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        // The key goes in as a bound string argument matched against T."PRIMARY_KEY".
        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);
        try {
            // No row gives null, and a second row throws with the row count, so exactly one
            // matching row is needed to get an entity.
            if (!cursor.moveToFirst()) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Loaded with lock true because no outer identity-scope lock is held here.
            return loadCurrent(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }

    /**
     * Reads all available rows from the given cursor, closes it and returns a list of entities.
     */
    protected List<User> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadDeepAllFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /**
     * Runs the joined user/account select followed by the given where clause.
     */
    public List<User> queryDeep(String where, String... selectionArgs) {
        // The where text is appended directly after the select's trailing space, so it must begin
        // with its own keyword, for example "WHERE T.\"EMAIL\"=?", and the selectionArgs fill its
        // placeholders.
        return loadDeepAllAndCloseCursor(db.rawQuery(getSelectSql() + where, selectionArgs));
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Column offset+1 is read without a null check because PRIMARY_KEY is NOT NULL. For each
        // flag, a stored 1 gives true, 0 gives false and NULL gives null.
        User entity = new User(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // accountPK
                cursor.getString(offset + 1), // primaryKey
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // firstName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cellphone
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // language
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // country
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ciamId
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // trackingEnabled
                cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // marketingPermission
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // dataCollection
                cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // marketingNewsletter
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Fills an existing entity from the same column positions as the constructor form,
        // replacing every field, including nulls.
        entity.setAccountId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getString(offset + 1));
        entity.setFirstName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCellPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocale(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCountry(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCiamId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTrackingEnabled(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setMarketingOptIn(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setEmailEnabled(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setPrivacyAccepted(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(User entity, long rowId) {
        // The key is the entity's own user id set before the insert, so the SQLite row id is not
        // used.
        return entity.getUserId();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset+1 is the PRIMARY_KEY column in the table's column order.
        return cursor.getString(offset + 1);
    }

    @Override
    protected final void attachEntity(User entity) {
        super.attachEntity(entity);
        // Passing the session to the entity lets it resolve its own relations later.
        entity.attachSession(daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Clearing first matters because null fields are skipped below; without it, a reused
        // statement would keep the previous entity's values in those slots instead of NULL.
        stmt.clearBindings();

        String accountPK = entity.getAccountId();
        if (accountPK != null) {
            stmt.bindString(1, accountPK);
        }
        // The user id is bound without a null check, since the key column is NOT NULL.
        stmt.bindString(2, entity.getUserId());

        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(3, firstName);
        }

        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(4, lastName);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }

        String cellphone = entity.getCellPhone();
        if (cellphone != null) {
            stmt.bindString(6, cellphone);
        }

        String language = entity.getLocale();
        if (language != null) {
            stmt.bindString(7, language);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(8, country);
        }

        String ciamId = entity.getCiamId();
        if (ciamId != null) {
            stmt.bindString(9, ciamId);
        }

        Boolean trackingEnabled = entity.getTrackingEnabled();
        if (trackingEnabled != null) {
            // Booleans are written as 1 for true and 0 for false, matching the != 0 test used when
            // reading.
            stmt.bindLong(10, trackingEnabled ? 1L : 0L);
        }

        Boolean marketingPermission = entity.getMarketingOptIn();
        if (marketingPermission != null) {
            stmt.bindLong(11, marketingPermission ? 1L : 0L);
        }

        Boolean dataCollection = entity.getEmailEnabled();
        if (dataCollection != null) {
            stmt.bindLong(12, dataCollection ? 1L : 0L);
        }

        Boolean marketingNewsletter = entity.getPrivacyAccepted();
        if (marketingNewsletter != null) {
            stmt.bindLong(13, marketingNewsletter ? 1L : 0L);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Same bindings as the SQLiteStatement overload, for greenDAO's DatabaseStatement wrapper;
        // the two must keep identical positions.
        stmt.clearBindings();

        String accountPK = entity.getAccountId();
        if (accountPK != null) {
            stmt.bindString(1, accountPK);
        }
        stmt.bindString(2, entity.getUserId());

        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(3, firstName);
        }

        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(4, lastName);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }

        String cellphone = entity.getCellPhone();
        if (cellphone != null) {
            stmt.bindString(6, cellphone);
        }

        String language = entity.getLocale();
        if (language != null) {
            stmt.bindString(7, language);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(8, country);
        }

        String ciamId = entity.getCiamId();
        if (ciamId != null) {
            stmt.bindString(9, ciamId);
        }

        Boolean trackingEnabled = entity.getTrackingEnabled();
        if (trackingEnabled != null) {
            stmt.bindLong(10, trackingEnabled ? 1L : 0L);
        }

        Boolean marketingPermission = entity.getMarketingOptIn();
        if (marketingPermission != null) {
            stmt.bindLong(11, marketingPermission ? 1L : 0L);
        }

        Boolean dataCollection = entity.getEmailEnabled();
        if (dataCollection != null) {
            stmt.bindLong(12, dataCollection ? 1L : 0L);
        }

        Boolean marketingNewsletter = entity.getPrivacyAccepted();
        if (marketingNewsletter != null) {
            stmt.bindLong(13, marketingNewsletter ? 1L : 0L);
        }
    }

}
