/*
 * Recipe rows carry text and Integer nutrition fields and load their relations lazily. DAO writes
 * and all relation loads need attachDaoSession first, which sets daoSession and myDao together.
 * Many fields are offered as RxJava streams that emit once on subscribe and again on every event
 * of getChanges(), reading this entity's current value each time. saveWithRelations writes both
 * lists through the DAO, then updates this row, then fires relatedChanges.
 */
package com.telvivel.homeconnect.app.model.dao;

import java.util.List;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

/**
 * Entity for a recipe with nutrition values, a to-one FeatureAssetPrimary link through assetId and two
 * to-many lists keyed by recipeId.
 */
public class RecipeEntity extends DaoEntity<RecipeEntity> {

	private String recipeId;
	private String assetId;
	private String name;
	private Integer carbohydrates;
	private Integer servingsCount;
	private Integer calories;
	private Integer fat;
	private Integer kcal;
	private Integer time;
	private Integer difficulty;
	private Integer fiber;
	private Integer protein;
	private String servings;
	private String summary;
	private String tip;
	private Integer carboCount;
	private String groceryLink;
	private String accessory;

	private FeatureAssetPrimary featureAsset;

	/**
	 * Key that the cached featureAsset was resolved with; null forces a load on the next
	 * getFeatureAsset call.
	 */
	private transient String featureAsset__resolvedKey;

	/**
	 * Null until the first getIngredientLists call or after resetIngredientLists; otherwise the
	 * same list instance is returned each time.
	 */
	private List<RecipeIngredientList> ingredientLists;

	private List<RecipeStep> stepLists;

	/**
	 * Used to resolve relations
	 */
	private transient DaoSession daoSession;

	/**
	 * Used for active entity operations.
	 */
	private transient RecipeDao myDao;

	/**
	 * Joins the two parts with fixed text, so ("a1", "r7") gives "FeatureAssetPrimary-a1-r7"; a
	 * null part appears as the text null.
	 */
	public static String buildKey(String assetId, String recipeKey) {
		return "FeatureAssetPrimary-" + assetId + "-" + recipeKey;
	}

	/**
	 * Each of these helpers ignores the event passed in and reads this entity's field, so the
	 * event's contents never affect the result.
	 */
	private List ingredientListsOf(Event2 event) {
		// Goes through getIngredientLists, so the first emission may query the DAO, and a detached
		// entity fails with DaoException.
		return getIngredientLists();
	}

	private Integer kcalOf(Event2 event) {
		return getKcal();
	}

	private Integer carbohydratesOf(Event2 event) {
		return getCarbohydrates();
	}

	private Integer proteinOf(Event2 event) {
		return getProtein();
	}

	private String tipOf(Event2 event) {
		return getTip();
	}

	private Integer fatOf(Event2 event) {
		return getFat();
	}

	private List stepListsOf(Event2 event) {
		return getStepLists();
	}

	private String servingsOf(Event2 event) {
		return getServings();
	}

	private String accessoryOf(Event2 event) {
		return getAccessory();
	}

	private String summaryOf(Event2 event) {
		return getSummary();
	}

	private String groceryLinkOf(Event2 event) {
		return getGroceryLink();
	}

	private Observable fetchStepLists() {
		// startWith emits once at subscription, so subscribers get the current steps at once; each
		// later change event reads the list again.
		return getChanges().asObservable().startWith(Event2.of(this, this)).map(event -> stepListsOf(event));
	}

	private Observable fetchKcal() {
		return getChanges().asObservable().startWith(Event2.of(this, this)).map(event -> kcalOf(event));
	}

	private Observable fetchCarbohydrates() {
		return getChanges().asObservable().startWith(Event2.of(this, this)).map(event -> carbohydratesOf(event));
	}

	private Observable fetchGroceryLink() {
		return getChanges().asObservable().startWith(Event2.of(this, this)).map(event -> groceryLinkOf(event));
	}

	private Observable fetchProtein() {
		return getChanges().asObservable().startWith(Event2.of(this, this)).map(event -> proteinOf(event));
	}

	private Observable fetchIngredientLists() {
		return getChanges().asObservable().startWith(Event2.of(this, this)).map(event -> ingredientListsOf(event));
	}

	private Observable fetchFat() {
		return getChanges().asObservable().startWith(Event2.of(this, this)).map(event -> fatOf(event));
	}

	private Observable fetchTip() {
		return getChanges().asObservable().startWith(Event2.of(this, this)).map(event -> tipOf(event));
	}

	private Observable fetchServings() {
		return getChanges().asObservable().startWith(Event2.of(this, this)).map(event -> servingsOf(event));
	}

