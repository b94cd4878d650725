/*
 * Stores FavoriteProgramGroup entities in the FAVORITE_PROGRAM_GROUP table through greenDAO, keyed
 * by a text primary key that the entity supplies itself. bindValues writes the four columns and
 * readEntity reads them back in Properties order. Relation-aware reads use a cached SELECT that
 * left-joins FAVORITE_PROGRAM on FAVORITE_PROGRAM_PK. loadCurrentWithRelations then reads the
 * group columns first and the program columns after them. That path, and attachEntity, need the
 * DaoSession stored by the two-argument constructor.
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

public class FavoriteProgramGroupDao extends AbstractDao<FavoriteProgramGroup, String> {

    public static final String TABLENAME = "FAVORITE_PROGRAM_GROUP";
	
	/**
     * Properties of entity FavoriteProgramGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the cursor offsets in readEntity; plus one, they are the bind
         * indexes in bindValues. PRIMARY_KEY is ordinal 1, not 0.
         */
        public final static Property favoriteProgramPk = new Property(0, String.class, "favoriteProgramPK", false, "FAVORITE_PROGRAM_PK");
        public final static Property primaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property key = new Property(3, String.class, "key", false, "KEY");
    }

    /**
     * Null unless the two-argument constructor was used; getSelectSql, loadCurrentWithRelations
     * and attachEntity dereference it.
     */
    private DaoSession daoSession;

    private String selectSql;
    
    

    public FavoriteProgramGroupDao(DaoConfig config) {
        super(config);
    }
    
    public FavoriteProgramGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRIMARY_KEY is TEXT NOT NULL, so each group row needs a key string; the other three
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE_PROGRAM_GROUP\" (" + //
                "\"FAVORITE_PROGRAM_PK\" TEXT," + // 0: favoriteProgramPk
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"NAME\" TEXT," + // 2: name
                "\"KEY\" TEXT);"); // 3: key
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE_PROGRAM_GROUP\"";
        db.execSQL(sql);
    }
    
	@Override
	public String getKey(FavoriteProgramGroup entity) {
		if (entity != null) {
			// The key is the value getGroupKey returns, the same value bound into PRIMARY_KEY at
			// index 2.
			return entity.getGroupKey();
		} else {
			return null;
		}
	}
	
	/** Select over this table joined with the favorite program. */
	protected String getSelectSql() {
		// Built on first call and cached. Group columns come first and program columns follow, an
		// order loadCurrentWithRelations depends on.
		if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
			SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
			SqlUtils.appendColumns(builder, "T0", daoSession.getFavoriteProgramDao().getAllColumns());
            builder.append(" FROM FAVORITE_PROGRAM_GROUP T");
            // LEFT JOIN keeps groups with no matching program; those columns come back NULL. The
            // trailing space that follows lets callers append a WHERE clause.
            builder.append(" LEFT JOIN FAVORITE_PROGRAM T0 ON T.\"FAVORITE_PROGRAM_PK\"=T0.\"PRIMARY_KEY\"");
			builder.append(' ');
			selectSql = builder.toString();
        }
        return selectSql;
    }
	
	@Override
	public boolean hasKey(FavoriteProgramGroup group) {
		throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
	}

	public List<FavoriteProgramGroup> readAll(Cursor cursor) {
		int count = cursor.getCount();
		List<FavoriteProgramGroup> list = new ArrayList<FavoriteProgramGroup>(count);
		
		// An empty cursor yields an empty list and never locks the identity scope.
		if (cursor.moveToFirst()) {
			if (identityScope != null) {
				// One lock spans the whole loop and is released in finally, which is why each row
				// is loaded with false and loadCurrent does not lock again.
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
	
    
    protected FavoriteProgramGroup loadCurrentWithRelations(Cursor cursor, boolean withProperties) {
		FavoriteProgramGroup entity = loadCurrent(cursor, 0, withProperties);
		// With the four group columns from Properties, the joined program columns start at offset
		// 4.
		int offset = getAllColumns().length;
		entity.setProgram(loadCurrentOther(daoSession.getFavoriteProgramDao(), cursor, offset));
		return entity;
	}

	public FavoriteProgramGroup loadWithRelations(Long key) {
		// Requires a single primary-key column. A null key returns null, and the Long is bound as
		// text, so 7 matches PRIMARY_KEY "7".
		assertSinglePk();
		if (key == null) {
			return null;
		}
		
		StringBuilder builder = new StringBuilder(getSelectSql());
		builder.append("WHERE ");
		SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
		String sql = builder.toString();
		
		String[] keyArray = new String[] { key.toString() };
		Cursor cursor = db.rawQuery(sql, keyArray);
		
		try {
			// No row returns null and more than one row throws IllegalStateException; the cursor
			// is closed in finally either way, and true lets loadCurrent take the lock itself.
			boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentWithRelations(cursor, true);
		} finally {
			cursor.close();
		}
    }
	
	protected List<FavoriteProgramGroup> loadAllWithRelationsAndCloseCursor(Cursor cursor) {
		try {
			return readAll(cursor);
		} finally {
			cursor.close();
		}
	}

	/** A raw-style query where you can pass any WHERE clause and arguments. */
	public List<FavoriteProgramGroup> queryWithRelations(String where, String... selectionArg) {
		// The caller's text follows the cached SELECT's trailing space, and selectionArg fills its
		// ? placeholders; the cursor is closed by loadAllWithRelationsAndCloseCursor.
		Cursor cursor = db.rawQuery(getSelectSql() + where, selectionArg);
		return loadAllWithRelationsAndCloseCursor(cursor);
	}

	
	@Override
	protected final void bindValues(SQLiteStatement stmt, FavoriteProgramGroup entity) {
		// Cleared first because the statement is reused; null fields stay unbound and are stored
		// as NULL.
		stmt.clearBindings();
	 
	 	String favoriteProgramPk = entity.getProgramId();
	 	if (favoriteProgramPk != null) {
	 		stmt.bindString(1, favoriteProgramPk);
	 	}
	 	// The group key goes to PRIMARY_KEY without a null check; Android's bindString throws
	 	// IllegalArgumentException on null, so it must be set before writing.
	 	stmt.bindString(2, entity.getGroupKey());
 
		String name = entity.getName();
	 	if (name != null) {
	 		stmt.bindString(3, name);
	 	}
 
		String favoriteSlot = entity.getLabel();
	 	if (favoriteSlot != null) {
	 		stmt.bindString(4, favoriteSlot);
	 	}
    }

	@Override
	protected final void bindValues(DatabaseStatement stmt, FavoriteProgramGroup entity) {
		// Must bind exactly as the SQLiteStatement overload does, since greenDAO may call either
		// one.
		stmt.clearBindings();

		String favoriteProgramPk = entity.getProgramId();
		if (favoriteProgramPk != null) {
			stmt.bindString(1, favoriteProgramPk);
		}
		stmt.bindString(2, entity.getGroupKey());

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(3, name);
		}

		String favoriteSlot = entity.getLabel();
		if (favoriteSlot != null) {
			stmt.bindString(4, favoriteSlot);
		}
	}

	@Override
	 public FavoriteProgramGroup readEntity(Cursor cursor, int offset) {
		 // PRIMARY_KEY at offset+1 is read without a null check because the column is NOT NULL;
		 // the offset lets this read a slice of a joined row.
		 FavoriteProgramGroup entity = new FavoriteProgramGroup( //
	                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // favoriteProgramPk
					cursor.getString(offset + 1), // primaryKey
					cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
					cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // key
                  );
        return entity;
    }

	@Override
	public void readEntity(Cursor cursor, FavoriteProgramGroup entity, int offset) {
		// Same positions as the constructor form: offset+3, the KEY column, goes to setLabel.
		entity.setProgramId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setGroupKey(cursor.getString(offset + 1));
		entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
	 }

	@Override
	public String readKey(Cursor cursor, int offset) {
		// Reads only PRIMARY_KEY, at offset+1.
		return cursor.getString(offset + 1);    // primaryKey
	 }

	@Override
	protected final String updateKeyAfterInsert(FavoriteProgramGroup entity, long rowId) {
		// The key is supplied by the entity, so the SQLite rowId is ignored.
		return entity.getGroupKey();
	}
    
    @Override
    protected final void attachEntity(FavoriteProgramGroup entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session after the base class has processed it.
        entity.attachDaoSession(daoSession);
    }
    
	@Override
	public boolean isEntityUpdateable() {
		return true;
	}
		 
}
