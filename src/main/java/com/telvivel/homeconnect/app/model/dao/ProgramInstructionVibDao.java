/*
 * Stores ProgramInstructionVib link rows in PROGRAM_INSTRUCTION_VIB. Each row pairs a
 * PROGRAM_INSTRUCTION_PK with a VIB_PK and is keyed by a Long _id that SQLite assigns on insert.
 * Deep loads use getDefaultSelect, which LEFT JOINs both PROGRAM_INSTRUCTION (alias T0) and VIB
 * (alias T1). loadCurrentEntity then walks one row in three slices: the link's own three columns,
 * the ProgramInstruction columns, and finally the Vibration columns. queryByProgramInstructionPK
 * and queryByVibPK each build and cache their own query and rebind its parameter on every call.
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
 * DAO for table "PROGRAM_INSTRUCTION_VIB".
*/
public class ProgramInstructionVibDao extends AbstractDao<ProgramInstructionVib, Long> {

    public static final String TABLENAME = "PROGRAM_INSTRUCTION_VIB";

    /**
     * Null with the one-argument constructor. getDefaultSelect, loadCurrentEntity and attachEntity
     * all rely on it.
     */
    private DaoSession daoSession;


    /**
     * Properties of entity ProgramInstructionVib.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property programInstructionPK = new Property(0, String.class, "programInstructionPK", false, "PROGRAM_INSTRUCTION_PK");
        public final static Property vibPK = new Property(1, String.class, "vibPK", false, "VIB_PK");
        /**
         * The id ordinal 2 is why readKey reads offset + 2 and bindValues binds the id at index 3.
         */
        public final static Property id = new Property(2, Long.class, "id", true, "_id");
    }

    /**
     * Each foreign-key query is cached separately and built on its first use under
     * synchronized(this).
     */
    private Query<ProgramInstructionVib> programInstructionPKQuery;
    private Query<ProgramInstructionVib> vibPKQuery;

    private String defaultSelect;

    public ProgramInstructionVibDao(DaoConfig config) {
        super(config);
    }
    
    public ProgramInstructionVibDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One prefix serves both the table and the index, so ifNotExists applies to both
        // statements.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id is left unbound on insert when it is null, so SQLite's AUTOINCREMENT assigns it.
        // The composite index starts with PROGRAM_INSTRUCTION_PK, so it serves lookups by that
        // column.
        db.execSQL("CREATE TABLE " + constraint + "\"PROGRAM_INSTRUCTION_VIB\" (" + //
                "\"PROGRAM_INSTRUCTION_PK\" TEXT," + // 0: programInstructionPK
                "\"VIB_PK\" TEXT," + // 1: vibPK
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 2: id
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_PROGRAM_INSTRUCTION_VIB_PROGRAM_INSTRUCTION_PK_VIB_PK ON PROGRAM_INSTRUCTION_VIB" +
                " (\"PROGRAM_INSTRUCTION_PK\",\"VIB_PK\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROGRAM_INSTRUCTION_VIB\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProgramInstructionVib entity) {
        if(entity != null) {
            // A null entity gives a null key. For a new, unsaved link the id is also null until
            // updateKeyAfterInsert sets it.
            return entity.getInstructionId();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override    
    public boolean hasKey(ProgramInstructionVib entity) {
        // A link counts as keyed once its id is set. Before the first insert the id is null, so
        // this returns false.
        return entity.getInstructionId() != null;
    }

    /**
     * The select list is the link's own columns, then ProgramInstruction's, then Vibration's.
     * loadCurrentEntity computes its offsets in that same order. The second join matches T.VIB_PK
     * against T1."VIB". Because both joins are LEFT JOINs, a link row is still returned when
     * either side is missing.
     */
    protected String getDefaultSelect() {
        if (defaultSelect == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getProgramInstructionDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getVibDao().getAllColumns());
            builder.append(" FROM PROGRAM_INSTRUCTION_VIB T");
            builder.append(" LEFT JOIN PROGRAM_INSTRUCTION T0 ON T.\"PROGRAM_INSTRUCTION_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(" LEFT JOIN VIB T1 ON T.\"VIB_PK\"=T1.\"VIB\"");
            builder.append(' ');
            defaultSelect = builder.toString();
        }
        return defaultSelect;
    }
    
    /**
     * Offsets are 0 for the link's own columns, then 3 for the ProgramInstruction columns. Adding
     * ProgramInstruction's 8 columns gives 11, where the Vibration columns start. Reordering the
     * joins in getDefaultSelect would break these offsets.
     */
    protected ProgramInstructionVib loadCurrentEntity(Cursor cursor, boolean lock) {
        ProgramInstructionVib entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;
        ProgramInstruction program = loadCurrentOther(daoSession.getProgramInstructionDao(), cursor, offset);
        entity.setProgram(program);
        offset += daoSession.getProgramInstructionDao().getAllColumns().length;
        Vibration unit = loadCurrentOther(daoSession.getVibDao(), cursor, offset);
        entity.setUnit(unit);

        return entity;    
    }
    
    /**
     * Looks up one link by _id. A null id returns null, no row returns null, and more than one row
     * throws IllegalStateException. One row loads with lock true, and the cursor is closed in
     * finally.
     */
    public ProgramInstructionVib loadUniqueByKey(Long param) {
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

    /** Reads all available rows from the given cursor and returns a list of new ProgramInstructionVib objects. */
    public List<ProgramInstructionVib> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list and the identity scope reservation before any row is read.
        int count = cursor.getCount();
        List<ProgramInstructionVib> list = new ArrayList<>(count);
        
        if (cursor.moveToFirst()) {
            IdentityScope<Long, ProgramInstructionVib> identityScope = this.identityScope;
            if(identityScope != null) {
                // One lock covers the whole batch, hence lock = false for each row. The scope is
                // unlocked in finally even if a row fails.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }

            try {
                do {
                	ProgramInstructionVib entity = loadCurrentEntity(cursor, false);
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
     * Closes the cursor regardless of how loading ends.
     */
    protected List<ProgramInstructionVib> readAllAndClose(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ProgramInstructionVib> queryRawList(String where, String... selectionArg) {
        // The where text is appended verbatim after the double-join SELECT. It should start with
        // "WHERE " and may refer to T, T0 or T1.
        Cursor cursor = db.rawQuery(getDefaultSelect() + where, selectionArg);
        return readAllAndClose(cursor);
    }



    /** @inheritdoc */
    @Override
    public ProgramInstructionVib readEntity(Cursor cursor, int offset) {
        // Every column, including the id, is null-checked, since a row may be read before an id
        // exists in the entity.
        ProgramInstructionVib entity = new ProgramInstructionVib( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // programInstructionPK
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vibPK
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProgramInstructionVib entity, int offset) {
        entity.setProgramId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUnitId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The id goes through the same setter that updateKeyAfterInsert uses.
        entity.setInstructionId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public Long readKey ( Cursor cursor, int offset) {
        // Unlike the text-keyed DAOs, the key here can be null, so it is checked before getLong.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ProgramInstructionVib entity, long rowId) {
        // Writes SQLite's new row id into the entity and returns it; for example, rowId 7 gives
        // the entity id 7L, and hasKey then returns true.
        entity.setInstructionId(rowId);
        return rowId;
    }

    /** Queries all entities with the given programInstructionPK. */
    public List<ProgramInstructionVib> queryByProgramInstructionPK(String programInstructionPK) {
        // Synchronization covers only the first build; parameter binding below works on a
        // per-thread copy.
        synchronized (this) {
            if (programInstructionPKQuery == null) {
                QueryBuilder<ProgramInstructionVib> queryBuilder = queryBuilder();
                // eq(null) creates parameter slot 0, which is overwritten with the real value on
                // each call.
                queryBuilder.where(Properties.programInstructionPK.eq(null));
                programInstructionPKQuery = queryBuilder.build();
            }
        }
        Query<ProgramInstructionVib> query = programInstructionPKQuery.forCurrentThread();
        query.setParameter(0, programInstructionPK);
        return query.list();
    }

    /** Queries all entities with the given vibPK. */
    public List<ProgramInstructionVib> queryByVibPK(String vibPK) {
        // Has its own lazily built query, independent of programInstructionPKQuery, with the same
        // locking pattern.
        synchronized (this) {
            if (vibPKQuery == null) {
                QueryBuilder<ProgramInstructionVib> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.vibPK.eq(null));
                vibPKQuery = queryBuilder.build();
            }
        }
        // Each thread binds vibPK on its own copy, so concurrent lookups with different values do
        // not overwrite each other.
        Query<ProgramInstructionVib> query = vibPKQuery.forCurrentThread();
        query.setParameter(0, vibPK);
        return query.list();
    }

    @Override
    protected final void attachEntity(ProgramInstructionVib entity) {
        super.attachEntity(entity);
        // Runs after base registration and gives the link this DAO's session, which is null with
        // the one-argument constructor.
        entity.attachSession(daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProgramInstructionVib entity) {
        // Clearing resets every slot to NULL. Skipped nulls, including a missing id, are therefore
        // stored as NULL, and a NULL id lets SQLite assign one.
        stmt.clearBindings();
 
        String programInstructionPK = entity.getProgramId();
        if (programInstructionPK != null) {
            stmt.bindString(1, programInstructionPK);
        }
 
        String vibPK = entity.getUnitId();
        if (vibPK != null) {
            stmt.bindString(2, vibPK);
        }
 
        // Bound only when present. A null id means an insert gets an AUTOINCREMENT value that
        // updateKeyAfterInsert then copies back into the entity.
        Long id = entity.getInstructionId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProgramInstructionVib entity) {
        // Same three-slot layout as the SQLiteStatement overload; both must change together.
        stmt.clearBindings();
 
        String programInstructionPK = entity.getProgramId();
        if (programInstructionPK != null) {
            stmt.bindString(1, programInstructionPK);
        }
 
        String vibPK = entity.getUnitId();
        if (vibPK != null) {
            stmt.bindString(2, vibPK);
        }
 
        Long id = entity.getInstructionId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
    }

}
