/*
 * Maps CameraImage objects to rows of the CAMERA_IMAGE table through greenDAO, keyed by the image
 * name stored in PRIMARY_KEY. Properties and createTable share one column order. bindValues
 * follows that order as 1-based statement indexes and readEntity as 0-based cursor offsets, so
 * adding or moving a column means changing all four together. queryByHeaderId returns the images
 * whose HEADER_ID equals a given header key, reusing one built query across calls.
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
 * DAO for table "CAMERA_IMAGE". An image belongs to the header whose session id it holds.
 */
public class CameraImageDao extends AbstractDao<CameraImage, String> {

    /**
     * Must match the table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "CAMERA_IMAGE";

    /** Properties of entity CameraImage; ordinals follow the column order of createTable. */
    public static class Properties {
        /**
         * The Java property is imageName while the column is PRIMARY_KEY; the true flag marks it
         * as the primary key, which is text here rather than a row id.
         */
        public final static Property primaryKey = new Property(0, String.class, "imageName", true, "PRIMARY_KEY");
        public final static Property HeaderId = new Property(1, String.class, "headerId", false, "HEADER_ID");
        public final static Property ObjectRecognitionDataId = new Property(2, String.class, "objectRecognitionDataId", false, "OBJECT_RECOGNITION_DATA_ID");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property ThumbnailPath = new Property(4, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        public final static Property ImagePath = new Property(5, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property Timestamp = new Property(6, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property RecognitionState = new Property(7, String.class, "recognitionState", false, "RECOGNITION_STATE");
        public final static Property ImageFormat = new Property(8, String.class, "imageFormat", false, "IMAGE_FORMAT");
        /**
         * A Boolean stored in an INTEGER column as 1, 0 or NULL; bindValues and readEntity do that
         * conversion.
         */
        public final static Property RecommendationsEnabled = new Property(9, Boolean.class, "recommendationsEnabled", false, "RECOMMENDATIONS_ENABLED");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands that null
     * to each entity.
     */
    private DaoSession daoSession;
    /**
     * Built on the first queryByHeaderId call and reused afterwards; creation is guarded by this
     * DAO's monitor.
     */
    private Query<CameraImage> queryByHeaderIdQuery;

    public CameraImageDao(DaoConfig config) {
        super(config);
    }

    public CameraImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAMERA_IMAGE\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL," + // 0: primaryKey
                "\"HEADER_ID\" TEXT," + // 1: HeaderId
                "\"OBJECT_RECOGNITION_DATA_ID\" TEXT," + // 2: ObjectRecognitionDataId
                "\"IMAGE_URL\" TEXT," + // 3: ImageUrl
                "\"THUMBNAIL_PATH\" TEXT," + // 4: ThumbnailPath
                "\"IMAGE_PATH\" TEXT," + // 5: ImagePath
                "\"TIMESTAMP\" INTEGER," + // 6: Timestamp
                "\"RECOGNITION_STATE\" TEXT," + // 7: RecognitionState
                "\"IMAGE_FORMAT\" TEXT," + // 8: ImageFormat
                "\"RECOMMENDATIONS_ENABLED\" INTEGER );"); // 9: RecommendationsEnabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAMERA_IMAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CameraImage entity) {
        // Null fields are skipped rather than bound, so clearing first matters. A cleared slot
        // binds as NULL; without the clear, a reused statement would keep the previous entity's
        // value there.
        stmt.clearBindings();
        String v0 = entity.getImageName();
        if (v0 != null) {
            // Statement indexes are 1-based, so the column with ordinal n binds at n + 1, for
            // example image name ordinal 0 at index 1.
            stmt.bindString(1, v0);
        }
        String v1 = entity.getHeaderId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getObjectRecognitionDataId();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getImageUrl();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.getThumbnailPath();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.getImagePath();
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        Long v6 = entity.getTimestamp();
        if (v6 != null) {
            stmt.bindLong(7, v6);
        }
        String v7 = entity.getRecognitionState();
        if (v7 != null) {
            stmt.bindString(8, v7);
        }
        String v8 = entity.getImageFormat();
        if (v8 != null) {
            stmt.bindString(9, v8);
        }
        Boolean v9 = entity.getRecommendationsEnabled();
        if (v9 != null) {
            // true is written as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(10, v9 ? 1L : 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CameraImage entity) {
        // The same mapping as the DatabaseStatement overload, for the platform's SQLiteStatement.
        // Both overloads must follow the same column order.
        stmt.clearBindings();
        String v0 = entity.getImageName();
        if (v0 != null) {
            stmt.bindString(1, v0);
        }
        String v1 = entity.getHeaderId();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getObjectRecognitionDataId();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getImageUrl();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.getThumbnailPath();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.getImagePath();
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        Long v6 = entity.getTimestamp();
        if (v6 != null) {
            stmt.bindLong(7, v6);
        }
        String v7 = entity.getRecognitionState();
        if (v7 != null) {
            stmt.bindString(8, v7);
        }
        String v8 = entity.getImageFormat();
        if (v8 != null) {
            stmt.bindString(9, v8);
        }
        Boolean v9 = entity.getRecommendationsEnabled();
        if (v9 != null) {
            stmt.bindLong(10, v9 ? 1L : 0L);
        }
    }

    @Override
    protected final void attachEntity(CameraImage entity) {
        super.attachEntity(entity);
        // Hands this DAO's session to the entity after the base class has attached it.
        entity.attachSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, counted from the given offset in the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CameraImage readEntity(Cursor cursor, int offset) {
        CameraImage entity = new CameraImage();
        // Delegates, so the column mapping is written only in the three-argument readEntity.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CameraImage entity, int offset) {
        entity.setImageName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHeaderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObjectRecognitionDataId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumbnailPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImagePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Each column is checked for NULL first, so an unset timestamp reads back as null rather
        // than as a number.
        entity.setTimestamp(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setRecognitionState(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImageFormat(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Read as a short and compared with 0, so a stored 1 gives true and 0 gives false,
        // matching bindValues.
        entity.setRecommendationsEnabled(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(CameraImage entity, long rowId) {
        // The key is the image name the entity already carries, so the SQLite row id returned by
        // the insert is not used.
        return entity.getImageName();
    }

    @Override
    public String getKey(CameraImage entity) {
        return entity != null ? entity.getImageName() : null;
    }

    @Override
    public boolean hasKey(CameraImage entity) {
        // An entity counts as keyed only when its image name is set.
        return entity.getImageName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base DAO update existing rows by their primary key.
        return true;
    }

    /** The rows whose HEADER_ID equals the given value. */
    public List<CameraImage> queryByHeaderId(String value) {
        // Building happens once under the DAO lock, so concurrent first calls do not each build a
        // query.
        synchronized (this) {
            if (queryByHeaderIdQuery == null) {
                QueryBuilder<CameraImage> queryBuilder = queryBuilder();
                // eq(null) only creates the parameter slot; the real value is set at index 0 on
                // each call.
                queryBuilder.where(Properties.HeaderId.eq(null));
                queryByHeaderIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the shared query, so setting the
        // parameter here does not affect other threads.
        Query<CameraImage> query = queryByHeaderIdQuery.forCurrentThread();
        query.setParameter(0, value);
        // Loads all matching rows at once; a value with no match, or null, gives an empty list,
        // since SQL equality never matches NULL.
        return query.list();
    }
}
