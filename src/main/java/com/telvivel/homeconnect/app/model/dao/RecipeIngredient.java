/*
 * Single ingredient line of a recipe ingredient list, holding its position and value text, with
 * greenDAO active-entity operations and a lazily loaded parent RecipeIngredientList found by
 * listId. attach must supply a session before insert, update, delete or getRecipeIngredientList,
 * which otherwise throw a DaoException. The parent is cached with the listId it was loaded for and
 * reloaded when that id is null or not the same String object. setRecipeIngredientList sets object
 * and listId together. saveWithRelations inserts only this row.
 */
package com.telvivel.homeconnect.app.model.dao;

import org.greenrobot.greendao.DaoException;

public class RecipeIngredient extends DaoEntity<RecipeIngredient> {
    private String listId;

    private String ingredientId;

    private Integer position;

    private String value;

    /**
     * Example: (3, "egg") gives "RecipeIngredientPrimary-3-egg"; listId is not part of the key,
     * and a null ingredientId appears as "null".
     */
    public static String buildKey(int position, String ingredientId) {
        return "RecipeIngredientPrimary-" + position + "-" + ingredientId;
    }

    private RecipeIngredientList recipeIngredientList;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient RecipeIngredientDao recipeIngredientDao;

    public RecipeIngredient() {
    }

    /**
     * Sets only ingredientId; listId, position and value stay null.
     */
    public RecipeIngredient(String ingredientId) {
        this.ingredientId = ingredientId;
    }

    public RecipeIngredient(String listId, String ingredientId, Integer position, String value) {
        this.listId = listId;
        this.ingredientId = ingredientId;
        this.position = position;
        this.value = value;
    }

    /**
     * A null session clears both references and detaches the entity.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        recipeIngredientDao = daoSession != null ? daoSession.getRecipeIngredientDao() : null;
    }

    public void insert() {
        checkDaoAttached();
        recipeIngredientDao.insert(this);
    }

    public void update() {
        checkDaoAttached();
        recipeIngredientDao.update(this);
    }

    public void delete() {
        checkDaoAttached();
        recipeIngredientDao.delete(this);
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getPosition() {
        return this.position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getIngredientId() {
        return this.ingredientId;
    }

    public void setIngredientId(String ingredientId) {
        this.ingredientId = ingredientId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public RecipeIngredientList getRecipeIngredientList() {
        // Example: after setListId("L2") with the cache still "L1", list "L2" is loaded; a null
        // listId keeps the cache null, so each call queries again.
        String __key = this.listId;
        if (recipeIngredientList__resolvedKey == null
                || recipeIngredientList__resolvedKey != __key) {
            checkDaoAttached();
            RecipeIngredientListDao targetDao = daoSession.getRecipeIngredientListDao();
            RecipeIngredientList recipeIngredientListNew = targetDao.load(__key);
            // Only the object and its key are written under the lock, the same one the setter
            // uses.
            synchronized (this) {
                recipeIngredientList = recipeIngredientListNew;
                recipeIngredientList__resolvedKey = __key;
            }
        }
        return recipeIngredientList;
    }

    /**
     * Key the cached parent list belongs to; null means nothing is cached.
     */
    private transient String recipeIngredientList__resolvedKey;

    /**
     * Always inserts and never updates; notifyChanged runs only after the insert returns.
     */
    @Override
    public void saveWithRelations() {
        insert();
        notifyChanged();
    }

    public String getListId() {
        return this.listId;
    }

    /**
     * Does not clear the cached parent; the next getRecipeIngredientList reloads unless the same
     * String object is passed.
     */
    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setRecipeIngredientList(RecipeIngredientList recipeIngredientList) {
        synchronized (this) {
            this.recipeIngredientList = recipeIngredientList;
            // listId is taken from the parent's getListId so both stay consistent, and caching it
            // spares the next get a load.
            listId = recipeIngredientList == null ? null : recipeIngredientList.getListId();
            recipeIngredientList__resolvedKey = listId;
        }
    }

    /**
     * Nothing related is written, so saveWithRelations stores only this row.
     */
    @Override
    protected void resolveRelations() {
    }

    private void checkDaoAttached() {
        if (recipeIngredientDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }
}
