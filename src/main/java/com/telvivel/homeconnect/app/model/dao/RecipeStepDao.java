/*
 * Stores RecipeStep entities in the RECIPE_STEP table through greenDAO's AbstractDao, keyed by the
 * String from getProgramInstructionsKey. bindValues writes five parameters in createTable's column
 * order, and readEntity and readKey read them back at the same offsets, with the key in the third
 * column. The deep paths run one SELECT that left-joins RECIPE and ALTERNATIVE_SETTING, and
 * loadCurrent splits each row into the step, its recipe and its alternative setting by adding up
 * column counts. The joins and attachEntity rely on the DaoSession from the two-argument
 * constructor; findByRecipePK builds one query lazily and reuses it.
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
 * DAO for table "RECIPE_STEP".
*/
public class RecipeStepDao extends AbstractDao<RecipeStep, String> {

    public static final String TABLENAME = "RECIPE_STEP";

    /**
     * Properties of entity RecipeStep.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property recipePK = new Property(0, String.class, "recipePK", false, "RECIPE_PK");
        /**
         * Ordinals 0 to 4 must match createTable column order and the offset arithmetic in both
         * readEntity methods and readKey.
         */
        public final static Property recipeStepAlternativeSettingPK = new Property(1, String.class, "recipeStepAlternativeSettingPK", false, "RECIPE_STEP_ALTERNATIVE_SETTING_PK");
        public final static Property primaryKey = new Property(2, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property position = new Property(3, Integer.class, "position", false, "POSITION");
        public final static Property text = new Property(4, String.class, "text", false, "TEXT");
    }

    /**
     * Set only by the two-argument constructor and null after the one-argument one, so the
     * deep-load paths and attachEntity need a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * Cached join SQL, built on the first call of getSelectDeepSql and reused afterwards.
     */
    private String selectDeepSql;

    protected String getSelectDeepSql() {
        if (selectDeepSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The select list runs step (T), then recipe (T0), then alternative setting (T1);
            // loadCurrent reads the row in exactly this order, so changing one requires changing
            // the other.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getRecipeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getAlternativeSettingDao().getAllColumns());
            builder.append(" FROM RECIPE_STEP T");

            // Both joins are LEFT JOINs, so a step with no recipe or no alternative setting still
            // appears, with that table's columns as SQL NULL.
            builder.append(" LEFT JOIN RECIPE T0 ON T.\"RECIPE_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN ALTERNATIVE_SETTING T1 ON T.\"RECIPE_STEP_ALTERNATIVE_SETTING_PK\"=T1.\"PRIMARY_KEY\"");

            // The trailing space lets loadUnique append "WHERE " and queryRawList append its
            // clause directly.
            builder.append(' ');
            selectDeepSql = builder.toString();
        }
        return selectDeepSql;
    }
    
