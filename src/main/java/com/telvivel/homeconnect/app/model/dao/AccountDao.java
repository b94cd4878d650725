/*
 * Maps Account entities to and from the ACCOUNT table through greenDAO's AbstractDao, keyed by a
 * non-null text primary key. bindValues writes the ten entity fields to statement slots 1 to 10 in
 * column order, and both readEntity overloads read them back at a cursor offset plus each
 * Properties ordinal. Properties, createTable, bindValues and readEntity must therefore keep the
 * same column order. For loading with related rows, buildSelectSql builds a cached SELECT that
 * left-joins three related tables. loadCurrentWithRelations then walks each joined row by moving
 * an offset past each DAO's column count, using the DaoSession given to the two-argument
 * constructor.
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
import com.telvivel.homeconnect.app.model.dao.converters.LoginTypeConverter;

/**
 * DAO for table "ACCOUNT".
 */
public class AccountDao extends AbstractDao<Account, String> {

    public static final String TABLENAME = "ACCOUNT";
    /**
     * Stays null when the one-argument constructor is used; attachEntity passes it on, while
     * buildSelectSql and the relation loaders dereference it, so relation loading needs the
     * session constructor.
     */
    private DaoSession daoSession;
    /**
     * Filled lazily by buildSelectSql and reused afterwards; nothing resets it, so it keeps the
     * related DAOs' column lists from its first build.
     */
    private String selectSql;
    /**
     * Turns LoginType into the text stored in LOGIN_TYPE and back; one instance serves both
     * binding and reading.
     */
    private final LoginTypeConverter loginTypeConverter = new LoginTypeConverter();

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity adds to the cursor offset; only
         * primaryKey, at ordinal 3, is flagged as the key.
         */
        public final static Property accountAccountPK = new Property(0, String.class, "accountAccountPK", false, "ACCOUNT_ACCOUNT_PK");
        public final static Property accountUserPK = new Property(1, String.class, "accountUserPK", false, "ACCOUNT_USER_PK");
        public final static Property accountFavoriteProgramBlacklistPK = new Property(2, String.class, "accountFavoriteProgramBlacklistPK", false, "ACCOUNT_FAVORITE_PROGRAM_BLACKLIST_PK");
        public final static Property primaryKey = new Property(3, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property identifier = new Property(4, String.class, "identifier", false, "IDENTIFIER");
        public final static Property loginTimestamp = new Property(5, java.util.Date.class, "loginTimestamp", false, "LOGIN_TIMESTAMP");
        public final static Property modifiedSince = new Property(6, Long.class, "modifiedSince", false, "MODIFIED_SINCE");
        public final static Property firmwareUpdatePreference = new Property(7, String.class, "firmwareUpdatePreference", false, "FIRMWARE_UPDATE_PREFERENCE");
        public final static Property loginType = new Property(8, String.class, "loginType", false, "LOGIN_TYPE");
        public final static Property hasNewNotifications = new Property(9, Boolean.class, "hasNewNotifications", false, "HAS_NEW_NOTIFICATIONS");
    }

