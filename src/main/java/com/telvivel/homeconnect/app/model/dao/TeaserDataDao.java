/*
 * Maps TeaserData entities to the TEASER_DATA table, keyed by the text PRIMARY_KEY column at index
 * 1. bindValues writes the eight columns as parameters 1 to 8 and readEntity reads them back at a
 * column offset. getSelectSql, loadCurrent and queryWhere form a joined read path that left-joins
 * TEASER on TEASER_DATA_TEASER_PK and stores the joined teaser through setCategory. The join SQL
 * is cached per DAO instance, and the session from the two-argument constructor supplies the
 * teaser DAO and is attached to each loaded or stored entity.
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

/**
 * DAO for table "TEASER_DATA".
 */
public class TeaserDataDao extends AbstractDao<TeaserData, String> {

    public static final String TABLENAME = "TEASER_DATA";
    /**
     * Cached joined SELECT text, built on the first getSelectSql call and reused afterwards.
     */
    private String selectDeep;
    /**
     * Null when the config-only constructor is used; the join path dereferences it.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity TeaserData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor index and, plus one, the bind position: this column is read
         * at offset + 0 and bound as parameter 1.
         */
        public final static Property teaserDataTeaserPK = new Property(0, String.class, "teaserDataTeaserPK", false, "TEASER_DATA_TEASER_PK");
        public final static Property primaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property locale = new Property(2, String.class, "locale", false, "LOCALE");
        public final static Property contextType = new Property(3, String.class, "contextType", false, "CONTEXT_TYPE");
        public final static Property title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property subTitle = new Property(5, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property technicalType = new Property(6, String.class, "technicalType", false, "TECHNICAL_TYPE");
        public final static Property uri = new Property(7, String.class, "uri", false, "URI");
    }


    public TeaserDataDao(DaoConfig config) {
        super(config);
    }

