/*
 * Stores RecipeIngredientList entities in the RECIPE_INGREDIENT_LIST table through greenDAO's
 * AbstractDao, keyed by a String primary key. bindValues writes statement parameters 1 to 4 in
 * createTable's column order, and readEntity and readKey read them back at the same cursor
 * offsets. The deep paths (loadUnique, queryRawList and loadAllDeepFromCursor) run one SELECT that
 * left-joins RECIPE, and loadCurrent splits each row into the entity and its recipe. These deep
 * paths and attachEntity use the DaoSession kept by the two-argument constructor. findByRecipePK
 * builds one query lazily and reuses it.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "RECIPE_INGREDIENT_LIST".
*/
public class RecipeIngredientListDao extends AbstractDao<RecipeIngredientList, String> {

    public static final String TABLENAME = "RECIPE_INGREDIENT_LIST";

    /**
     * Properties of entity RecipeIngredientList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal; it must match the column order in createTable
         * and the cursor offsets used by both readEntity methods and readKey.
         */
        public final static Property recipePK = new Property(0, String.class, "recipePK", false, "RECIPE_PK");
        public final static Property primaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property position = new Property(2, Integer.class, "position", false, "POSITION");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
    }

    /**
     * Set only by the two-argument constructor and null after the one-argument one, so
     * getSelectDeepSql, loadCurrent and attachEntity need a DAO that was built with a session.
     */
    private DaoSession daoSession;

    /**
     * Cached join SQL, built on the first call of getSelectDeepSql and reused on every later call.
     */
    private String selectDeepSql;

    protected String getSelectDeepSql() {
        if (selectDeepSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The entity's own columns come first, so the joined recipe columns start at offset
            // getAllColumns().length.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getRecipeDao().getAllColumns());
            builder.append(" FROM RECIPE_INGREDIENT_LIST T");

            // A LEFT JOIN keeps ingredient rows whose RECIPE_PK is null or matches no recipe; for
            // those rows the recipe columns come back as SQL NULL.
            builder.append(" LEFT JOIN RECIPE T0 ON T.\"RECIPE_PK\"=T0.\"PRIMARY_KEY\"");

            // The trailing space lets loadUnique append "WHERE " and lets queryRawList append its
            // clause directly.
            builder.append(' ');
            selectDeepSql = builder.toString();
        }
        return selectDeepSql;
    }
    
    public RecipeIngredientListDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public RecipeIngredientListDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECIPE_INGREDIENT_LIST\" (" +
                "\"RECIPE_PK\" TEXT," + // 0: recipePK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"POSITION\" INTEGER," + // 2: position
                "\"NAME\" TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECIPE_INGREDIENT_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecipeIngredientList entity) {
        // The same statement is reused for many entities, and null fields below are skipped rather
        // than bound, so without clearing, a null field would keep the previous entity's value.
        stmt.clearBindings();
 
        String recipePK = entity.getCategoryId();
        if (recipePK != null) {
            stmt.bindString(1, recipePK);
        }
        // The key is bound without a null check because its column is NOT NULL;
        // SQLiteStatement.bindString throws IllegalArgumentException for a null value.
        stmt.bindString(2, entity.getListId());
 
        Integer position = entity.getSortOrder();
        if (position != null) {
            // The Integer is unboxed and widened to long; a null sort order leaves parameter 3 as
            // SQL NULL after clearBindings.
            stmt.bindLong(3, position);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecipeIngredientList entity) {
        // Mirrors the SQLiteStatement overload through greenDAO's DatabaseStatement; both must use
        // the same parameter indices.
        stmt.clearBindings();
 
        String recipePK = entity.getCategoryId();
        if (recipePK != null) {
            stmt.bindString(1, recipePK);
        }
        stmt.bindString(2, entity.getListId());
 
        Integer position = entity.getSortOrder();
        if (position != null) {
            stmt.bindLong(3, position);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    public String getKey(RecipeIngredientList entity) {
        if(entity != null) {
            return entity.getListId();
        } else {
            return null;
        }
    }

    @Override 
    public boolean hasKey(RecipeIngredientList entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    public List<RecipeIngredientList> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<RecipeIngredientList> list = new ArrayList<RecipeIngredientList>(count);
        
        // An empty cursor returns an empty list without locking the identity scope.
        if (cursor.moveToFirst()) {
            org.greenrobot.greendao.identityscope.IdentityScope<String, RecipeIngredientList> identityScope = this.identityScope;
            if (identityScope != null) {
                // The scope lock is held across the whole loop, which is why each row calls
                // loadCurrent with lock false; the finally block releases it even if reading a row
                // throws.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do{
                    list.add(loadCurrent(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected RecipeIngredientList loadCurrent(Cursor cursor, boolean lock) {
        // Example: the entity has 4 columns, so indices 0 to 3 fill the ingredient list and the
        // recipe columns start at index 4.
        RecipeIngredientList entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;
        entity.setCategory(loadCurrentOther(daoSession.getRecipeDao(), cursor, offset));

        return entity;    
    }

    public RecipeIngredientList loadUnique(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeepSql());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        Cursor cursor = db.rawQuery(sql, new String[]{key.toString()});
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because, unlike in loadAllDeepFromCursor, no batch lock is held.
            return loadCurrent(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new RecipeIngredientList objects. */
    protected List<RecipeIngredientList> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        }
        finally {
            cursor.close();
        }
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<RecipeIngredientList> queryRawList(String where, String ... sqlArguments){
        // where goes straight after the cached SELECT, so it must bring its own keyword, for
        // example "WHERE T.\"NAME\"=?"; the entity's columns use alias T and the recipe's T0.
        return loadDeepAllAndCloseCursor(db.rawQuery(getSelectDeepSql() + where, sqlArguments));
    }

    /** Reads a row from the given cursor and returns a new RecipeIngredientList object. */
    @Override
    public RecipeIngredientList readEntity(Cursor cursor, int offset) {

        // Nullable columns are checked with isNull so that SQL NULL becomes Java null instead of a
        // default such as 0 from getInt; the NOT NULL key is read directly.
        return new RecipeIngredientList(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // recipePK
            cursor.getString(offset + 1), // primaryKey
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // position
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // name
        );
    }

    /** Reads a row from the given cursor and sets the given RecipeIngredientList object. */
    @Override
    public void readEntity(Cursor cursor, RecipeIngredientList entity, int offset) {

        // Overwrites every field of an existing object, in the same column order as the
        // constructor call above.
        entity.setCategoryId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setListId(cursor.getString(offset + 1));
        entity.setSortOrder(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** Reads the primary key from the given cursor. */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Index offset + 1 is PRIMARY_KEY, matching ordinal 1 of Properties.primaryKey.
        return cursor.getString(offset + 1); // primaryKey
    }    

    @Override
    protected final String updateKeyAfterInsert(RecipeIngredientList entity, long rowId) {
        // The key comes from the entity itself, so the SQLite rowId is ignored and the list id is
        // returned unchanged.
        return entity.getListId();
    }

    private Query<RecipeIngredientList> recipePkQuery;

    /** Loads the entries that belong to the recipe with the given primary key. */
    public List<RecipeIngredientList> findByRecipePK(String recipePK) {
        // Only the lazy creation of the shared query is synchronized; each call then works on its
        // own copy from forCurrentThread(), so parameters set by concurrent callers do not clash.
        synchronized (this) {
            if (recipePkQuery == null) {
                QueryBuilder<RecipeIngredientList> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; each call of findByRecipePK sets the real
                // value.
                queryBuilder.where(Properties.recipePK.eq(null));
                recipePkQuery = queryBuilder.build();
            }
        }
        Query<RecipeIngredientList> query = recipePkQuery.forCurrentThread();
        query.setParameter(0, recipePK);
        // This list comes from the query builder rather than from getSelectDeepSql, so the RECIPE
        // join is not part of it.
        return query.list();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(RecipeIngredientList entity) {
        // The base class attaches the entity first, and then the entity is handed the DaoSession
        // through its own attach method.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

}