	private Observable fetchAccessory() {
		return getChanges().asObservable().startWith(Event2.of(this, this)).map(event -> accessoryOf(event));
	}

	private Observable fetchSummary() {
		return getChanges().asObservable().startWith(Event2.of(this, this)).map(event -> summaryOf(event));
	}

	public Observable<String> getAccessoryObservable() {
		return observableCache.getOrCreate("Recipe.getAccessoryObservable", this::fetchAccessory);
	}

	public Observable<Integer> getKcalObservable() {
		// Neither this stream nor the other Recipe streams use distinctUntilChanged, so every
		// change event emits again even when the value is the same: two change events with kcal
		// staying 450 give three emissions of 450, counting the initial one.
		return observableCache.getOrCreate("Recipe.getKcalObservable", this::fetchKcal);
	}

	public Observable<List<RecipeIngredientList>> getRecipeIngredientListsObservable() {
		return observableCache.getOrCreate("Recipe.getRecipeIngredientListsObservable", this::fetchIngredientLists);
	}

	public Observable<Integer> getCarboHydrateObservable() {
		return observableCache.getOrCreate("Recipe.getCarboHydrateObservable", this::fetchCarbohydrates);
	}

	public Observable<String> getGroceryShoppingSimploraLinkObservable() {
		return observableCache.getOrCreate("Recipe.getGroceryShoppingSimploraLinkObservable", this::fetchGroceryLink);
	}

	public Observable<String> getTipObservable() {
		return observableCache.getOrCreate("Recipe.getTipObservable", this::fetchTip);
	}

	public Observable<Integer> getFatObservable() {
		return observableCache.getOrCreate("Recipe.getFatObservable", this::fetchFat);
	}

	public Observable<String> getSummaryObservable() {
		return observableCache.getOrCreate("Recipe.getSummaryObservable", this::fetchSummary);
	}

	public Observable<Integer> getProteinObservable() {
		return observableCache.getOrCreate("Recipe.getProteinObservable", this::fetchProtein);
	}

	public Observable<List<RecipeStep>> getRecipeStepListsObservable() {
		return observableCache.getOrCreate("Recipe.getRecipeStepListsObservable", this::fetchStepLists);
	}

	public Observable<String> getServingsObservable() {
		return observableCache.getOrCreate("Recipe.getServingsObservable", this::fetchServings);
	}

	public RecipeEntity() {
	}

	public RecipeEntity(String recipeId) {
		this.recipeId = recipeId;
	}

	/**
	 * assetId comes before recipeId, unlike the field order; both are Strings, so a swapped call
	 * still compiles.
	 */
	public RecipeEntity(String assetId, String recipeId, String name, Integer carbohydrates, Integer servingsCount,
			Integer calories, Integer fat, Integer kcal, Integer time, Integer difficulty, Integer fiber,
			Integer protein, String servings, String summary, String tip, Integer carboCount, String groceryLink,
			String accessory) {
		this.assetId = assetId;
		this.recipeId = recipeId;
		this.name = name;
		this.carbohydrates = carbohydrates;
		this.servingsCount = servingsCount;
		this.calories = calories;
		this.fat = fat;
		this.kcal = kcal;
		this.time = time;
		this.difficulty = difficulty;
		this.fiber = fiber;
		this.protein = protein;
		this.servings = servings;
		this.summary = summary;
		this.tip = tip;
		this.carboCount = carboCount;
		this.groceryLink = groceryLink;
		this.accessory = accessory;
	}

	public String getRecipeId() {
		return this.recipeId;
	}

	public void setRecipeId(String recipeId) {
		this.recipeId = recipeId;
	}

