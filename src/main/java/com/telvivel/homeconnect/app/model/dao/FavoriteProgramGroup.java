/*
 * Holds a named, labelled group tied to a favorite program, persisted through the session's
 * FavoriteProgramGroupDao, with the FavoriteProgram resolved lazily from programId.
 * attachDaoSession supplies both the session used for the program lookup and the DAO used by
 * insert, update and delete; without it each of those throws DaoException. setProgram and
 * getProgram share cachedProgramId under the object's lock to tell whether the held program still
 * matches programId.
 */
package com.telvivel.homeconnect.app.model.dao;

import androidx.annotation.NonNull;

import org.greenrobot.greendao.DaoException;

public class FavoriteProgramGroup extends DaoEntity<FavoriteProgramGroup>
{
    @NonNull
    public static String buildKey(@NonNull final FavoriteProgram program)
    {
        return "FavoriteProgramGroup-" + program.getDescription();
    }

    private String groupKey;
    private String programId;
    private FavoriteProgram program;
    private String name;
    private String label;

    public FavoriteProgramGroup(String programId, String groupKey, String name, String label)
    {
        this.programId = programId;
        this.groupKey = groupKey;
        this.name = name;
        this.label = label;
    }

    public FavoriteProgramGroup(String groupKey)
    {
        this.groupKey = groupKey;
    }

    public FavoriteProgramGroup()
    {
    }

    public void setGroupKey(String groupKey)
    {
        this.groupKey = groupKey;
    }

    public String getGroupKey()
    {
        return groupKey;
    }

    public String getProgramId()
    {
        return programId;
    }

    public void setProgramId(String programId)
    {
        this.programId = programId;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }

    public void setProgram(final FavoriteProgram program)
    {
        synchronized (this)
        {
            this.program = program;
            // programId is taken from the program's favorite name rather than a separate id field,
            // so getProgram later loads by that name.
            programId = program == null ? null : program.getFavoriteName();
            cachedProgramId = programId;
        }
    }

    private transient String cachedProgramId;

    public FavoriteProgram getProgram()
    {
        final String id = programId;
        // A null cache, or a programId that is a different String instance from the cached one,
        // forces a load; the same instance returns the held program without touching the database.
        if (cachedProgramId == null || cachedProgramId != id)
        {
            assertAttached();
            final FavoriteProgram value = daoSession.getFavoriteProgramDao().load(id);
            synchronized (this)
            {
                program = value;
                cachedProgramId = id;
            }
        }
        return program;
    }

    private void assertAttached()
    {
        if (dao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    @Override
    public void saveWithRelations()
    {
        // resolveRelations does nothing here, so saving inserts only this row before the change
        // notification.
        resolveRelations();
        insert();
        notifyChanged();
    }

    @Override
    protected void resolveRelations()
    {
    }

    public void insert()
    {
        assertAttached();
        dao.insert(this);
    }

    public void update()
    {
        assertAttached();
        dao.update(this);
    }

    public void delete()
    {
        assertAttached();
        dao.delete(this);
    }

    /*
     * Internal fields and methods for keeping DAO and session reference.
     */

    private transient DaoSession daoSession;

    private transient FavoriteProgramGroupDao dao;

    public void attachDaoSession(final DaoSession daoSession)
    {
        this.daoSession = daoSession;
        this.dao = daoSession != null ? daoSession.getFavoriteProgramGroupDao() : null;
    }

}
