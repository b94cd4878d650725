/*
 * Persists LastUsedProgram records in LAST_USED_PROGRAM, each with a text primary key, a nullable
 * account reference, two text fields and a nullable timestamp. Besides the single-table mapping
 * used by AbstractDao, it offers a cached query that lists the rows for one account key and a deep
 * SELECT that LEFT JOINs ACCOUNT, so each row comes back with its Account. The DaoSession from the
 * two-argument constructor is passed on by attachEntity and dereferenced by every deep method.
 * Deep readers split each row at this table's column count.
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
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class LastUsedProgramDao extends AbstractDao<LastUsedProgram, String> {

    public static final String TABLENAME = "LAST_USED_PROGRAM";

    /**
     * Properties of entity LastUsedProgram.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals follow the column order of createTable. The key is at ordinal 1, so readKey
         * reads offset + 1.
         */
        public final static Property _accountPK = new Property(0, String.class, "accountPK", false, "ACCOUNT_PK");
        public final static Property _primaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property _haId = new Property(2, String.class, "haId", false, "HA_ID");
        public final static Property _program = new Property(3, String.class, "program", false, "PROGRAM");
        /**
         * Declared as Long, so a missing time is stored as NULL instead of 0.
         */
        public final static Property _timestamp = new Property(4, Long.class, "timestamp", false, "TIMESTAMP");
    }

    /**
     * This is set only by the two-argument constructor; the deep methods and attachEntity rely on
     * it.
     */
    private DaoSession daoSession;

    /**
     * Holds the deep SELECT text, built lazily by getSelectDeepSql and then reused.
     */
    private String selectDeepSql;


    public LastUsedProgramDao(DaoConfig config) {
        super(config);
    }

    public LastUsedProgramDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ACCOUNT_PK has no foreign-key constraint, so a row may reference a missing account; the
        // deep LEFT JOIN then returns NULL account columns.
        db.execSQL("CREATE TABLE " + constraint + "\"LAST_USED_PROGRAM\" (" + //
                "\"ACCOUNT_PK\" TEXT," + // 0: accountPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"HA_ID\" TEXT," + // 2: haId
                "\"PROGRAM\" TEXT," + // 3: program
                "\"TIMESTAMP\" INTEGER);"); // 4: timestamp
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAST_USED_PROGRAM\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LastUsedProgram entity) {
        // Clearing first keeps the nullable parameters that are skipped below NULL, instead of
        // keeping values bound for an earlier entity.
        stmt.clearBindings();

        String accountPK = entity.getAccountId();
        if (accountPK != null) {
            stmt.bindString(1, accountPK);
        }
        // The key is bound unconditionally at parameter 2; a null value makes
        // SQLiteStatement.bindString throw.
        stmt.bindString(2, entity.getProgramId());

        // The getters do not share the column names: HA_ID comes from getGroupId, PROGRAM from
        // getApplianceId and PRIMARY_KEY from getProgramId. readEntity uses the matching setters,
        // so both sides must change together.
        String haId = entity.getGroupId();
        if (haId != null) {
            stmt.bindString(3, haId);
        }

        String program = entity.getApplianceId();
        if (program != null) {
            stmt.bindString(4, program);
        }

        // A non-null time is bound as INTEGER via bindLong; a null time leaves the column NULL.
        Long timestamp = entity.getLastUsedTime();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LastUsedProgram entity) {
        // This is the DatabaseStatement twin and must keep the same parameter indexes and getter
        // mapping.
        stmt.clearBindings();

        String accountPK = entity.getAccountId();
        if (accountPK != null) {
            stmt.bindString(1, accountPK);
        }
        stmt.bindString(2, entity.getProgramId());

        String haId = entity.getGroupId();
        if (haId != null) {
            stmt.bindString(3, haId);
        }

        String program = entity.getApplianceId();
        if (program != null) {
            stmt.bindString(4, program);
        }

        Long timestamp = entity.getLastUsedTime();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
    }


    /**
     * @inheritdoc
     */
    @Override
    public String getKey(LastUsedProgram entity) {
        // Returns the value stored in PRIMARY_KEY, which comes from getProgramId.
        if (entity != null) {
            return entity.getProgramId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public LastUsedProgram readEntity(Cursor cursor, int offset) {
        // The columns are read at offset + 0 to offset + 4; for example, at offset 3 the key is
        // column 4 and the timestamp column 7. Nullable columns map SQL NULL to Java null.
        LastUsedProgram entity = new LastUsedProgram( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // accountPK
                cursor.getString(offset + 1), // primaryKey
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // haId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // program
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // timestamp
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, LastUsedProgram entity, int offset) {
        // Refreshes an existing instance in place, using the same setter-to-column mapping as the
        // constructor.
        entity.setAccountId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProgramId(cursor.getString(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApplianceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastUsedTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(LastUsedProgram entity, long rowId) {
        // The rowId is ignored because the text key is already on the entity.
        return entity.getProgramId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the second column, hence offset + 1.
        return cursor.getString(offset + 1);
    }

    /** @inheritdoc */
    @Override
    protected final void attachEntity(LastUsedProgram entity) {
        super.attachEntity(entity);
        // Hands the entity the stored session after the base class attaches it.
        entity.attach(daoSession);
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
    public boolean hasKey(LastUsedProgram entity) {
        // Every call throws, so callers obtain the key through getKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** Internal query for the entries that belong to the given account key. */
    public List<LastUsedProgram> _query_lastUsedPrograms(String accountPK) {
        // The query is built once while holding this DAO's monitor, with eq(null) only reserving
        // the placeholder; later calls reuse the built query.
        synchronized (this) {
            if (accountPKQuery == null) {
                QueryBuilder<LastUsedProgram> queryBuilder = queryBuilder();
                queryBuilder.where(Properties._accountPK.eq(null));
                accountPKQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance for the calling thread, so setting parameter 0 here
        // does not disturb other threads using the same query.
        Query<LastUsedProgram> query = accountPKQuery.forCurrentThread();
        query.setParameter(0, accountPK);
        // Runs the query, which filters on ACCOUNT_PK, and returns the matching rows as a list.
        return query.list();
    }

    /**
     * Built lazily inside _query_lastUsedPrograms under synchronized(this), then shared by all
     * later calls.
     */
    private Query<LastUsedProgram> accountPKQuery;

    /**
     * Lists this table's columns as T and then the account columns as T0; loadCurrentDeep depends
     * on that order. The trailing space lets a WHERE clause be appended directly.
     */
    protected String getSelectDeepSql() {
        if (selectDeepSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAccountDao().getAllColumns());
            builder.append(" FROM LAST_USED_PROGRAM T");
            // LEFT JOIN keeps program rows whose account key is null or matches no account.
            builder.append(" LEFT JOIN ACCOUNT T0 ON T.\"ACCOUNT_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(' ');
            selectDeepSql = builder.toString();
        }
        return selectDeepSql;
    }

    /**
     * Reads a deep entity from the current cursor position.
     *
     * @param cursor a valid cursor, not null
     * @param lock true if a single entity is to be read, false if not (e.g. in queries with joins)
     * @return entity
     */
    protected LastUsedProgram loadCurrentDeep(Cursor cursor, boolean lock) {
        int cursorOffset = 0;
        LastUsedProgram entity = loadCurrent(cursor, cursorOffset, lock);

        // The account columns follow this table's columns; with 5 columns here, the account slice
        // starts at offset 5.
        cursorOffset += getAllColumns().length;
        Account account = loadCurrentOther(daoSession.getAccountDao(), cursor, cursorOffset);
        entity.setAccount(account);

        return entity;
    }

    /** Reads all rows of the given cursor together with the joined account. */
    public List<LastUsedProgram> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor makes moveToFirst return false, so an empty list is returned.
        int count = cursor.getCount();
        List<LastUsedProgram> list = new ArrayList<>(count);

        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and presized for count rows,
            // which is why loadCurrentDeep gets lock false.
            IdentityScope<String, LastUsedProgram> identityScope = this.identityScope;
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
                    LastUsedProgram entity = loadCurrentDeep(cursor, false);
                    list.add(entity);
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LastUsedProgram> loadDeepRaw(String where, String... selectionArg) {
        // The where text is appended verbatim after the trailing space, so it must carry its own
        // WHERE keyword; values are passed separately in selectionArg for the ? placeholders.
        Cursor cursor = db.rawQuery(getSelectDeepSql() + where, selectionArg);
        return loadAllDeepAndClose(cursor);
    }

    /** Reads all rows of the given cursor together with the joined account and closes the cursor. */
    protected List<LastUsedProgram> loadAllDeepAndClose(Cursor cursor) {
        // The finally block closes the cursor whether reading succeeds or throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * The Long key is converted with toString and compared with the text primary key; for example,
     * 7 only matches a row keyed "7". A null key returns null without querying.
     */
    public LastUsedProgram loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeepSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No row yields null; more than one row throws an IllegalStateException reporting the
            // count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single read is not wrapped in an outer identity-scope
            // lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }

}
