/*
 * Persists FeatureAssetPrimary objects in the FEATURE_ASSET table through greenDAO. The schema
 * methods create or drop the table, the two bindValues overloads copy nine string fields into
 * statement slots 1 to 9, and readEntity copies cursor columns back in the same order. Rows are
 * keyed by the text asset id, which greenDAO also uses to cache and update entities.
 * queryByApplianceId returns every asset sharing one group id, using a query compiled once and
 * copied for each calling thread.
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
 * DAO for table "FEATURE_ASSET". An asset belongs to the appliance whose id its group id holds.
 */
public class FeatureAssetDao extends AbstractDao<FeatureAssetPrimary, String> {

    public static final String TABLENAME = "FEATURE_ASSET";

    /** Properties of entity FeatureAssetPrimary; ordinals follow the column order of createTable. */
    public static class Properties {
        /**
         * Ordinals are cursor positions relative to the offset passed to readEntity. Ordinal n is
         * also bind slot n + 1, so Caption at ordinal 7 is written to slot 8 and read from offset
         * + 7.
         */
        public final static Property assetId = new Property(0, String.class, "assetId", true, "PRIMARY_KEY");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(4, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Copyright = new Property(6, String.class, "copyright", false, "COPYRIGHT");
        public final static Property Caption = new Property(7, String.class, "caption", false, "CAPTION");
        public final static Property AltText = new Property(8, String.class, "altText", false, "ALT_TEXT");
    }

    private DaoSession daoSession;
    /**
     * Created lazily in queryByApplianceId under the lock on this, then reused for every call.
     */
    private Query<FeatureAssetPrimary> queryByApplianceIdQuery;

    public FeatureAssetDao(DaoConfig config) {
        super(config);
    }

    public FeatureAssetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only PRIMARY_KEY carries NOT NULL; every other column may hold NULL, and readEntity
        // turns such NULLs back into null fields.
        db.execSQL("CREATE TABLE " + constraint + "\"FEATURE_ASSET\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL," + // 0: assetId
                "\"GROUP_ID\" TEXT," + // 1: GroupId
                "\"URL\" TEXT," + // 2: Url
                "\"TITLE\" TEXT," + // 3: Title
                "\"SUBTITLE\" TEXT," + // 4: Subtitle
                "\"DESCRIPTION\" TEXT," + // 5: Description
                "\"COPYRIGHT\" TEXT," + // 6: Copyright
                "\"CAPTION\" TEXT," + // 7: Caption
                "\"ALT_TEXT\" TEXT );"); // 8: AltText
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEATURE_ASSET\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeatureAssetPrimary entity) {
        // A null field skips its bind. Without this clear, the reused statement would still carry
        // the previous entity's string at that slot.
        stmt.clearBindings();
        String v0 = entity.getAssetId();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getGroupId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getUrl();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getTitle();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.getSubtitle();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.getDescription();
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        String v6 = entity.getCopyright();
        if (v6 != null) {
            stmt.bindString(7, v6);
        }
        String v7 = entity.getCaption();
        if (v7 != null) {
            stmt.bindString(8, v7);
        }
        String v8 = entity.getAltText();
        if (v8 != null) {
            stmt.bindString(9, v8);
        }
    }

    /**
     * Uses the same slot order as the DatabaseStatement overload. greenDAO calls this one when it
     * holds a raw Android SQLiteStatement, so the two overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FeatureAssetPrimary entity) {
        stmt.clearBindings();
        String v0 = entity.getAssetId();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getGroupId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getUrl();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getTitle();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.getSubtitle();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.getDescription();
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        String v6 = entity.getCopyright();
        if (v6 != null) {
            stmt.bindString(7, v6);
        }
        String v7 = entity.getCaption();
        if (v7 != null) {
            stmt.bindString(8, v7);
        }
        String v8 = entity.getAltText();
        if (v8 != null) {
            stmt.bindString(9, v8);
        }
    }

    @Override
    protected final void attachEntity(FeatureAssetPrimary entity) {
        super.attachEntity(entity);
        // Passes daoSession to the entity. It is null when the DAO was built with the
        // single-argument constructor.
        entity.attachDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, so the key is available without reading the other
        // eight columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public FeatureAssetPrimary readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it from the nine columns starting at offset.
        FeatureAssetPrimary entity = new FeatureAssetPrimary();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FeatureAssetPrimary entity, int offset) {
        // Each column is checked for NULL before it is read. With offset 0, the asset id is column
        // 0 and the alt text is column 8; a query that places these columns after four others
        // passes offset 4, which moves the alt text to column 12.
        entity.setAssetId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubtitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCopyright(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCaption(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAltText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final String updateKeyAfterInsert(FeatureAssetPrimary entity, long rowId) {
        // Returns the asset id the entity already carries. The rowId from SQLite is ignored
        // because the key is a text column.
        return entity.getAssetId();
    }

    @Override
    public String getKey(FeatureAssetPrimary entity) {
        return entity != null ? entity.getAssetId() : null;
    }

    @Override
    public boolean hasKey(FeatureAssetPrimary entity) {
        // Needs a non-null entity, since getAssetId is called on it directly, unlike getKey above.
        return entity.getAssetId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The rows whose GROUP_ID equals the given value. */
    public List<FeatureAssetPrimary> queryByApplianceId(String value) {
        synchronized (this) {
            if (queryByApplianceIdQuery == null) {
                QueryBuilder<FeatureAssetPrimary> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder, which queryByApplianceId fills
                // on every call.
                queryBuilder.where(Properties.GroupId.eq(null));
                queryByApplianceIdQuery = queryBuilder.build();
            }
        }
        // Gives each thread its own copy of the shared query, so concurrent callers each set their
        // own parameter without holding the lock.
        Query<FeatureAssetPrimary> query = queryByApplianceIdQuery.forCurrentThread();
        query.setParameter(0, value);
        // Returns every matching row; a group id with no rows yields an empty list.
        return query.list();
    }
}
