/*
 * Holds one step of a recipe, with its position and text. The step links to a recipe and an
 * alternative setting by id, and to a list of program instructions by programInstructionsKey, and
 * each relation is loaded lazily through the attached session. The get...Observable methods wrap
 * getChanges(), so subscribers receive the current value at once and then a fresh reading after
 * each change event. saveWithRelations first hands the program instruction list to storeAll,
 * loading it from the database if it was never read, then writes the step and calls notifyChanged.
 */
package com.telvivel.homeconnect.app.model.dao;

import java.util.List;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

public class RecipeStep extends DaoEntity<RecipeStep> {

    private String recipeId;
    private String alternativeSettingId;
    private String programInstructionsKey;
    private Integer position;
    private String text;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient RecipeStepDao recipeStepDao;

    private transient String recipeIdCache;

    private RecipeEntity recipe;

    private transient String alternativeSettingIdCache;

    private AlternativeSetting alternativeSetting;

    private List<ProgramInstruction> programInstructions;

    /**
     * startWith emits a synthetic event for this step first, so a subscriber gets the current
     * setting without waiting for a change. Every event is mapped by re-reading the relation, and
     * an exception thrown there, such as DaoException when a load is needed while detached,
     * arrives as onError.
     */
    private Observable<AlternativeSetting> loadAlternativeSettingAsync() {
        Observable<Event2<RecipeStep>> obs = getChanges().asObservable().startWith(Event2.of(this, this));
        Observable<AlternativeSetting> observable = obs.map(this::readAlternativeSetting);
        return observable;
    }

    private Observable<Integer> loadPositionAsync() {
        Observable<Event2<RecipeStep>> obs = getChanges().asObservable().startWith(Event2.of(this, this));
        Observable<Integer> observable = obs.map(this::readPosition);
        return observable;
    }

    private Observable<List<ProgramInstruction>> loadProgramInstructionsAsync() {
        Observable<Event2<RecipeStep>> obs = getChanges().asObservable().startWith(Event2.of(this, this));
        Observable<List<ProgramInstruction>> observable = obs.map(this::readProgramInstructions);
        return observable;
    }

    private Observable<String> loadTextAsync() {
        Observable<Event2<RecipeStep>> obs = getChanges().asObservable().startWith(Event2.of(this, this));
        Observable<String> observable = obs.map(this::readText);
        return observable;
    }

    /**
     * The event argument is ignored; the result is whatever the field holds when the event is
     * mapped.
     */
    private Integer readPosition(Event2 event) {
        Integer result = getPosition();
        return result;
    }

    private String readText(Event2 event) {
        String result = getText();
        return result;
    }

    /**
     * Returns the list object held by this step, not a copy, which resetProgramInstructions later
     * drops from the field.
     */
    private List readProgramInstructions(Event2 event) {
        List result = getProgramInstructions();
        return result;
    }

    private AlternativeSetting readAlternativeSetting(Event2 event) {
        AlternativeSetting result = getAlternativeSetting();
        return result;
    }

    /**
     * Builds a string key from position and recipe id: position 2 and recipeId "r7" give
     * "RecipeStepPrimary-2-r7", and a null recipeId appears as "null".
     */
    public static String makeKey(int position, String recipeId) {
        return "RecipeStepPrimary-" + position + "-" + recipeId;
    }

