/*
 * Persists the link row and lazily resolves both of its ends: the program instruction from
 * programId and the vibration from unitId, each through the attached session. Setters that take an
 * object copy its key into both the key field and the cached key, so the matching getter
 * afterwards returns that object without loading.
 */
package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

/**
 * Link entity that joins a ProgramInstruction to a Vibration by their string keys, with
 * instructionId as a third column.
 */
public class ProgramInstructionVib extends DaoEntity<ProgramInstructionVib> {
    private String programId;
    private String unitId;
    private Long instructionId;
    private transient DaoSession session;
    private transient ProgramInstructionVibDao dao;
    private ProgramInstruction program;
    /**
     * Reference of programId that the held program was loaded for. A null value forces the next
     * getProgram to load.
     */
    private transient String cachedProgramId;
    private Vibration unit;
    private transient String cachedUnitId;

    public ProgramInstructionVib() {
    }

    public ProgramInstructionVib(Long instructionId) {
        super();

        this.instructionId = instructionId;
    }

    public ProgramInstructionVib(String programId, String unitId, Long instructionId) {
        super();
        this.programId = programId;
        this.unitId = unitId;
        this.instructionId = instructionId;
    }

    /**
     * Empty, and saveWithRelations does not call it.
     */
    @Override
    protected void resolveRelations() { }

    private void checkAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * insert throws DaoException before notifyChanged runs if no session was attached.
     */
    @Override
    public void saveWithRelations() {
        insert();
        notifyChanged();
    }

    public void attachSession(DaoSession daoSession) {
        session = daoSession;
        dao = daoSession != null ? daoSession.getProgramInstructionVibDao() : null;
    }

    public void insert() {
        checkAttached();
        dao.insert(this);
    }

    public Long getInstructionId() {
        return instructionId;
    }

    /**
     * The keys are compared with !=, so setProgramId with an equal but separately built String
     * still causes a reload. The load runs outside the lock, and the last of several concurrent
     * loads wins.
     */
    public ProgramInstruction getProgram() {
        String str = programId;
        String str2 = cachedProgramId;
        if (str2 == null || str2 != str) {
            checkAttached();
            ProgramInstruction loaded = session.getProgramInstructionDao().load(str);
            synchronized (this) {
                program = loaded;
                cachedProgramId = str;
            }
        }
        return program;
    }

    public String getProgramId() {
        return programId;
    }

    public Vibration getUnit() {
        String str = unitId;
        String str2 = cachedUnitId;
        if (str2 == null || str2 != str) {
            checkAttached();
            Vibration loaded = session.getVibDao().load(str);
            synchronized (this) {
                unit = loaded;
                cachedUnitId = str;
            }
        }
        return unit;
    }

    public String getUnitId() {
        return unitId;
    }

    public void delete() {
        checkAttached();
        dao.delete(this);
    }

    public void setInstructionId(Long l) {
        instructionId = l;
    }

    /**
     * The program is keyed by its alias. Passing null clears both programId and cachedProgramId.
     */
    public void setProgram(ProgramInstruction programInstruction2) {
        synchronized (this) {
            program = programInstruction2;
            String alias;
            if (programInstruction2 == null) {
                alias = null;
            } else {
                alias = programInstruction2.getAlias();
            }
            programId = alias;
            cachedProgramId = alias;
        }
    }

    public void setProgramId(String str) {
        programId = str;
    }

    /**
     * The vibration is keyed by getKey, so getUnit afterwards returns this object without a load.
     */
    public void setUnit(Vibration vibration) {
        synchronized (this) {
            unit = vibration;
            String key;
            if (vibration == null) {
                key = null;
            } else {
                key = vibration.getKey();
            }
            unitId = key;
            cachedUnitId = key;
        }
    }

    /**
     * Changes only the key. getUnit reloads once unitId and cachedUnitId are different references.
     */
    public void setUnitId(String str) {
        unitId = str;
    }

    public void update() {
        checkAttached();
        dao.update(this);
    }
}
