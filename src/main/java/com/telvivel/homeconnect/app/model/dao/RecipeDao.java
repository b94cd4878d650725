/*
 * Maps recipes between entity objects and the RECIPE table through greenDAO's AbstractDao, keyed
 * by a text recipe id that the caller supplies. The eighteen columns mix text fields with nullable
 * integer counts and nutrition values. Five things must line up: the ordinals in Properties, the
 * column order in createTable, the 1-based bind indices in both bindValues overloads and the
 * cursor offsets in readEntity. A new column has to go into all five at the same position. The
 * base class drives bindValues on write and readKey, readEntity and attachEntity on read.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECIPE". A recipe with its nutrition values.
 */
public class RecipeDao extends AbstractDao<RecipeEntity, String> {

    /**
     * Unquoted table name; createTable and dropTable repeat it inline, so a rename touches all
     * three.
     */
    public static final String TABLENAME = "RECIPE";

    /** Properties of entity RecipeEntity; ordinals follow the column order of createTable. */
    public static class Properties {
        /**
         * Property order is the column order; recipeId is the key and lives in a column named
         * PRIMARY_KEY, not RECIPE_ID.
         */
        public final static Property RecipeId = new Property(0, String.class, "recipeId", true, "PRIMARY_KEY");
        public final static Property AssetId = new Property(1, String.class, "assetId", false, "ASSET_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Counts and nutrition values are Integer, so an unknown value can be null rather than 0.
         */
        public final static Property Carbohydrates = new Property(3, Integer.class, "carbohydrates", false, "CARBOHYDRATES");
        public final static Property ServingsCount = new Property(4, Integer.class, "servingsCount", false, "SERVINGS_COUNT");
        public final static Property Calories = new Property(5, Integer.class, "calories", false, "CALORIES");
        public final static Property Fat = new Property(6, Integer.class, "fat", false, "FAT");
        public final static Property Kcal = new Property(7, Integer.class, "kcal", false, "KCAL");
        public final static Property Time = new Property(8, Integer.class, "time", false, "TIME");
        public final static Property Difficulty = new Property(9, Integer.class, "difficulty", false, "DIFFICULTY");
        public final static Property Fiber = new Property(10, Integer.class, "fiber", false, "FIBER");
        public final static Property Protein = new Property(11, Integer.class, "protein", false, "PROTEIN");
        /**
         * Servings (ordinal 12) is text while ServingsCount (ordinal 4) is an integer; they are
         * separate columns.
         */
        public final static Property Servings = new Property(12, String.class, "servings", false, "SERVINGS");
        public final static Property Summary = new Property(13, String.class, "summary", false, "SUMMARY");
        public final static Property Tip = new Property(14, String.class, "tip", false, "TIP");
        public final static Property CarboCount = new Property(15, Integer.class, "carboCount", false, "CARBO_COUNT");
        public final static Property GroceryLink = new Property(16, String.class, "groceryLink", false, "GROCERY_LINK");
        public final static Property Accessory = new Property(17, String.class, "accessory", false, "ACCESSORY");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity passes it on as it is.
     */
    private DaoSession daoSession;

    public RecipeDao(DaoConfig config) {
        super(config);
    }

    public RecipeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the trailing space yields CREATE TABLE IF NOT EXISTS "RECIPE";
        // with false, creating over an existing table makes SQLite raise an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the key column is NOT NULL; every other column accepts NULL, which is how unset
        // Integer and String fields are stored.
        db.execSQL("CREATE TABLE " + constraint + "\"RECIPE\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL," + // 0: RecipeId
                "\"ASSET_ID\" TEXT," + // 1: AssetId
                "\"NAME\" TEXT," + // 2: Name
                "\"CARBOHYDRATES\" INTEGER," + // 3: Carbohydrates
                "\"SERVINGS_COUNT\" INTEGER," + // 4: ServingsCount
                "\"CALORIES\" INTEGER," + // 5: Calories
                "\"FAT\" INTEGER," + // 6: Fat
                "\"KCAL\" INTEGER," + // 7: Kcal
                "\"TIME\" INTEGER," + // 8: Time
                "\"DIFFICULTY\" INTEGER," + // 9: Difficulty
                "\"FIBER\" INTEGER," + // 10: Fiber
                "\"PROTEIN\" INTEGER," + // 11: Protein
                "\"SERVINGS\" TEXT," + // 12: Servings
                "\"SUMMARY\" TEXT," + // 13: Summary
                "\"TIP\" TEXT," + // 14: Tip
                "\"CARBO_COUNT\" INTEGER," + // 15: CarboCount
                "\"GROCERY_LINK\" TEXT," + // 16: GroceryLink
                "\"ACCESSORY\" TEXT );"); // 17: Accessory
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, a missing table makes SQLite raise an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECIPE\"");
    }