    private void checkAttached() {
        if (recipeStepDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * Program instructions are stored first, then the step itself. Listeners are notified only after
     * both have returned, so a detached entity throws before anyone is notified.
     */
    @Override
    public void saveWithRelations() {
        resolveRelations();
        checkAttached();
        recipeStepDao.insertOrReplace(this);
        notifyChanged();

    }

    public void insert() {
        checkAttached();
        recipeStepDao.insert(this);
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public synchronized void resetProgramInstructions() {
        // Only clears the cached list. The next getProgramInstructions queries again with the
        // current programInstructionsKey, which is how a changed key takes effect.
        programInstructions = null;
    }

    public void setAlternativeSetting(AlternativeSetting alternativeSetting) {
        synchronized (this) {
            this.alternativeSetting = alternativeSetting;
            alternativeSettingId = alternativeSetting == null ? null : alternativeSetting.getSettingId();
            alternativeSettingIdCache = alternativeSettingId;
        }
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    /**
     * Does not clear programInstructions, so an already loaded list stays until
     * resetProgramInstructions is called.
     */
    public void setProgramInstructionsKey(String programInstructionsKey) {
        this.programInstructionsKey = programInstructionsKey;
    }

    public void setRecipe(RecipeEntity recipe) {
        synchronized (this) {
            this.recipe = recipe;
            // A null recipe clears recipeId and its cache, so the next getRecipe queries with a
            // null key.
            recipeId = recipe == null ? null : recipe.getRecipeId();
            recipeIdCache = recipeId;
        }
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public void setAlternativeSettingId(String alternativeSettingId) {
        this.alternativeSettingId = alternativeSettingId;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Stores the program instructions through their DAO.
     */
    @Override
    public void resolveRelations() {
        // daoSession is read without checkAttached, so on a detached step this throws
        // NullPointerException. If the list is null, getProgramInstructions queries it first, so a
        // step that never read its instructions passes storeAll the rows just queried.
        storeAll(daoSession.getProgramInstructionDao(), getProgramInstructions());
    }


    /**
     * Attaches this entity to a session and its DAO.
     */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        recipeStepDao = daoSession != null ? daoSession.getRecipeStepDao() : null;
    }

    public RecipeStep() {
    }

    public void delete() {
        checkAttached();
        recipeStepDao.delete(this);
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public AlternativeSetting getAlternativeSetting() {
        String __key = this.alternativeSettingId;
        // Reloads when the cached id is null or not the same String instance as
        // alternativeSettingId, as after setAlternativeSettingId. The query runs outside the lock,
        // and only the two assignments are synchronized.
        if (alternativeSettingIdCache == null || alternativeSettingIdCache != __key) {
            checkAttached();
            DaoSession daoSession = this.daoSession;
            AlternativeSettingDao targetDao = daoSession.getAlternativeSettingDao();
            AlternativeSetting alternativeSettingNew = targetDao.load(__key);
            synchronized (this) {
                alternativeSetting = alternativeSettingNew;
                alternativeSettingIdCache = __key;
            }
        }
        return alternativeSetting;
    }

    public Observable<AlternativeSetting> getAlternativeSettingObservable() {
        // The four observable getters use four distinct keys in observableCache, one per value.
        return observableCache.getOrCreate("RecipeStep.getAlternativeSettingObservable", () -> loadAlternativeSettingAsync());
    }

    public Integer getPosition() {
        return position;
    }

    public Observable<Integer> getPositionObservable() {
        return observableCache.getOrCreate("RecipeStep.getPositionObservable", () -> loadPositionAsync());
    }

    public String getProgramInstructionsKey() {
        return programInstructionsKey;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ProgramInstruction> getProgramInstructions() {
        if (programInstructions == null) {
            checkAttached();
            ProgramInstructionDao targetDao = daoSession.getProgramInstructionDao();
            // Instructions are looked up by programInstructionsKey, not by recipeId or position; a
            // null key is passed to the query as is.
            List<ProgramInstruction> programInstructionsNew = targetDao.queryByRecipeStepPK(programInstructionsKey);
            synchronized (this) {
                // Second null check under the lock: if another thread stored a list while this one
                // was querying, that list is kept and this result is dropped.
                if (programInstructions == null) {
                    programInstructions = programInstructionsNew;
                }
            }
        }
        return programInstructions;
    }

    public Observable<List<ProgramInstruction>> getProgramInstructionListObservable() {
        return observableCache.getOrCreate("RecipeStep.getProgramInstructionListObservable", () -> loadProgramInstructionsAsync());
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public RecipeEntity getRecipe() {
        String __key = this.recipeId;
        if (recipeIdCache == null || recipeIdCache != __key) {
            checkAttached();
            DaoSession daoSession = this.daoSession;
            RecipeDao targetDao = daoSession.getRecipeDao();
            RecipeEntity recipeNew = targetDao.load(__key);
            synchronized (this) {
                recipe = recipeNew;
                recipeIdCache = __key;
            }
        }
        return recipe;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public String getAlternativeSettingId() {
        return alternativeSettingId;
    }

    public String getText() {
        return text;
    }

    public Observable<String> getTextObservable() {
        return observableCache.getOrCreate("RecipeStep.getTextObservable", () -> loadTextAsync());
    }

    public void update() {
        checkAttached();
        recipeStepDao.update(this);
    }

    /**
     * Sets only programInstructionsKey; getProgramInstructions can query with it once a session is
     * attached.
     */
    public RecipeStep(String programInstructionsKey) {
        this.programInstructionsKey = programInstructionsKey;
    }

    public RecipeStep(String recipeId, String alternativeSettingId, String programInstructionsKey, Integer position, String text) {
        this.recipeId = recipeId;
        this.alternativeSettingId = alternativeSettingId;
        this.programInstructionsKey = programInstructionsKey;
        this.position = position;
        this.text = text;
    }


}
