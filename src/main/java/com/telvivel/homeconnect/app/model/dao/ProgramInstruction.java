/*
 * Persists one program instruction row and lazily resolves its related rows through a session
 * bound by attach. attach stores the session and derives the instruction DAO from it. store,
 * update and delete then write through that DAO. saveWithRelations stores every parameter row
 * before this row and notifies last. getParameters queries parameter rows by instructionKey once
 * and caches the list until resetParameters. getProgram loads a RecipeStep by programId and caches
 * it against cachedProgramId, and setProgram and the cached loads share the object's monitor.
 */
package com.telvivel.homeconnect.app.model.dao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Persisted instruction entity with a lazy list of parameters and a lazily resolved program; needs
 * attach before any persistence call.
 */
public class ProgramInstruction extends DaoEntity<ProgramInstruction> {

    /**
     * Not persisted. Only attach sets it, in the same call that sets dao.
     */
    private transient DaoSession daoSession;

    /**
     * This is the only field assertAttached checks, so store, update and delete all depend on it.
     */
    private transient ProgramInstructionDao dao;
    private String group;
    private String alias;
    private String instructionKey;
    private RecipeStep program;
    /**
     * Records which programId the program field was last loaded or set for. getProgram compares it
     * with programId to decide whether to query.
     */
    private transient String cachedProgramId;
    /**
     * Null means not yet loaded. getParameters fills it and resetParameters clears it.
     */
    private List<ProgramInstructionVib> parameters;
    private String category;
    private Integer sequence;
    private String valueType;
    private String defaultValue;
    private String programId;

    private void assertAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    public ProgramInstruction() {
    }

    /**
     * Key is prefix, sequence and instructionKey joined by dashes, e.g. (3, "temp") gives
     * "ProgramInstructionPrimary-3-temp".
     */
    public static String buildPrimaryKey(final int _sequence, final String _instructionKey) {
        final StringBuilder buf = new StringBuilder();
        buf.append("ProgramInstructionPrimary-");
        buf.append(_sequence);
        buf.append("-");
        buf.append(_instructionKey);
        return buf.toString();
    }

    public void setAlias(final String alias) {
        this.alias = alias;
    }

    public void setDefaultValue(final String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setGroup(final String group) {
        this.group = group;
    }

    public void setSequence(final Integer sequence) {
        this.sequence = sequence;
    }

    public void setInstructionKey(final String instructionKey) {
        this.instructionKey = instructionKey;
    }

    /**
     * Keeps program, programId and the cache marker in step under the lock so getProgram does not
     * query again.
     */
    public void setProgram(final RecipeStep _changed) {
        synchronized (this) {
            program = _changed;
            // A null step clears both ids. getProgram treats a null marker as not loaded, so the
            // next getProgram still calls load, with a null id.
            programId = _changed == null ? null : _changed.getProgramInstructionsKey();
            cachedProgramId = programId;
        }
    }

    /**
     * Changing only the id leaves the cache marker stale, forcing a reload in getProgram.
     */
    public void setProgramId(final String programId) {
        this.programId = programId;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public void setValueType(final String valueType) {
        this.valueType = valueType;
    }

    public void update() {
        assertAttached();
        dao.update(this);
    }

    @Override
    public void saveWithRelations() {
        // Parameters are written before this row, and resolving them may first trigger the
        // parameter query.
        resolveRelations();
        store();
        // Notification happens only after the parameters and this row were stored.
        notifyChanged();
    }

    @Override
    protected void resolveRelations() {
        // Calling getParameters here loads them from the DAO if not yet loaded, so daoSession must
        // be attached.
        storeAll(daoSession.getProgramInstructionVibDao(), getParameters());
    }

    /**
     * Passing null detaches the entity: dao becomes null, so later persistence calls throw
     * DaoException.
     */
    public void attach(final DaoSession session) {
        daoSession = session;
        dao = session != null ? session.getProgramInstructionDao() : null;
    }

    /**
     * insertOrReplace writes a new row or overwrites the row with the same key.
     */
    public void store() {
        assertAttached();
        dao.insertOrReplace(this);
    }

    public String getAlias() {
        return alias;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getGroup() {
        return group;
    }

    public Integer getSequence() {
        return sequence;
    }

    public String getInstructionKey() {
        return instructionKey;
    }

    /**
     * Queried by instructionKey once; the second null check under the lock keeps the first list a
     * racing thread stored.
     */
    public List<ProgramInstructionVib> getParameters() {
        // The first check takes no lock, so reads after the list is loaded stay lock-free.
        if (parameters == null) {
            assertAttached();
            // The query runs outside the lock, so two threads may both query, but only one result
            // is kept.
            List<ProgramInstructionVib> related = daoSession.getProgramInstructionVibDao().queryByProgramInstructionPK(instructionKey);
            synchronized (this) {
                if (parameters == null) {
                    parameters = related;
                }
            }
        }
        return parameters;
    }

    public RecipeStep getProgram() {
        // Both fields are read once into locals, so the check, the load and the new marker use one
        // snapshot even if a setter runs meanwhile.
        final String programId = this.programId;
        final String cached = cachedProgramId;
        // Reference comparison: an equal but distinct programId string still causes a reload.
        if (cached == null || cached != programId) {
            assertAttached();
            RecipeStep related = daoSession.getRecipeStepDao().load(programId);
            synchronized (this) {
                program = related;
                cachedProgramId = programId;
            }
        }
        return program;
    }

    public String getProgramId() {
        return programId;
    }

    public String getCategory() {
        return category;
    }

    public String getValueType() {
        return valueType;
    }

    public void delete() {
        assertAttached();
        dao.delete(this);
    }

    /**
     * Clears the cached list so the next getParameters queries the DAO again.
     */
    public synchronized void resetParameters() {
        parameters = null;
    }

    /**
     * Sets only the key that getParameters queries by; every other field stays null until set.
     */
    public ProgramInstruction(final String instructionKey) {
        this.instructionKey = instructionKey;
    }

    /**
     * program and parameters are not given here. cachedProgramId stays null, so the first
     * getProgram loads by the given programId.
     */
    public ProgramInstruction(final String programId, final String instructionKey, final Integer sequence, final String group, final String alias, final String valueType, final String defaultValue, final String category) {
        this.programId = programId;
        this.instructionKey = instructionKey;
        this.sequence = sequence;
        this.group = group;
        this.alias = alias;
        this.valueType = valueType;
        this.defaultValue = defaultValue;
        this.category = category;
    }

}