    /**
     * Binds each non-null field at ordinal plus one, e.g. kcal (ordinal 7) at parameter 8 and
     * accessory (ordinal 17) at 18; Integer values are unboxed and widened to long for bindLong.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RecipeEntity entity) {
        // Needed because a reused statement keeps earlier bindings; null fields are skipped, so
        // without the clear a null tip would be written with the previous recipe's tip.
        stmt.clearBindings();
        String v0 = entity.getRecipeId();
        if (v0 != null) {
            // A null recipeId leaves parameter 1 NULL, and the insert then fails on the NOT NULL
            // key.
            stmt.bindString(1, v0);
        }
        String v1 = entity.getAssetId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getName();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        Integer v3 = entity.getCarbohydrates();
        if (v3 != null) {
            stmt.bindLong(4, v3);
        }
        Integer v4 = entity.getServingsCount();
        if (v4 != null) {
            stmt.bindLong(5, v4);
        }
        Integer v5 = entity.getCalories();
        if (v5 != null) {
            stmt.bindLong(6, v5);
        }
        Integer v6 = entity.getFat();
        if (v6 != null) {
            stmt.bindLong(7, v6);
        }
        Integer v7 = entity.getKcal();
        if (v7 != null) {
            stmt.bindLong(8, v7);
        }
        Integer v8 = entity.getTime();
        if (v8 != null) {
            stmt.bindLong(9, v8);
        }
        Integer v9 = entity.getDifficulty();
        if (v9 != null) {
            stmt.bindLong(10, v9);
        }
        Integer v10 = entity.getFiber();
        if (v10 != null) {
            stmt.bindLong(11, v10);
        }
        Integer v11 = entity.getProtein();
        if (v11 != null) {
            stmt.bindLong(12, v11);
        }
        String v12 = entity.getServings();
        if (v12 != null) {
            stmt.bindString(13, v12);
        }
        String v13 = entity.getSummary();
        if (v13 != null) {
            stmt.bindString(14, v13);
        }
        String v14 = entity.getTip();
        if (v14 != null) {
            stmt.bindString(15, v14);
        }
        Integer v15 = entity.getCarboCount();
        if (v15 != null) {
            stmt.bindLong(16, v15);
        }
        String v16 = entity.getGroceryLink();
        if (v16 != null) {
            stmt.bindString(17, v16);
        }
        String v17 = entity.getAccessory();
        if (v17 != null) {
            stmt.bindString(18, v17);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement; both overloads must stay identical in order and
     * indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecipeEntity entity) {
        stmt.clearBindings();
        String v0 = entity.getRecipeId();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getAssetId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getName();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        Integer v3 = entity.getCarbohydrates();
        if (v3 != null) {
            stmt.bindLong(4, v3);
        }
        Integer v4 = entity.getServingsCount();
        if (v4 != null) {
            stmt.bindLong(5, v4);
        }
        Integer v5 = entity.getCalories();
        if (v5 != null) {
            stmt.bindLong(6, v5);
        }
        Integer v6 = entity.getFat();
        if (v6 != null) {
            stmt.bindLong(7, v6);
        }
        Integer v7 = entity.getKcal();
        if (v7 != null) {
            stmt.bindLong(8, v7);
        }
        Integer v8 = entity.getTime();
        if (v8 != null) {
            stmt.bindLong(9, v8);
        }
        Integer v9 = entity.getDifficulty();
        if (v9 != null) {
            stmt.bindLong(10, v9);
        }
        Integer v10 = entity.getFiber();
        if (v10 != null) {
            stmt.bindLong(11, v10);
        }
        Integer v11 = entity.getProtein();
        if (v11 != null) {
            stmt.bindLong(12, v11);
        }
        String v12 = entity.getServings();
        if (v12 != null) {
            stmt.bindString(13, v12);
        }
        String v13 = entity.getSummary();
        if (v13 != null) {
            stmt.bindString(14, v13);
        }
        String v14 = entity.getTip();
        if (v14 != null) {
            stmt.bindString(15, v14);
        }
        Integer v15 = entity.getCarboCount();
        if (v15 != null) {
            stmt.bindLong(16, v15);
        }
        String v16 = entity.getGroceryLink();
        if (v16 != null) {
            stmt.bindString(17, v16);
        }
        String v17 = entity.getAccessory();
        if (v17 != null) {
            stmt.bindString(18, v17);
        }
    }

    /**
     * Runs the base attach first, then gives the entity the DAO's session, which is null with the
     * one-argument constructor.
     */
    @Override
    protected final void attachEntity(RecipeEntity entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    /**
     * Reads only the key column at the offset and returns null when that column is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Delegates to the three-argument readEntity so the column mapping exists once.
     */
    @Override
    public RecipeEntity readEntity(Cursor cursor, int offset) {
        RecipeEntity entity = new RecipeEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Each column is read at offset plus ordinal; with offset 0 the name comes from column 2 and
     * carboCount from column 15, and a non-zero offset shifts all eighteen when the recipe columns
     * follow others in a joined row. isNull is checked first so SQL NULL becomes a null field
     * instead of 0.
     */
    @Override
    public void readEntity(Cursor cursor, RecipeEntity entity, int offset) {
        entity.setRecipeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAssetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // getInt reads the INTEGER value, and the result is boxed for the Integer setter.
        entity.setCarbohydrates(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setServingsCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCalories(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setFat(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setKcal(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTime(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDifficulty(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setFiber(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setProtein(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setServings(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSummary(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTip(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCarboCount(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setGroceryLink(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAccessory(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    /**
     * The insert's row id is not the recipe key, so it is ignored and the recipe's own id is
     * returned.
     */
    @Override
    protected final String updateKeyAfterInsert(RecipeEntity entity, long rowId) {
        return entity.getRecipeId();
    }

    /**
     * Null-safe: a null entity gives a null key.
     */
    @Override
    public String getKey(RecipeEntity entity) {
        return entity != null ? entity.getRecipeId() : null;
    }

    /**
     * Requires a non-null entity; a recipe without an id reports no key.
     */
    @Override
    public boolean hasKey(RecipeEntity entity) {
        return entity.getRecipeId() != null;
    }

    /**
     * True lets the base class update recipe rows.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
