/*
 * Persists ProgramInstruction entities in the PROGRAM_INSTRUCTION table, keyed by the text
 * PRIMARY_KEY column, through greenDAO's AbstractDao. The eight Properties ordinals fix the column
 * order used by createTable, readEntity, readKey and bindValues, and each bind index is the
 * ordinal plus one. Deep loads use getDefaultSelect, which LEFT JOINs RECIPE_STEP, and
 * loadCurrentEntity splits each row at getAllColumns().length into the instruction and its
 * RecipeStep, which it passes to setProgram. queryByRecipeStepPK builds one query lazily and
 * reuses it with a new parameter on each call.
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

/** 
 * DAO for table "PROGRAM_INSTRUCTION".
*/
public class ProgramInstructionDao extends AbstractDao<ProgramInstruction, String> {

    public static final String TABLENAME = "PROGRAM_INSTRUCTION";

    /**
     * Null when built with the one-argument constructor. Deep loading and attachEntity read it, so
     * they need the session-aware constructor.
     */
    private DaoSession daoSession;


    /**
     * Properties of entity ProgramInstruction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property recipeStepPK = new Property(0, String.class, "recipeStepPK", false, "RECIPE_STEP_PK");
        public final static Property primaryKey = new Property(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        /**
         * The only non-text column. It is read with getInt and bound with bindLong, which widens
         * the Integer.
         */
        public final static Property position = new Property(2, Integer.class, "position", false, "POSITION");
        public final static Property durationNote = new Property(3, String.class, "durationNote", false, "DURATION_NOTE");
        public final static Property additionalNote = new Property(4, String.class, "additionalNote", false, "ADDITIONAL_NOTE");
        public final static Property targetAppliance = new Property(5, String.class, "targetAppliance", false, "TARGET_APPLIANCE");
        public final static Property commandString = new Property(6, String.class, "commandString", false, "COMMAND_STRING");
        public final static Property requirementString = new Property(7, String.class, "requirementString", false, "REQUIREMENT_STRING");
    }

    /**
     * Built once inside queryByRecipeStepPK under synchronized(this) and shared afterwards through
     * per-thread copies.
     */
    private Query<ProgramInstruction> recipeStepPKQuery;

    /**
     * Join SELECT string cached after the first getDefaultSelect call.
     */
    private String defaultSelect;

    public ProgramInstructionDao(DaoConfig config) {
        super(config);
    }
    
    public ProgramInstructionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix becomes "IF NOT EXISTS " only when ifNotExists is true; otherwise CREATE
        // TABLE fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the table is created here; no index is added for RECIPE_STEP_PK. Every column
        // except PRIMARY_KEY accepts NULL, which matches the isNull checks in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"PROGRAM_INSTRUCTION\" (" + //
                "\"RECIPE_STEP_PK\" TEXT," + // 0: recipeStepPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"POSITION\" INTEGER," + // 2: position
                "\"DURATION_NOTE\" TEXT," + // 3: durationNote
                "\"ADDITIONAL_NOTE\" TEXT," + // 4: additionalNote
                "\"TARGET_APPLIANCE\" TEXT," + // 5: targetAppliance
                "\"COMMAND_STRING\" TEXT," + // 6: commandString
                "\"REQUIREMENT_STRING\" TEXT);"); // 7: requirementString
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROGRAM_INSTRUCTION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ProgramInstruction entity) {
        // Returns the text key that bindValues writes at index 2; a null entity yields null.
        if(entity != null) {
            return entity.getInstructionKey();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override    
    public boolean hasKey(ProgramInstruction entity) {
        // Always throws, so callers cannot use hasKey on this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Builds "SELECT T.<eight columns>,T0.<RecipeStep columns> FROM PROGRAM_INSTRUCTION T LEFT
     * JOIN RECIPE_STEP T0 ON T.RECIPE_STEP_PK=T0.PRIMARY_KEY ". Instructions with no matching step
     * still appear, with null T0 columns. The trailing space lets WHERE text be appended directly.
     */
    protected String getDefaultSelect() {
        if (defaultSelect == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getRecipeStepDao().getAllColumns());
            builder.append(" FROM PROGRAM_INSTRUCTION T");
            builder.append(" LEFT JOIN RECIPE_STEP T0 ON T.\"RECIPE_STEP_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(' ');
            defaultSelect = builder.toString();
        }
        return defaultSelect;
    }
    
    /**
     * loadCurrent reads the eight own columns from index 0. The offset is then 8, so the
     * RecipeStep columns are read from index 8 onward, in the order getDefaultSelect listed them.
     */
    protected ProgramInstruction loadCurrentEntity(Cursor cursor, boolean lock) {
        ProgramInstruction entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;
        RecipeStep recipestep = loadCurrentOther(daoSession.getRecipeStepDao(), cursor, offset);
        entity.setProgram(recipestep);

        return entity;    
    }
    
    /**
     * Runs the join SELECT with WHERE T."PRIMARY_KEY"=? and binds param.toString(). No row returns
     * null; a second row throws IllegalStateException with the count. One row is loaded with lock
     * true, and the finally block closes the cursor on every path, including the throw.
     */
    public ProgramInstruction loadUniqueByKey(Long param) {
        assertSinglePk();
        if(param == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(getDefaultSelect());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String query = builder.toString();
        String[] queryString = {param.toString()};
        Cursor cursor = db.rawQuery(query, queryString);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
        	return loadCurrentEntity(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new ProgramInstruction objects. */
    public List<ProgramInstruction> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes both the result list and the identity scope reservation.
        int count = cursor.getCount();
        List<ProgramInstruction> list = new ArrayList<>(count);
        
        // moveToFirst is false for an empty cursor, so the list comes back empty and the scope is
        // never locked.
        if (cursor.moveToFirst()) {
            IdentityScope<String, ProgramInstruction> identityScope = this.identityScope;
            if(identityScope != null) {
                // The lock is taken once for the whole batch instead of once per row, which is why
                // loadCurrentEntity receives lock = false. The finally block releases the lock
                // even if loading a row throws.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
                	ProgramInstruction entity = loadCurrentEntity(cursor, false);
                	list.add(entity);
                } while (cursor.moveToNext());
            }
            finally {
            	if(identityScope != null) {
                    identityScope.unlock();
                }
            }

        }
        return list;
    }
        
    /**
     * The caller gives up ownership of the cursor: it is closed here whether or not loading
     * succeeds.
     */
    protected List<ProgramInstruction> readAllAndClose(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ProgramInstruction> queryRawList(String where, String... selectionArg) {
        // The where text is concatenated after the join SELECT without checks, so it must begin
        // with "WHERE " (or another clause) and use the aliases T and T0. The ? placeholders are
        // filled from selectionArg.
        Cursor cursor = db.rawQuery(getDefaultSelect() + where, selectionArg);
        return readAllAndClose(cursor);
    }



    /** @inheritdoc */
    @Override
    public ProgramInstruction readEntity(Cursor cursor, int offset) {
        // Argument order follows the column order. The primary key at offset + 1 is read without a
        // null check because the schema declares it NOT NULL.
        ProgramInstruction entity = new ProgramInstruction( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // recipeStepPK
            cursor.getString(offset + 1), // primaryKey
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // position
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // durationNote
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // additionalNote
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // targetAppliance
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // commandString
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // requirementString
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProgramInstruction entity, int offset) {
        // Writes the same eight positions into an existing instance through its setters, in the
        // same order as the constructor form above.
        entity.setProgramId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setInstructionKey(cursor.getString(offset + 1));
        entity.setSequence(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGroup(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlias(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setValueType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDefaultValue(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCategory(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    public String readKey ( Cursor cursor, int offset) {
        // offset + 1 is the PRIMARY_KEY position.
        return cursor.getString(offset + 1);
    }    
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ProgramInstruction entity, long rowId) {
        // The key is supplied by the entity, so rowId is ignored and the stored text key is
        // returned unchanged.
        return entity.getInstructionKey();
    }

    /** Queries all entities with the given recipeStepPK. */
    public List<ProgramInstruction> queryByRecipeStepPK(String recipeStepPK) {
        // The lock guards only the lazy build, so two threads calling at once cannot both create
        // the query.
        synchronized (this) {
            if (recipeStepPKQuery == null) {
                QueryBuilder<ProgramInstruction> queryBuilder = queryBuilder();
                // eq(null) just creates parameter 0, which is overwritten on every call.
                queryBuilder.where(Properties.recipeStepPK.eq(null));
                recipeStepPKQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so concurrent calls with different
        // recipeStepPK values do not overwrite each other's parameter.
        Query<ProgramInstruction> query = recipeStepPKQuery.forCurrentThread();
        query.setParameter(0, recipeStepPK);
        return query.list();
    }

    @Override
    protected final void attachEntity(ProgramInstruction entity) {
        super.attachEntity(entity);
        // After base registration the entity receives this DAO's session, which is null when the
        // one-argument constructor was used.
        entity.attach(daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProgramInstruction entity) {
        // Clearing is needed because the statement is reused. Each skipped null field then binds
        // as NULL instead of keeping a value from an earlier entity.
        stmt.clearBindings();
 
        String recipeStepPK = entity.getProgramId();
        if (recipeStepPK != null) {
            stmt.bindString(1, recipeStepPK);
        }
    
        // Bound without a null check: Android's bindString rejects null, so every entity needs a
        // non-null key before it is saved.
        stmt.bindString(2, entity.getInstructionKey());
 
        Integer position = entity.getSequence();
        if (position != null) {
            // The Integer is unboxed and widened to long for SQLite's INTEGER column.
            stmt.bindLong(3, position);
        }
 
        String durationNote = entity.getGroup();
        if (durationNote != null) {
            stmt.bindString(4, durationNote);
        }
 
        String additionalNote = entity.getAlias();
        if (additionalNote != null) {
            stmt.bindString(5, additionalNote);
        }
 
        String targetAppliance = entity.getValueType();
        if (targetAppliance != null) {
            stmt.bindString(6, targetAppliance);
        }
 
        String commandString = entity.getDefaultValue();
        if (commandString != null) {
            stmt.bindString(7, commandString);
        }
 
        String requirementString = entity.getCategory();
        if (requirementString != null) {
            stmt.bindString(8, requirementString);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProgramInstruction entity) {
        // Same layout as the SQLiteStatement overload, here for greenDAO's Database abstraction. A
        // column change must be made in both overloads to keep indices aligned.
        stmt.clearBindings();
 
        String recipeStepPK = entity.getProgramId();
        if (recipeStepPK != null) {
            stmt.bindString(1, recipeStepPK);
        }
    
        stmt.bindString(2, entity.getInstructionKey());
 
        Integer position = entity.getSequence();
        if (position != null) {
            stmt.bindLong(3, position);
        }
 
        String durationNote = entity.getGroup();
        if (durationNote != null) {
            stmt.bindString(4, durationNote);
        }
 
        String additionalNote = entity.getAlias();
        if (additionalNote != null) {
            stmt.bindString(5, additionalNote);
        }
 
        String targetAppliance = entity.getValueType();
        if (targetAppliance != null) {
            stmt.bindString(6, targetAppliance);
        }
 
        String commandString = entity.getDefaultValue();
        if (commandString != null) {
            stmt.bindString(7, commandString);
        }
 
        String requirementString = entity.getCategory();
        if (requirementString != null) {
            stmt.bindString(8, requirementString);
        }
    }

}