    public TeaserDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must stay in step with the Property ordinals, readEntity offsets and
        // bindValues positions.
        db.execSQL("CREATE TABLE " + constraint + "\"TEASER_DATA\" (" +
                "\"TEASER_DATA_TEASER_PK\" TEXT," + // 0: teaserDataTeaserPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"LOCALE\" TEXT," + // 2: locale
                "\"CONTEXT_TYPE\" TEXT," + // 3: contextType
                "\"TITLE\" TEXT," + // 4: title
                "\"SUB_TITLE\" TEXT," + // 5: subTitle
                "\"TECHNICAL_TYPE\" TEXT," + // 6: technicalType
                "\"URI\" TEXT);"); // 7: uri
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEASER_DATA\"";
        db.execSQL(sql);
    }
  
    @Override
    public String getKey(TeaserData entity) {
        if(entity != null) {
            // Returns the id that bindValues binds into PRIMARY_KEY; a null entity yields null.
            return entity.getTeaserId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }


    /** Builds the SELECT clause that joins the related teaser row. */
    protected String getSelectSql() {
        // Built only on the first call, from this DAO's columns under alias T followed by the
        // teaser DAO's columns under alias T0.
        if(selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
           SqlUtils.appendColumns(builder, "T0", daoSession.getTeaserDao().getAllColumns());
            builder.append(" FROM TEASER_DATA T");
            // LEFT JOIN keeps rows with no matching teaser; the T0 columns are then NULL.
            builder.append(" LEFT JOIN TEASER T0 ON T.\"TEASER_DATA_TEASER_PK\"=T0.\"PRIMARY_KEY\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
  
    /**
     * Entities in this DAO have non-null key properties. This method may be used to check if an entity is not yet persisted.
     * Please note: You may need to update or remove this method if you make changes to the keys. 
     * 
     * @throws UnsupportedOperationException always
     */
    @Override
    public boolean hasKey(TeaserData entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }    

    /** Reads all rows of a joined query, including the related entities. */
    public List<TeaserData> loadAllJoinedFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<TeaserData> list = new ArrayList<TeaserData>(count);
        
        // With no rows the method returns the empty, presized list and never touches the identity
        // scope.
        if (cursor.moveToFirst()) {
            IdentityScope<String, TeaserData> identityScope = this.identityScope;
            if(identityScope != null) {
                // One lock covers every row so the scope is not locked and unlocked per entity;
                // reserveRoom presizes it for count entries, and the finally block always unlocks.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // false means no per-row lock, since the scope is already locked for the loop.
                    list.add(loadCurrent(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if(identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    protected TeaserData loadCurrent(Cursor cursor, boolean fetchProperties) {
        TeaserData entity = loadCurrent(cursor, 0, fetchProperties);
        // TEASER_DATA has 8 columns, so the joined teaser columns start at index 8, following the
        // order in getSelectSql.
        int offset = getAllColumns().length;
        entity.setCategory(loadCurrentOther(daoSession.getTeaserDao(), cursor, offset));
        return entity;
    }
  
    /**
     * Null key or no row gives null, and two or more rows throw IllegalStateException; the key is
     * bound as its toString text against PRIMARY_KEY.
     */
    public TeaserData loadByKey(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // SQLite binds raw-query arguments as strings, so the key is passed as its decimal text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrent(cursor, true);
        } finally {
            // Closing in finally covers the null return and the exception as well as the normal
            // result.
            cursor.close();
        }
    }

    /** Reads all available elements from the given cursor and closes the cursor. */
    protected List<TeaserData> loadAllJoinedAndCloseCursor(Cursor cursor) {
        try {
            return loadAllJoinedFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TeaserData> queryWhere(String where, String... params) {
        // The caller's clause follows the trailing space of the join SQL, so it must begin with
        // the WHERE keyword and may use aliases T and T0; the cursor is closed after reading.
        return loadAllJoinedAndCloseCursor(db.rawQuery(getSelectSql() + where, params));
    }

    @Override
    public TeaserData readEntity(Cursor cursor, int offset) {
        // Values are passed in column order; PRIMARY_KEY is read without a null check because it
        // is NOT NULL.
        TeaserData entity = new TeaserData(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // teaserDataTeaserPK
            cursor.getString(offset + 1), // primaryKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // locale
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contextType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // subTitle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // technicalType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // uri
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TeaserData entity, int offset) {
        // Each column goes to the setter whose getter bindValues uses for the same position, e.g.
        // CONTEXT_TYPE to headline and URI to footer, so a row written and reread keeps its
        // values.
        entity.setCategoryId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTeaserId(cursor.getString(offset + 1));
        entity.setLocale(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadline(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLinkUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFooter(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TeaserData entity, long rowId) {
        // rowId is ignored because the entity is keyed by its own string id, not by SQLite's
        // rowid.
        return entity.getTeaserId();
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset + 1 is the PRIMARY_KEY column, matching Property ordinal 1.
        return cursor.getString(offset + 1);
    }        
    
    @Override
    protected final void bindValues(SQLiteStatement stmt, TeaserData entity) {
        // Statements are reused, so clearing first makes each skipped null field bind as SQL NULL
        // rather than a leftover value.
        stmt.clearBindings();
 
        String teaserDataTeaserPK = entity.getCategoryId();
        if (teaserDataTeaserPK != null) {
            stmt.bindString(1, teaserDataTeaserPK);
        }
        // The id is bound unconditionally for the NOT NULL key column; Android's bindString throws
        // on a null value.
        stmt.bindString(2, entity.getTeaserId());
 
        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(3, locale);
        }
 
        String contextType = entity.getHeadline();
        if (contextType != null) {
            stmt.bindString(4, contextType);
        }
 
        String title = entity.getImageUrl();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String subTitle = entity.getLinkUrl();
        if (subTitle != null) {
            stmt.bindString(6, subTitle);
        }
 
        String technicalType = entity.getDescription();
        if (technicalType != null) {
            stmt.bindString(7, technicalType);
        }
 
        String uri = entity.getFooter();
        if (uri != null) {
            stmt.bindString(8, uri);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TeaserData entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's Database wrapper, so any change to
        // positions or getters must be made in both.
        stmt.clearBindings();
 
        String teaserDataTeaserPK = entity.getCategoryId();
        if (teaserDataTeaserPK != null) {
            stmt.bindString(1, teaserDataTeaserPK);
        }
        stmt.bindString(2, entity.getTeaserId());
 
        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(3, locale);
        }
 
        String contextType = entity.getHeadline();
        if (contextType != null) {
            stmt.bindString(4, contextType);
        }
 
        String title = entity.getImageUrl();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String subTitle = entity.getLinkUrl();
        if (subTitle != null) {
            stmt.bindString(6, subTitle);
        }
 
        String technicalType = entity.getDescription();
        if (technicalType != null) {
            stmt.bindString(7, technicalType);
        }
 
        String uri = entity.getFooter();
        if (uri != null) {
            stmt.bindString(8, uri);
        }
    }
    
    @Override
    protected final void attachEntity(TeaserData entity) {
        // The base class attaches the entity first, then the entity receives this DAO's session.
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }
    
}