    public RecipeStepDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public RecipeStepDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECIPE_STEP\" (" +
                "\"RECIPE_PK\" TEXT," + // 0: recipePK
                "\"RECIPE_STEP_ALTERNATIVE_SETTING_PK\" TEXT," + // 1: recipeStepAlternativeSettingPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 2: primaryKey
                "\"POSITION\" INTEGER," + // 3: position
                "\"TEXT\" TEXT);"); // 4: text
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECIPE_STEP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecipeStep entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so without clearing, a null field would keep the previous entity's value.
        stmt.clearBindings();
 
        String recipePK = entity.getRecipeId();
        if (recipePK != null) {
            stmt.bindString(1, recipePK);
        }
 
        String recipeStepAlternativeSettingPK = entity.getAlternativeSettingId();
        if (recipeStepAlternativeSettingPK != null) {
            stmt.bindString(2, recipeStepAlternativeSettingPK);
        }
        // Parameter 3 is the NOT NULL PRIMARY_KEY column and is bound without a check;
        // SQLiteStatement.bindString throws IllegalArgumentException for null.
        stmt.bindString(3, entity.getProgramInstructionsKey());
 
        Integer position = entity.getPosition();
        if (position != null) {
            // The Integer is unboxed and widened to long; a null position leaves parameter 4 as
            // SQL NULL.
            stmt.bindLong(4, position);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecipeStep entity) {
        // Mirrors the SQLiteStatement overload through greenDAO's DatabaseStatement; both must
        // keep the same indices.
        stmt.clearBindings();
 
        String recipePK = entity.getRecipeId();
        if (recipePK != null) {
            stmt.bindString(1, recipePK);
        }
 
        String recipeStepAlternativeSettingPK = entity.getAlternativeSettingId();
        if (recipeStepAlternativeSettingPK != null) {
            stmt.bindString(2, recipeStepAlternativeSettingPK);
        }
        stmt.bindString(3, entity.getProgramInstructionsKey());
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(4, position);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
    }

    @Override
    public String getKey(RecipeStep entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getProgramInstructionsKey();
        } else {
            return null;
        }
    }

    @Override 
    public boolean hasKey(RecipeStep entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    public List<RecipeStep> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<RecipeStep> list = new ArrayList<RecipeStep>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            org.greenrobot.greendao.identityscope.IdentityScope<String, RecipeStep> identityScope = this.identityScope;
            if (identityScope != null) {
                // The lock is held for the whole loop, so each row calls loadCurrent with lock
                // false; the finally block releases it even if a row fails to load.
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
    
    protected RecipeStep loadCurrent(Cursor cursor, boolean lock) {
        // Example: the step has 5 columns at indices 0 to 4, so the recipe starts at index 5 and
        // the alternative setting starts at 5 plus the recipe DAO's column count.
        RecipeStep entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;
        entity.setRecipe(loadCurrentOther(daoSession.getRecipeDao(), cursor, offset));
        // The offset must advance past the recipe columns only after the recipe has been read;
        // reading the two joined tables in another order would misalign every field.
        offset += daoSession.getRecipeDao().getAllColumns().length;
        entity.setAlternativeSetting(loadCurrentOther(daoSession.getAlternativeSettingDao(), cursor, offset));

        return entity;    
    }

    public RecipeStep loadUnique(Long key) {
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
                // Two or more matching rows throw IllegalStateException; the finally block still
                // closes the cursor.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because no batch lock is held here, unlike in loadAllDeepFromCursor.
            return loadCurrent(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new RecipeStep objects. */
    protected List<RecipeStep> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        }
        finally {
            cursor.close();
        }
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<RecipeStep> queryRawList(String where, String ... sqlArguments){
        // where follows the cached SELECT directly and must start with its own keyword; step
        // columns use alias T, recipe T0 and alternative setting T1.
        return loadDeepAllAndCloseCursor(db.rawQuery(getSelectDeepSql() + where, sqlArguments));
    }

    /** Reads a row from the given cursor and returns a new RecipeStep object. */
    @Override
    public RecipeStep readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so SQL NULL becomes Java null rather than a default
        // such as 0 from getInt; the NOT NULL key at offset + 2 is read directly.
        RecipeStep entity = new RecipeStep(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // recipePK
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // recipeStepAlternativeSettingPK
            cursor.getString(offset + 2), // primaryKey
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // position
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // text
        );
        return entity;
    }

    /** Reads a row from the given cursor and sets the given RecipeStep object. */
    @Override
    public void readEntity(Cursor cursor, RecipeStep entity, int offset) {

        // Overwrites every field of an existing object in the constructor's column order.
        entity.setRecipeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAlternativeSettingId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProgramInstructionsKey(cursor.getString(offset + 2));
        entity.setPosition(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** Reads the primary key from the given cursor. */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Index offset + 2 is PRIMARY_KEY, matching ordinal 2 of Properties.primaryKey.
        return cursor.getString(offset + 2); // primaryKey
    }    

    @Override
    protected final String updateKeyAfterInsert(RecipeStep entity, long rowId) {
        // The key is supplied by the entity, so the SQLite rowId is ignored and the program
        // instructions key is returned unchanged.
        return entity.getProgramInstructionsKey();
    }

    private Query<RecipeStep> recipePkQuery;

    /** Loads the steps that belong to the recipe with the given primary key. */
    public List<RecipeStep> findByRecipePK(String recipePK) {
        // Lazy creation is guarded; the per-call copy from forCurrentThread() isolates each caller's parameter.
        synchronized (this) {
            if (recipePkQuery == null) {
                QueryBuilder<RecipeStep> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0, which each call of findByRecipePK then sets.
                queryBuilder.where(Properties.recipePK.eq(null));
                recipePkQuery = queryBuilder.build();
            }
        }
        Query<RecipeStep> query = recipePkQuery.forCurrentThread();
        query.setParameter(0, recipePK);
        // The result comes from the query builder, not from getSelectDeepSql, so the recipe and
        // alternative setting joins are not part of it.
        return query.list();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(RecipeStep entity) {
        super.attachEntity(entity);
        // The base class attaches the entity first, and then the entity receives the DaoSession
        // through attachSession.
        entity.attachSession(daoSession);
    }

}