    /**
     * Leaves daoSession null, so this instance has no session to attach to entities or to supply
     * related DAOs.
     */
    public AccountDao(DaoConfig config) {
        super(config);
    }

    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "ACCOUNT", so
        // schema setup can run again without failing on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT\" (" +
                "\"ACCOUNT_ACCOUNT_PK\" TEXT," + // 0: accountAccountPK
                "\"ACCOUNT_USER_PK\" TEXT," + // 1: accountUserPK
                "\"ACCOUNT_FAVORITE_PROGRAM_BLACKLIST_PK\" TEXT," + // 2: accountFavoriteProgramBlacklistPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 3: primaryKey
                "\"IDENTIFIER\" TEXT," + // 4: identifier
                "\"LOGIN_TIMESTAMP\" INTEGER," + // 5: loginTimestamp
                "\"MODIFIED_SINCE\" INTEGER," + // 6: modifiedSince
                "\"FIRMWARE_UPDATE_PREFERENCE\" TEXT," + // 7: firmwareUpdatePreference
                "\"LOGIN_TYPE\" TEXT," + // 8: loginType
                "\"HAS_NEW_NOTIFICATIONS\" INTEGER);"); // 9: hasNewNotifications
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; true turns
        // that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Account entity) {
        // Statements are reused, and a null field skips its bind, so clearing first is what leaves
        // that slot as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();

        String profileId = entity.getProfileId();
        if (profileId != null) {
            stmt.bindString(1, profileId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String favoriteBlackListId = entity.getFavoriteBlackListId();
        if (favoriteBlackListId != null) {
            stmt.bindString(3, favoriteBlackListId);
        }
        // Bound without a null check because PRIMARY_KEY is NOT NULL; Android's bindString rejects
        // null, so a missing account id fails here.
        stmt.bindString(4, entity.getAccountId());

        String identifier = entity.getOauthKey();
        if (identifier != null) {
            stmt.bindString(5, identifier);
        }

        java.util.Date createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            // Dates are stored as epoch milliseconds; for example, a Date 1000 ms after the epoch
            // is stored as 1000, and readEntity rebuilds it with new Date(long).
            stmt.bindLong(6, createdDate.getTime());
        }

        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(7, version);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }

        Account.LoginType loginType = entity.getLoginType();
        if (loginType != null) {
            stmt.bindString(9, this.loginTypeConverter.convertToDatabaseValue(loginType));
        }

        Boolean hasNewNotifications = entity.getHasNewNotifications();
        if (hasNewNotifications != null) {
            // Stored as 1 or 0; reading treats any non-zero value as true.
            stmt.bindLong(10, hasNewNotifications ? 1L : 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Account entity) {
        // Same slot order and null handling as the DatabaseStatement overload, for Android's own
        // statement type; a change to one must be repeated in the other.
        stmt.clearBindings();

        String profileId = entity.getProfileId();
        if (profileId != null) {
            stmt.bindString(1, profileId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String favoriteBlackListId = entity.getFavoriteBlackListId();
        if (favoriteBlackListId != null) {
            stmt.bindString(3, favoriteBlackListId);
        }
        stmt.bindString(4, entity.getAccountId());

        String identifier = entity.getOauthKey();
        if (identifier != null) {
            stmt.bindString(5, identifier);
        }

        java.util.Date createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindLong(6, createdDate.getTime());
        }

        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(7, version);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }

        Account.LoginType loginType = entity.getLoginType();
        if (loginType != null) {
            stmt.bindString(9, this.loginTypeConverter.convertToDatabaseValue(loginType));
        }

        Boolean hasNewNotifications = entity.getHasNewNotifications();
        if (hasNewNotifications != null) {
            stmt.bindLong(10, hasNewNotifications ? 1L : 0L);
        }
    }

    @Override
    protected final void attachEntity(Account entity) {
        // The base class attaches the entity first, then the entity gets the session so it can
        // reach its related objects.
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    @Override
    public String getKey(Account entity) {
        // The key is the account id held in PRIMARY_KEY; a null entity yields a null key instead
        // of throwing.
        if (entity != null) {
            return entity.getAccountId();
        }
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Account entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final String updateKeyAfterInsert(Account entity, long rowId) {
        // Keys come from the entity, not from SQLite, so the insert's row id is ignored and the
        // existing account id is returned.
        return entity.getAccountId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // Each column sits at offset plus its ordinal, so with offset 0 the key is column 3.
        // Nullable columns are tested with isNull first, so SQL NULL comes back as a null field
        // instead of a 0 or empty value.
        Account entity = new Account(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // accountAccountPK
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountUserPK
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accountFavoriteProgramBlacklistPK
                cursor.getString(offset + 3), // primaryKey
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // identifier
                cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // loginTimestamp
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // modifiedSince
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // firmwareUpdatePreference
                cursor.isNull(offset + 8) ? null : this.loginTypeConverter.convertToEntityProperty(cursor.getString(offset + 8)), // loginType
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // hasNewNotifications
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        entity.setProfileId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFavoriteBlackListId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Read without an isNull check, matching the NOT NULL key column.
        entity.setAccountId(cursor.getString(offset + 3));
        entity.setOauthKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatedDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setVersion(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLoginType(cursor.isNull(offset + 8) ? null : this.loginTypeConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setHasNewNotifications(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Ordinal 3 is PRIMARY_KEY, as listed in Properties.
        return cursor.getString(offset + 3);
    }

    /**
     * SELECT clause joining the related tables; built once and cached.
     */
    protected String buildSelectSql() {
        // The column order fixed here is the layout loadCurrentWithRelations reads: Account under
        // alias T, then NestAccount as T0, User as T1 and FavoriteProgramBlacklist as T2. LEFT
        // JOIN keeps an Account row whose foreign key column is null or matches nothing.
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", this.daoSession.getNestAccountDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", this.daoSession.getUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", this.daoSession.getFavoriteProgramBlacklistDao().getAllColumns());
            builder.append(" FROM ACCOUNT T");
            builder.append(" LEFT JOIN NEST_ACCOUNT T0 ON T.\"ACCOUNT_ACCOUNT_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN USER T1 ON T.\"ACCOUNT_USER_PK\"=T1.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN FAVORITE_PROGRAM_BLACKLIST T2 ON T.\"ACCOUNT_FAVORITE_PROGRAM_BLACKLIST_PK\"=T2.\"PRIMARY_KEY\"");
            // The trailing space lets callers append WHERE or another clause directly.
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    /**
     * Offsets follow the column counts: Account's ten columns come first, so NestAccount starts at
     * index 10 and User at 10 plus NestAccount's count. Only the Account load uses the lock flag.
     */
    protected Account loadCurrentWithRelations(Cursor cursor, boolean lock) {
        Account entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        NestAccount profile = loadCurrentOther(daoSession.getNestAccountDao(), cursor, offset);
        entity.setProfile(profile);
        offset += daoSession.getNestAccountDao().getAllColumns().length;

        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setUser(user);
        offset += daoSession.getUserDao().getAllColumns().length;

        FavoriteProgramBlacklist favoriteProgramBlacklist = loadCurrentOther(daoSession.getFavoriteProgramBlacklistDao(), cursor, offset);
        entity.setFavoriteBlackList(favoriteProgramBlacklist);

        return entity;
    }

    public Account loadByKey(Long key) {
        // assertSinglePk ensures the entity has one key column, since the WHERE clause binds
        // exactly one argument; a null key returns null without querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(this.buildSelectSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", this.getPkColumns());

        String sql = builder.toString();
        String[] keyArray = {key.toString()};
        Cursor cursor = this.db.rawQuery(sql, keyArray);
        try {
            // An empty result means no row matched, reported as null.
            if (!cursor.moveToFirst()) {
                return null;
            }

            // A second row after the first means the key was not unique; the exception message
            // carries the row count.
            if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Locks here because this single load is not inside the batch lock taken by
            // loadAllWithRelationsFromCursor.
            return this.loadCurrentWithRelations(cursor, true);
        } finally {
            // Closes the cursor on every path, including the exception above.
            cursor.close();
        }
    }


    /**
     * Reads all available rows from the given cursor and returns a list of new Account
     * objects with their related entities.
     */
    public List<Account> loadAllWithRelationsFromCursor(Cursor cursor) {
        // The cursor count presizes the list and the identity scope's room; an empty cursor skips
        // locking and returns an empty list.
        int count = cursor.getCount();
        List<Account> list = new ArrayList<Account>(count);

        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole loop, which is why each row
                // loads with lock false; the finally unlocks it even if a row throws.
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

    /**
     * The cursor is closed whether loading succeeds or throws, so callers must not use it
     * afterwards.
     */
    protected List<Account> loadAllWithRelationsAndCloseCursor(Cursor cursor) {
        try {
            return loadAllWithRelationsFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<Account> queryWithRelations(String where, String... selectionArg) {
        // where is appended straight after the cached SELECT and its trailing space, so it must
        // start with its own clause keyword and name columns through aliases T, T0, T1 or T2;
        // selectionArg fills its ? placeholders.
        Cursor cursor = this.db.rawQuery(this.buildSelectSql() + where, selectionArg);
        return loadAllWithRelationsAndCloseCursor(cursor);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