	public String getAssetId() {
		return this.assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getCalories() {
		return this.calories;
	}

	public void setCalories(Integer calories) {
		this.calories = calories;
	}

	public Integer getCarbohydrates() {
		return this.carbohydrates;
	}

	public void setCarbohydrates(Integer carbohydrates) {
		this.carbohydrates = carbohydrates;
	}

	public Integer getProtein() {
		return this.protein;
	}

	public void setProtein(Integer protein) {
		this.protein = protein;
	}

	public Integer getFiber() {
		return this.fiber;
	}

	public void setFiber(Integer fiber) {
		this.fiber = fiber;
	}

	public Integer getTime() {
		return this.time;
	}

	public void setTime(Integer time) {
		this.time = time;
	}

	public Integer getDifficulty() {
		return this.difficulty;
	}

	public void setDifficulty(Integer difficulty) {
		this.difficulty = difficulty;
	}

	public Integer getServingsCount() {
		return this.servingsCount;
	}

	public void setServingsCount(Integer servingsCount) {
		this.servingsCount = servingsCount;
	}

	public Integer getKcal() {
		return this.kcal;
	}

	public void setKcal(Integer kcal) {
		this.kcal = kcal;
	}

	public Integer getFat() {
		return this.fat;
	}

	public void setFat(Integer fat) {
		this.fat = fat;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTip() {
		return this.tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getAccessory() {
		return this.accessory;
	}

	public void setAccessory(String accessory) {
		this.accessory = accessory;
	}

	public String getGroceryLink() {
		return this.groceryLink;
	}

	public void setGroceryLink(String groceryLink) {
		this.groceryLink = groceryLink;
	}

	public String getServings() {
		return this.servings;
	}

	public void setServings(String servings) {
		this.servings = servings;
	}

	public Integer getCarboCount() {
		return this.carboCount;
	}

	public void setCarboCount(Integer carboCount) {
		this.carboCount = carboCount;
	}

	/** To-one relationship, resolved on first access and again whenever the join key changed. */
	public FeatureAssetPrimary getFeatureAsset() {
		String __key = this.assetId;
		// Loads only if nothing is resolved yet or assetId is not the key last resolved, so
		// setAssetId leads to a reload on the next call.
		if (featureAsset__resolvedKey == null || featureAsset__resolvedKey != __key) {
			assertAttached();
			FeatureAssetPrimary featureAssetNew = daoSession.getFeatureAssetDao().load(__key);
			// The DAO load runs outside the lock; only the assignment is locked, so the object and
			// its key are written together.
			synchronized (this) {
				featureAsset = featureAssetNew;
				featureAsset__resolvedKey = __key;
			}
		}
		return featureAsset;
	}

	/** Sets the to-one relation together with its join key. */
	public void setFeatureAsset(FeatureAssetPrimary featureAsset) {
		synchronized (this) {
			this.featureAsset = featureAsset;
			// Marks the new key resolved, so the getter returns this object without a DAO load; a
			// null asset clears both.
			assetId = featureAsset == null ? null : featureAsset.getAssetId();
			featureAsset__resolvedKey = assetId;
		}
	}

	/**
	 * Passes this entity to its DAO.
	 * Entity must be attached to an entity context.
	 */
	public void update() {
		assertAttached();
		myDao.update(this);
	}

	/**
	 * Passes this entity to its DAO.
	 * Entity must be attached to an entity context.
	 */
	public void insertOrReplace() {
		assertAttached();
		myDao.insertOrReplace(this);
	}

	/**
	 * Sets daoSession for this object
	 */
	public void attachDaoSession(final DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session leaves myDao null, so update, insertOrReplace, delete and the relation
		// loads then throw DaoException.
		myDao = daoSession != null ? daoSession.getRecipeDao() : null;
	}

	/**
	 * Resolves the relations, updates this entity and then notifies about the change.
	 */
	@Override
	public void saveWithRelations() {
		// Both lists are written before this row is updated; an exception in either step skips the
		// notification.
		resolveRelations();
		update();
		relatedChanges.fireWithValue(this, this);
	}

	/**
	 * Passes this entity to its DAO.
	 * Entity must be attached to an entity context.
	 */
	public void delete() {
		assertAttached();
		myDao.delete(this);
	}

	private void assertAttached() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
	}

	/**
	 * Stores the ingredient lists and the step lists.
	 */
	@Override
	protected void resolveRelations() {
		// The getters load the lists if they are not cached yet, so this step also needs an
		// attached entity.
		storeAll(daoSession.getRecipeIngredientListDao(), getIngredientLists());
		storeAll(daoSession.getRecipeStepDao(), getStepLists());
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetIngredientLists() {
		// The next getIngredientLists call queries again; an ingredient stream subscriber sees the
		// new list only on the next change event.
		ingredientLists = null;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset).
	 */
	public List<RecipeIngredientList> getIngredientLists() {
		// The query runs outside the lock, and the inner null check keeps the first list assigned
		// if two threads load at once, discarding the other result.
		if (ingredientLists == null) {
			assertAttached();
			List<RecipeIngredientList> ingredientListsNew = daoSession.getRecipeIngredientListDao()
					.findByRecipePK(recipeId);
			synchronized (this) {
				if (ingredientLists == null) {
					ingredientLists = ingredientListsNew;
				}
			}
		}
		return ingredientLists;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetStepLists() {
		stepLists = null;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset).
	 */
	public List<RecipeStep> getStepLists() {
		if (stepLists == null) {
			assertAttached();
			// Uses the same pattern as getIngredientLists, querying the step DAO by recipeId.
			List<RecipeStep> stepListsNew = daoSession.getRecipeStepDao().findByRecipePK(recipeId);
			synchronized (this) {
				if (stepLists == null) {
					stepLists = stepListsNew;
				}
			}
		}
		return stepLists;
	}

}
