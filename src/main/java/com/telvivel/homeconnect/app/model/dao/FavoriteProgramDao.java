/*
 * Stores FavoriteProgram entities in the FAVORITE_PROGRAM SQLite table through greenDAO, using a
 * text primary key that the entity supplies itself. Writes go through the two bindValues overloads
 * and plain reads through readEntity. Both follow the column order set by Properties and
 * createTable. Relation-aware reads use one cached SELECT that joins ACCOUNT and
 * FAVORITE_PROGRAM_GROUP; loadCurrentWithRelations then walks each joined row in that same column
 * order and attaches the account and group to the program. Those paths and attachEntity need the
 * DaoSession that only the two-argument constructor stores.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class FavoriteProgramDao extends AbstractDao<FavoriteProgram, String> {

    public static final String TABLENAME = "FAVORITE_PROGRAM";

    /**
     * Properties of entity FavoriteProgram.<br/>
     * Can be used for QueryBuilder and for referencing column names
     */
    public static class Properties {
        /**
         * Ordinals 0 to 11 are the cursor offsets used by readEntity; plus one, they are the bind
         * indexes used by bindValues. Reordering them means changing createTable, both readers and
         * both binders together. Only primaryKey is flagged as the key.
         */
        public final static Property accountPk = new Property(0, String.class, "accountPK", false, "ACCOUNT_PK");
        public final static Property favoriteProgramGroupPk = new Property(1, String.class, "favoriteProgramGroupPK", false, "FAVORITE_PROGRAM_GROUP_PK");
        public final static Property primaryKey = new Property(2, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property identifier = new Property(3, String.class, "identifier", false, "IDENTIFIER");
        public final static Property name = new Property(4, String.class, "name", false, "NAME");
		public final static Property commandString = new Property(5, String.class, "commandString", false, "COMMAND_STRING");
		public final static Property homeApplianceId = new Property(6, String.class, "homeApplianceId", false, "HOME_APPLIANCE_ID");
        public final static Property showOnHome = new Property(7, Boolean.class, "showOnHome", false, "SHOW_ON_HOME");
		public final static Property creationDate = new Property(8, Long.class, "creationDate", false, "CREATION_DATE");
        public final static Property haFavorite = new Property(9, Boolean.class, "haFavorite", false, "HA_FAVORITE");
		public final static Property favoriteSlot = new Property(10, String.class, "favoriteSlot", false, "FAVORITE_SLOT");
		public final static Property color = new Property(11, String.class, "color", false, "COLOR");
	}

	/**
	 * Set only by the two-argument constructor. getSelectSql, loadCurrentWithRelations and
	 * attachEntity all dereference it, so a DAO built with config alone cannot use them.
	 */
	private DaoSession daoSession;
	/**
	 * Lazily built by getSelectSql and reused for every later relation query.
	 */
	private String selectSql;

	public FavoriteProgramDao(DaoConfig config) {
        super(config);
    }
    
    public FavoriteProgramDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement succeeds on a database that already has the table
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals. Booleans and the creation date
        // are stored as INTEGER. PRIMARY_KEY is TEXT NOT NULL, so every row needs a key string.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE_PROGRAM\" (" + //
                "\"ACCOUNT_PK\" TEXT," + // 0: accountPk
                "\"FAVORITE_PROGRAM_GROUP_PK\" TEXT," + // 1: favoriteProgramGroupPk
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 2: primaryKey
                "\"IDENTIFIER\" TEXT," + // 3: identifier
                "\"NAME\" TEXT," + // 4: name
                "\"COMMAND_STRING\" TEXT," + // 5: commandString
                "\"HOME_APPLIANCE_ID\" TEXT," + // 6: homeApplianceId
                "\"SHOW_ON_HOME\" INTEGER," + // 7: showOnHome
                "\"CREATION_DATE\" INTEGER," + // 8: creationDate
                "\"HA_FAVORITE\" INTEGER," + // 9: haFavorite
                "\"FAVORITE_SLOT\" TEXT," + // 10: favoriteSlot
                "\"COLOR\" TEXT);"); // 11: color
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE_PROGRAM\"";
        db.execSQL(sql);
    }

    @Override
	public String getKey(FavoriteProgram entity) {
		if (entity != null) {
			// The key is whatever getFavoriteName returns, which is the same value bindValues
			// writes into PRIMARY_KEY at index 3.
			return entity.getFavoriteName();
		} else {
			return null;
		}
	}
    
	/** Select over this table joined with the account and the favorite program group. */
	protected String getSelectSql() {
		// Built on first use only; racing threads would each build the same string, so the
		// unsynchronized check does no harm.
		if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
			// Columns come in the order T, then T0 (account), then T1 (group);
			// loadCurrentWithRelations computes its offsets from exactly this order.
			SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
			SqlUtils.appendColumns(builder, "T0", daoSession.getAccountDao().getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T1", daoSession.getFavoriteProgramGroupDao().getAllColumns());
            builder.append(" FROM FAVORITE_PROGRAM T");
            // LEFT JOIN keeps programs whose account or group key is null or unmatched; the
            // related columns then come back as NULL.
            builder.append(" LEFT JOIN ACCOUNT T0 ON T.\"ACCOUNT_PK\"=T0.\"PRIMARY_KEY\"");
 			builder.append(" LEFT JOIN FAVORITE_PROGRAM_GROUP T1 ON T.\"FAVORITE_PROGRAM_GROUP_PK\"=T1.\"PRIMARY_KEY\"");
			// The trailing space lets callers append "WHERE ..." directly, as loadWithRelations
			// and queryWithRelations do.
			builder.append(' ');
			selectSql = builder.toString();
        }
        return selectSql;
    }
	
	@Override
	public boolean hasKey(FavoriteProgram entity) {
		throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
	}

	public List<FavoriteProgram> readAll(Cursor cursor) {
		int count = cursor.getCount();
		List<FavoriteProgram> list = new ArrayList<FavoriteProgram>(count);
		
		// An empty cursor returns an empty list without touching the identity scope.
		if (cursor.moveToFirst()) {
			if (identityScope != null) {
				// The lock is held across the whole loop and released in finally even if a row
				// fails to load; reserveRoom sizes the cache for count entities up front.
				identityScope.lock();
				identityScope.reserveRoom(count);
			}
			try {
				do {
					// Passes false because this loop already holds the identity-scope lock, so
					// loadCurrent must not take it again.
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
	
    protected FavoriteProgram loadCurrentWithRelations(Cursor cursor, boolean withProperties) {
		// The boolean becomes loadCurrent's third argument, which greenDAO uses to decide whether
		// to lock the identity scope itself.
		FavoriteProgram entity = loadCurrent(cursor, 0, withProperties);
		// With the 12 columns from Properties, the account columns start at offset 12. The group
		// columns then start at 12 plus the account DAO's column count.
		int offset = getAllColumns().length;
		entity.setAccount(loadCurrentOther(daoSession.getAccountDao(), cursor, offset));
		offset += daoSession.getAccountDao().getAllColumns().length;
		entity.setProgram(loadCurrentOther(daoSession.getFavoriteProgramGroupDao(), cursor, offset));
		return entity;
	}

	public FavoriteProgram loadWithRelations(Long key) {
		// Fails unless the table has exactly one primary-key column, since only one value is bound
		// below.
		assertSinglePk();
		if (key == null) {
			return null;
		}
		
		StringBuilder builder = new StringBuilder(getSelectSql());
		builder.append("WHERE ");
		SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
		String sql = builder.toString();
		
		// The Long is bound as text, so key 42 matches a row whose PRIMARY_KEY is the string "42".
		String[] keyArray = new String[] { key.toString() };
		Cursor cursor = db.rawQuery(sql, keyArray);
		
		try {
			// Zero rows return null, and more than one row throws IllegalStateException; the
			// cursor is closed in finally on every path.
			boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true because no caller holds the identity-scope lock here.
            return loadCurrentWithRelations(cursor, true);
		} finally {
			cursor.close();
		}
    }
    
	/**
	 * Closes the cursor even when readAll throws.
	 */
	protected List<FavoriteProgram> loadAllWithRelationsAndCloseCursor(Cursor cursor) {
		try {
			return readAll(cursor);
		} finally {
			cursor.close();
		}
	}

	/** A raw-style query where you can pass any WHERE clause and arguments. */
	public List<FavoriteProgram> queryWithRelations(String where, String... selectionArg) {
		// The where text is appended straight after the trailing space, so it must start with its
		// own clause keyword. selectionArg fills its ? placeholders in order.
		Cursor cursor = db.rawQuery(getSelectSql() + where, selectionArg);
		return loadAllWithRelationsAndCloseCursor(cursor);
	}

	@Override
	public FavoriteProgram readEntity(Cursor cursor, int offset) {
		// The offset lets this reader parse a slice of a joined row as well as a plain one.
		// PRIMARY_KEY at offset+2 is read without a null check because the column is NOT NULL.
		// Boolean columns map 1 to true, 0 to false and NULL to null.
		FavoriteProgram entity = new FavoriteProgram( //
	                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // accountPk
	                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // favoriteProgramGroupPk
					cursor.getString(offset + 2), // primaryKey
	                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // identifier
                    cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                    cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // commandString
                    cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // homeApplianceId
                    cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // showOnHome
                    cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // creationDate
                    cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // haFavorite
					cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // favoriteSlot
					cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // color
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, FavoriteProgram entity, int offset) {
		// Refills an existing entity from the same column positions as the constructor form. For
		// example, offset+4 (NAME) goes to setIconName and offset+10 (FAVORITE_SLOT) goes to
		// setCookingProfile.
		entity.setAccountId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setProgramId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
	     entity.setFavoriteName(cursor.getString(offset + 2));
	     entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setIconName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setSortKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setGroupName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPinned(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
		entity.setLastUsedTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setAutoStart(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
	     entity.setCookingProfile(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHint(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the PRIMARY_KEY column is read, at the same offset readEntity uses.
        return cursor.getString(offset + 2);    // primaryKey
    }

	@Override
	protected final String updateKeyAfterInsert(FavoriteProgram entity, long rowId) {
	 	// The key is a caller-set string rather than a generated row id, so rowId is ignored and
	 	// the existing favorite name is returned.
	 	return entity.getFavoriteName();
	}

    /** Lists the favorite programs with the given account primary key. */
    public List<FavoriteProgram> listByAccountPk(String primaryKey) {
		// The query is built once with a placeholder value; the lock covers only its creation.
		synchronized (this) {
			if (accountPkQuery == null) {
				QueryBuilder<FavoriteProgram> queryBuilder = queryBuilder();
				queryBuilder.where(Properties.accountPk.eq(null));
				accountPkQuery = queryBuilder.build();
			}
		}
		// forCurrentThread gives each thread its own instance, so setParameter here cannot change
		// the parameter another thread is using.
		Query<FavoriteProgram> query = accountPkQuery.forCurrentThread();
		// Index 0 is the single eq condition added when the query was built.
		query.setParameter(0, primaryKey);

		return query.list();
	}

	private Query<FavoriteProgram> accountPkQuery;
    
    @Override
    protected final void attachEntity(FavoriteProgram entity) {
        super.attachEntity(entity);
        // After the base class has handled the entity, the entity is given this DAO's session.
        entity.attachDaoSession(daoSession);
    }


	@Override
	protected final void bindValues(SQLiteStatement stmt, FavoriteProgram entity) {
		// The statement is reused between rows, so old bindings are cleared first; any field left
		// unbound below is written as NULL.
		stmt.clearBindings();
	 	String accountPk = entity.getAccountId();
	 	if (accountPk != null) {
	 		// Bind indexes are one-based, one above the Properties ordinal: ACCOUNT_PK, ordinal 0,
	 		// binds at 1.
	 		stmt.bindString(1, accountPk);
	 	}
	 
	 	String favoriteProgramGroupPk = entity.getProgramId();
	 	if (favoriteProgramGroupPk != null) {
	 		stmt.bindString(2, favoriteProgramGroupPk);
	 	}
	 	// Bound without a null check; Android's bindString rejects null with
	 	// IllegalArgumentException, so the favorite name must be set before insert or update.
	 	stmt.bindString(3, entity.getFavoriteName());

	 	String identifier = entity.getDescription();
	 	if (identifier != null) {
	 		stmt.bindString(4, identifier);
	 	}
	 
		String name = entity.getIconName();
	 	if (name != null) {
	 		stmt.bindString(5, name);
	 	}
 
		String commandString = entity.getSortKey();
	 	if (commandString != null) {
	 		stmt.bindString(6, commandString);
	 	}

		String homeApplianceId = entity.getGroupName();
	 	if (homeApplianceId != null) {
	 		stmt.bindString(7, homeApplianceId);
	 	}
	
	 	Boolean showOnHome = entity.getPinned();
	 	if (showOnHome != null) {
	 		// Stored as 1 or 0, matching readEntity's non-zero test.
	 		stmt.bindLong(8, showOnHome ? 1l : 0l);
	 	}
    
		Long creationDate = entity.getLastUsedTime();
	 	if (creationDate != null) {
	 		stmt.bindLong(9, creationDate);
	 	}
    
		Boolean haFavorite = entity.getAutoStart();
	 	if (haFavorite != null) {
	 		stmt.bindLong(10, haFavorite ? 1L: 0L);
	 	}

		String favoriteSlot = entity.getCookingProfile();
	 	if (favoriteSlot != null) {
	 		stmt.bindString(11, favoriteSlot);
	 	}

		String color = entity.getHint();
	 	if (color != null) {
	 		stmt.bindString(12, color);
	 	}
    }

	@Override
	protected final void bindValues(DatabaseStatement stmt, FavoriteProgram entity) {
		// Binds the same columns at the same indexes as the SQLiteStatement overload. greenDAO
		// calls one or the other depending on the statement type, so the two must stay identical.
		stmt.clearBindings();
		String primaryKey = entity.getAccountId();
		if (primaryKey != null) {
			stmt.bindString(1, primaryKey);
		}

		String favoriteProgramGroupPk = entity.getProgramId();
		if (favoriteProgramGroupPk != null) {
			stmt.bindString(2, favoriteProgramGroupPk);
		}
		stmt.bindString(3, entity.getFavoriteName());

		String identifier = entity.getDescription();
		if (identifier != null) {
			stmt.bindString(4, identifier);
		}

		String name = entity.getIconName();
		if (name != null) {
			stmt.bindString(5, name);
		}

		String commandString = entity.getSortKey();
		if (commandString != null) {
			stmt.bindString(6, commandString);
		}

		String homeApplianceId = entity.getGroupName();
		if (homeApplianceId != null) {
			stmt.bindString(7, homeApplianceId);
		}

		Boolean showOnHome = entity.getPinned();
		if (showOnHome != null) {
			stmt.bindLong(8, showOnHome ? 1L : 0L);
		}

		Long creationDate = entity.getLastUsedTime();
		if (creationDate != null) {
			stmt.bindLong(9, creationDate);
		}

		Boolean haFavorite = entity.getAutoStart();
		if (haFavorite != null) {
			stmt.bindLong(10, haFavorite ? 1L : 0L);
		}

		String favoriteSlot = entity.getCookingProfile();
		if (favoriteSlot != null) {
			stmt.bindString(11, favoriteSlot);
		}

		String color = entity.getHint();
		if (color != null) {
			stmt.bindString(12, color);
		}
	}

	@Override
	public boolean isEntityUpdateable() {
		// Returning true lets greenDAO run update operations on these entities.
		return true;
	}
    
}
