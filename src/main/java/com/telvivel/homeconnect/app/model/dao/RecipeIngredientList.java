/*
 * Named, ordered list of ingredients within a recipe category, stored through greenDAO with lazy
 * links to its RecipeEntity category and to its RecipeIngredient rows. attach supplies the session
 * and this table's DAO; without it insert, update, delete and both relation getters throw a
 * DaoException. The category is cached with the categoryId it was loaded for and reloaded when
 * that id is null or not the same String object. The ingredient list is queried by listId once and
 * kept until clearIngredients. saveWithRelations writes the ingredients through resolveRelations
 * before inserting this row, then calls notifyChanged.
 */
package com.telvivel.homeconnect.app.model.dao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class RecipeIngredientList extends DaoEntity<RecipeIngredientList> {
    private String listId;

    private String categoryId;

    private Integer sortOrder;

    private String name;

    /**
     * Example: (2, "L1") gives "RecipeIngredientListPrimary-2-L1"; categoryId is not part of the
     * key.
     */
    public static String buildKey(int sortOrder, String listId) {
        return "RecipeIngredientListPrimary-" + sortOrder + "-" + listId;
    }

    /**
     * Held in memory only; categoryId is the stored link and categoryCache records which key this
     * object belongs to.
     */
    private RecipeEntity category;

    /**
     * Key the cached category belongs to; null means nothing is cached.
     */
    private transient String categoryCache;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient RecipeIngredientListDao recipeIngredientListDao;

    public RecipeIngredientList() {
    }

    public RecipeIngredientList(String listId) {
        this.listId = listId;
    }

    /**
     * Argument order differs from field order: categoryId comes before listId.
     */
    public RecipeIngredientList(String categoryId, String listId, Integer sortOrder, String name) {
        this.categoryId = categoryId;
        this.listId = listId;
        this.sortOrder = sortOrder;
        this.name = name;
    }

    /**
     * null means not loaded yet; set by getIngredients and reset by clearIngredients.
     */
    private List<RecipeIngredient> ingredients;

    /**
     * A null session clears both references and detaches the entity.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        recipeIngredientListDao = daoSession != null ? daoSession.getRecipeIngredientListDao() : null;
    }

    public void insert() {
        checkDaoAttached();
        recipeIngredientListDao.insert(this);
    }

    public void update() {
        checkDaoAttached();
        recipeIngredientListDao.update(this);
    }

    public void delete() {
        checkDaoAttached();
        recipeIngredientListDao.delete(this);
    }

    /**
     * Ingredients are written before this row. resolveRelations may query them first, so the
     * entity has to be attached; notifyChanged runs only if both steps return.
     */
    @Override
    public void saveWithRelations() {
        resolveRelations();
        insert();
        notifyChanged();
    }

    /**
     * Does not clear the cached category; getCategory reloads unless the same String object is
     * passed.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<RecipeIngredient> getIngredients() {
        // The query runs outside the lock; the second null check inside it keeps a list another
        // thread stored first.
        if (ingredients == null) {
            checkDaoAttached();
            RecipeIngredientDao targetDao = daoSession.getRecipeIngredientDao();
            List<RecipeIngredient> ingredientsNew =
                    targetDao.queryByListId(listId);
            synchronized (this) {
                if (ingredients == null) {
                    ingredients = ingredientsNew;
                }
            }
        }
        return ingredients;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a
     * fresh result.
     */
    public synchronized void clearIngredients() {
        ingredients = null;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public RecipeEntity getCategory() {
        String __key = this.categoryId;
        if (categoryCache == null || categoryCache != __key) {
            checkDaoAttached();
            // The category is looked up through the recipe DAO, by categoryId.
            RecipeEntity categoryNew = daoSession.getRecipeDao().load(__key);
            synchronized (this) {
                category = categoryNew;
                categoryCache = __key;
            }
        }
        return category;
    }

    public void setCategory(RecipeEntity category) {
        synchronized (this) {
            this.category = category;
            // categoryId is the category's getRecipeId value; caching it lets the next getCategory
            // return this object without a load.
            categoryId = category == null ? null : category.getRecipeId();
            categoryCache = categoryId;
        }
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public Integer getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getListId() {
        return this.listId;
    }

    /**
     * Changing the id does not drop an ingredient list already loaded for the old id; call
     * clearIngredients to query again.
     */
    public void setListId(String listId) {
        this.listId = listId;
    }

    @Override
    protected void resolveRelations() {
        // getIngredients queries first when no list is cached, so the rows stored are those cached
        // or loaded for the current listId.
        storeAll(daoSession.getRecipeIngredientDao(), getIngredients());
    }

    private void checkDaoAttached() {
        if (recipeIngredientListDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }
}
