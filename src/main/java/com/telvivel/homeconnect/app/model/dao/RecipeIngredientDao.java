/*
 * Maps RecipeIngredient objects to rows of the RECIPE_INGREDIENT table through greenDAO's
 * AbstractDao, keyed by a string id rather than by the SQLite row id. Writes go through
 * bindValues, which fills statement parameters in the column order that createTable declares and
 * the Properties ordinals record. Reads come back through readKey and readEntity at a cursor
 * offset. Entities handled by attachEntity are handed the shared DaoSession. queryByListId builds
 * one cached query lazily and gives each thread its own copy to fetch the ingredients of one list.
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
 * DAO for table "RECIPE_INGREDIENT". An ingredient of a recipe's ingredient list.
 */
public class RecipeIngredientDao extends AbstractDao<RecipeIngredient, String> {

    public static final String TABLENAME = "RECIPE_INGREDIENT";

    /** Properties of entity RecipeIngredient; ordinals follow the column order of createTable. */
    public static class Properties {
        /**
         * Each ordinal is the column's position relative to the entity's cursor offset and one
         * less than its bind index, so Position (ordinal 2) is bound at index 3 and read at offset
         * + 2.
         */
        public final static Property IngredientId = new Property(0, String.class, "ingredientId", true, "PRIMARY_KEY");
        public final static Property ListId = new Property(1, String.class, "listId", false, "LIST_ID");
        public final static Property Position = new Property(2, Integer.class, "position", false, "POSITION");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
    }

    private DaoSession daoSession;
    /**
     * Built on the first queryByListId call and shared afterwards; creation is guarded by
     * synchronizing on this DAO.
     */
    private Query<RecipeIngredient> queryByListIdQuery;

    public RecipeIngredientDao(DaoConfig config) {
        super(config);
    }

    public RecipeIngredientDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS, so running it on an
        // existing schema does nothing; without it, a second run fails because the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECIPE_INGREDIENT\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL," + // 0: IngredientId
                "\"LIST_ID\" TEXT," + // 1: ListId
                "\"POSITION\" INTEGER," + // 2: Position
                "\"VALUE\" TEXT );"); // 3: Value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECIPE_INGREDIENT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecipeIngredient entity) {
        // Statements are reused, so clearing comes first: a null field is simply left unbound and
        // goes in as NULL instead of keeping the value bound for the previous entity.
        stmt.clearBindings();
        String v0 = entity.getIngredientId();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getListId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        Integer v2 = entity.getPosition();
        if (v2 != null) {
            // The Integer is unboxed and widened to long for the INTEGER column; readEntity
            // narrows it back with getInt.
            stmt.bindLong(3, v2);
        }
        String v3 = entity.getValue();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecipeIngredient entity) {
        stmt.clearBindings();
        String v0 = entity.getIngredientId();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getListId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        Integer v2 = entity.getPosition();
        if (v2 != null) {
            stmt.bindLong(3, v2);
        }
        String v3 = entity.getValue();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
    }

    @Override
    protected final void attachEntity(RecipeIngredient entity) {
        super.attachEntity(entity);
        // With the one-argument constructor daoSession is never set, so the entity is attached to
        // null.
        entity.attach(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor, hence offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public RecipeIngredient readEntity(Cursor cursor, int offset) {
        RecipeIngredient entity = new RecipeIngredient();
        // Delegates to the three-argument form so both load paths share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecipeIngredient entity, int offset) {
        entity.setIngredientId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setListId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPosition(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(RecipeIngredient entity, long rowId) {
        // The key is the entity's own string, so the row id produced by the insert is ignored.
        return entity.getIngredientId();
    }

    @Override
    public String getKey(RecipeIngredient entity) {
        return entity != null ? entity.getIngredientId() : null;
    }

    @Override
    public boolean hasKey(RecipeIngredient entity) {
        // Unlike getKey this dereferences the entity, so the argument must not be null.
        return entity.getIngredientId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The rows whose LIST_ID equals the given value. */
    public List<RecipeIngredient> queryByListId(String value) {
        synchronized (this) {
            // Only the first caller builds the query inside the lock; later callers find the field
            // already set.
            if (queryByListIdQuery == null) {
                QueryBuilder<RecipeIngredient> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; the real list id is
                // supplied per call below.
                queryBuilder.where(Properties.ListId.eq(null));
                queryByListIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by the calling thread, so setting its
        // parameter does not disturb another thread using the shared template.
        Query<RecipeIngredient> query = queryByListIdQuery.forCurrentThread();
        query.setParameter(0, value);
        return query.list();
    }
}
