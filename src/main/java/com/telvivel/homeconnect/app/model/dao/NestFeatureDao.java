package com.telvivel.homeconnect.app.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.h;
import org.greenrobot.greendao.k.c_2;
import org.greenrobot.greendao.l.d_2;
import org.greenrobot.greendao.m.j;
import org.greenrobot.greendao.m.k;

/**
 * DAO for table "NEST_FEATURE".
 */
public class NestFeatureDao extends a_2<NestFeature, String> {

    public static final String TABLENAME = "NEST_FEATURE";
    private String selectSql;
    private DaoSession daoSession;

    /**
     * Properties of entity NestFeature.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static h nestAccountPK = new h(0, String.class, "nestAccountPK", false, "NEST_ACCOUNT_PK");
        public final static h primaryKey = new h(1, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static h key = new h(2, String.class, "key", false, "KEY");
        public final static h active = new h(3, Boolean.class, "active", false, "ACTIVE");
    }

    private j<NestFeature> query;

    public NestFeatureDao(org.greenrobot.greendao.l.a_2 config) {
        super(config);
    }

    public NestFeatureDao(org.greenrobot.greendao.l.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.k.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        db.b("CREATE TABLE " + constraint + "\"NEST_FEATURE\" (" + //
                "\"NEST_ACCOUNT_PK\" TEXT," + // 0: nestAccountPK
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 1: primaryKey
                "\"KEY\" TEXT," + // 2: key
                "\"ACTIVE\" INTEGER);"); // 3: active
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.k.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEST_FEATURE\"";
        db.b(sql);
    }

    @Override
    protected final void d(SQLiteStatement stmt, NestFeature entity) {
        // Clearing first keeps null columns NULL between reuses of the statement.
        stmt.clearBindings();
 
        String nestAccountPK = entity.getAccountNestId();
        if (nestAccountPK != null) {
            stmt.bindString(1, nestAccountPK);
        }
        // The feature id is always bound because PRIMARY_KEY is NOT NULL.
        stmt.bindString(2, entity.getFeatureId());
 
        String key = entity.getLabel();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        Boolean active = entity.getActive();
        if (active != null) {
            // The Boolean is stored as INTEGER 1 or 0; a null active stays NULL, so three states
            // survive a round trip.
            stmt.bindLong(4, active ? 1L: 0L);
        }
    }

    @Override
    protected final void e(c_2 stmt, NestFeature entity) {
        stmt.i();
 
        String nestAccountPK = entity.getAccountNestId();
        if (nestAccountPK != null) {
            stmt.e(1, nestAccountPK);
        }
        stmt.e(2, entity.getFeatureId());
 
        String key = entity.getLabel();
        if (key != null) {
            stmt.e(3, key);
        }
 
        Boolean active = entity.getActive();
        if (active != null) {
            stmt.f(4, active ? 1L: 0L);
        }
    }

    @Override
    protected final boolean P() {
        return true;
    }

    @Override
    public String v(NestFeature entity) {
        if (entity != null) {
            return entity.getFeatureId();
        } else {
            return null;
        }
    }

    /** Builds the SELECT clause joining the nest account table. */
    protected String getSelectSql() {
        // Built once; the nest account DAO must be available in the session on the first call.
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            d_2.c(builder, "T", t());
            builder.append(',');
            // Nest account columns follow the four feature columns, so they are read starting at
            // offset 4.
            d_2.c(builder, "T0", daoSession.getNestAccountDao().t());
            builder.append(" FROM NEST_FEATURE T");
            builder.append(" LEFT JOIN NEST_ACCOUNT T0 ON T.\"NEST_ACCOUNT_PK\"=T0.\"PRIMARY_KEY\"");
            builder.append(' ');
            selectSql = builder.toString();
        }
        return selectSql;
    }

    @Override
    public boolean E(NestFeature entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    protected NestFeature loadCurrent(Cursor cursor, boolean lock) {
        NestFeature entity = W(cursor, 0, lock);
        int offset = t().length;
 
        // NestAccount accountToOne
        NestAccount accountToOne = X(daoSession.getNestAccountDao(), cursor, offset);
        entity.setAccount(accountToOne);
 
        return entity;    
    }

    /** Loads a single entity together with its nest account; returns null if none matches. */
    public NestFeature loadByRowId(Long rowId) {
        a();
        if (rowId == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(getSelectSql());
        builder.append("WHERE ");
        d_2.e(builder, "T", y());
        String sql = builder.toString();
        String[] keyArray = {rowId.toString()};
        Cursor cursor = b.i(sql, keyArray);
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrent(cursor, true);
        } finally {
            cursor.close();
        }
    }

    
    /** Low-level API to read entities from the given {@code Cursor} as a list. */
    public List<NestFeature> loadAllFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<NestFeature> list = new ArrayList<NestFeature>(count);
        
        if (cursor.moveToFirst()) {
            // One lock spans the whole batch; rows load with lock=false and finally releases it.
            if (d != null) {
                d.lock();
                d.d(count);
            }
            try {
                do {
                    list.add(loadCurrent(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (d != null) {
                    d.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<NestFeature> loadAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<NestFeature> queryRaw(String where, String... selectionArg) {
        // The where argument is concatenated unchanged after the cached SELECT and its trailing
        // space.
        Cursor cursor = b.i(getSelectSql() + where, selectionArg);
        return loadAllAndCloseCursor(cursor);
    }

    @Override
    protected final String t0(NestFeature entity, long rowId) {
        return entity.getFeatureId();    
    } 

    /** @inheritdoc */
    @Override
    public NestFeature f0(Cursor cursor, int offset) {
        NestFeature entity = new NestFeature( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // nestAccountPK
            cursor.getString(offset + 1), // primaryKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // active
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void g0(Cursor cursor, NestFeature entity, int offset) {
        entity.setAccountNestId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFeatureId(cursor.getString(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Same decoding as the constructor path, so both load routes agree on active.
        entity.setActive(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public String h0(Cursor cursor, int offset) {
        // The key is read from column 1; column 0 is the nest account foreign key.
        return cursor.getString(offset + 1);
    }    
    
    /** @inheritdoc */
    @Override
    protected final void b(NestFeature entity) {
        super.b(entity);
        entity.attach(daoSession);
    }

    /** Queries the features that belong to the given nest account primary key. */
    public List<NestFeature> findByNestAccountPk(String nestAccountPK) {
        // Only creation of the shared template is synchronized; each call binds its own copy from
        // l(), so concurrent lookups do not share a parameter.
        synchronized (this) {
            if (query == null) {
                k<NestFeature> queryBuilder = b0();
                // The null is a placeholder replaced on each call via query.b(0, ...).
                queryBuilder.M(Properties.nestAccountPK.b(null));
                query = queryBuilder.e();
            }
        }
        j<NestFeature> query = this.query.l();
        query.b(0, nestAccountPK);
        return query.n();
    }

}
