/*
 * A greenDAO-style entity for one content record, made of plain column fields, lazily loaded
 * relations and change streams. attach must be called with a session before insert, update,
 * delete, any relation getter or saveWithRelations, because checkDaoAttached throws otherwise.
 * To-many lists are loaded once per entity and kept until the matching clear method runs. To-one
 * relations reload whenever their id field is no longer the same reference as the resolved key.
 * The title and category observables start from the current state and emit again on each change
 * event.
 */
package com.telvivel.homeconnect.app.model.dao;

import android.text.TextUtils;

import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.Date;
import java.util.List;

import ma.bindings.event.Event2;

import org.greenrobot.greendao.DaoException;

import rx.Observable;

/**
 * changes, observableCache, storeAll and notifyChanged are not declared here, so they come from
 * DaoEntity.
 */
public class Content extends DaoEntity<Content> {
    /**
     * Primary key used by every to-many query below. If it changes after a list has loaded, that
     * list keeps the old rows until it is cleared.
     */
    private String contentId;

    /**
     * Foreign key read by getAccount; setAccount keeps it in step with the cached account.
     */
    private String accountId;

    private String kind;

    private Long duration;

    private String thumbnailUrl;

    private String title;

    private String subtitle;

    /**
     * Foreign key read by getCategory, which reloads once this field is no longer the same
     * reference as the resolved key.
     */
    private String categoryId;

    private Long rank;

    private String locale;

    private String description;

    private String imageUrl;

    private String creator;

    private Long size;

    private String summary;

    private String shortTitle;

    private Date lastModified;

    private Boolean enabled;

    /**
     * Plain concatenation with no separator, so ("ab","c") and ("a","bc") both give "abc".
     */
    public static String joinKey(String a, String b) {
        return a + b;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId=categoryId;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setKind(String kind) {
        this.kind=kind;
    }

    /**
     * Loads the keyword links first (a database query when not cached), then maps each link to its
     * keyword, which is also resolved lazily.
     */
    public List<KeywordEntity> getKeywords() {
        return ListUtils.mapToList(getContentKeywords(), ContentKeyword::getKeyword);
    }

    public void setDuration(Long duration) {
        this.duration=duration;
    }

    public String getLocale() {
        return locale;
    }

    public void setCreator(String creator) {
        this.creator=creator;
    }

    public Long getSize() {
        return size;
    }

    public void setTitle(String title) {
        this.title=title;
    }

    public void setSummary(String summary) {
        this.summary=summary;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl=thumbnailUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getKind() {
        return kind;
    }

    public Long getDuration() {
        return duration;
    }

    public String getCreator() {
        return creator;
    }

    public String getTitle() {
        return title;
    }

    public Observable<String> getTitleObservable() {
        // One stream is created per key and reused through the cache, so every caller shares the
        // same title observable.
        return observableCache.getOrCreate("Content.getTitleObservable", () -> createTitleStream());
    }

    public String getSummary() {
        return summary;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public List<String> getTagNames() {
        // Tag keys are taken from the vibration of each link. Missing vibrations give null, and
        // both null and empty keys are dropped.
        return ListUtils.filterToList(ListUtils.mapToList(getLinks(), i -> {
            final Vibration link = i.getVib();
            // Example: links whose vibration keys are "a", null and "" give a list holding only
            // "a".
            return link != null ? link.getKey() : null;
        }), key -> !TextUtils.isEmpty(key));
    }

    /**
     * Cached target of getCategory; it is reused only while category__resolvedKey is the same
     * reference as categoryId.
     */
    private RecipeEntity category;

    /**
     * Cached target of getAccount, reused under the same reference rule with account__resolvedKey.
     */
    private Account account;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient ContentDao contentDao;

    /**
     * Leaves every field null; attach is still needed before any database work.
     */
    public Content() {
    }

    public Content(String contentId) {
        this.contentId = contentId;
    }

    /**
     * The argument order differs from the field order, starting with categoryId and accountId;
     * relations and the session stay unset.
     */
    public Content(String categoryId, String accountId, String contentId, Boolean enabled, String shortTitle, String subtitle, Date lastModified, String description, String imageUrl, String locale, Long size, Long duration, Long rank, String kind, String title, String summary, String thumbnailUrl, String creator) {
        this.categoryId = categoryId;
        this.accountId = accountId;
        this.contentId = contentId;
        this.enabled = enabled;
        this.shortTitle = shortTitle;
        this.subtitle = subtitle;
        this.lastModified = lastModified;
        this.description = description;
        this.imageUrl = imageUrl;
        this.locale = locale;
        this.size = size;
        this.duration = duration;
        this.rank = rank;
        this.kind = kind;
        this.title = title;
        this.summary = summary;
        this.thumbnailUrl = thumbnailUrl;
        this.creator = creator;
    }

    /**
     * Passing null detaches the entity: contentDao becomes null, and later DAO calls throw
     * DaoException.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        contentDao = daoSession != null ? daoSession.getContentDao() : null;
    }

    /**
     * Each write checks attachment first; saveWithRelations also uses insert for the content row.
     */
    public void insert() {
        checkDaoAttached();
        contentDao.insert(this);
    }

    public void update() {
        checkDaoAttached();
        contentDao.update(this);
    }

    public void delete() {
        checkDaoAttached();
        contentDao.delete(this);
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<Brand> getSteps() {
        // Checked twice: once without the lock to avoid locking, and once inside it so that a list
        // loaded by another thread is not overwritten. A query can still run twice when threads
        // race.
        if (steps == null) {
            checkDaoAttached();
            List<Brand> stepsNew = daoSession.getBrandDao().queryByContentPk(contentId);
            synchronized (this) {
                if(steps == null) {
                    steps = stepsNew;
                }
            }
        }
        return steps;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void clearSteps() {
        // Clears only the cached list, not the stored rows. The next getSteps queries again.
        steps = null;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<CategoryEntity> getNutrients() {
        // Same check, load and lock pattern as getSteps, using the category DAO's nutrients query.
        if (nutrients == null) {
            checkDaoAttached();
            List<CategoryEntity> nutrientsNew = daoSession.getCategoryDao()._queryContent_Nutrients(contentId);
            synchronized (this) {
                if(nutrients == null) {
                    nutrients = nutrientsNew;
                }
            }
        }
        return nutrients;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void clearNutrients() {
        nutrients = null;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ContentKeyword> getContentKeywords() {
        if (contentKeywords == null) {
            checkDaoAttached();
            ContentKeywordDao targetDao = daoSession.getContentKeywordDao();
            List<ContentKeyword> contentKeywordsNew = targetDao.queryByContentPk(contentId);
            synchronized (this) {
                if(contentKeywords == null) {
                    contentKeywords = contentKeywordsNew;
                }
            }
        }
        return contentKeywords;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void clearContentKeywords() {
        contentKeywords = null;
    }

    public Long getRank() {
        return rank;
    }

    public void setRank(Long rank) {
        this.rank = rank;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ContentVib> getLinks() {
        if (links == null) {
            checkDaoAttached();
            List<ContentVib> linksNew = daoSession.getContentVibDao().queryByContentPk(contentId);
            synchronized (this) {
                if(links == null) {
                    links = linksNew;
                }
            }
        }
        return links;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void clearLinks() {
        links = null;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ENumber> getFeatures() {
        if (features == null) {
            checkDaoAttached();
            List<ENumber> featuresNew = daoSession.getENumberDao().queryByContentPk(contentId);
            synchronized (this) {
                if(features == null) {
                    features = featuresNew;
                }
            }
        }
        return features;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void clearFeatures() {
        features = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<FeatureKey> getVariants() {
        if (variants == null) {
            checkDaoAttached();
            List<FeatureKey> variantsNew = daoSession.getFeatureKeyDao()._queryContent_Variants(contentId);
            synchronized (this) {
                if(variants == null) {
                    variants = variantsNew;
                }
            }
        }
        return variants;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void clearVariants() {
        variants = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ObjectRecognitionSettingsAdvice> getUnits() {
        // Loads through loadByContentPk rather than a query method, but caches the result the same
        // way as the other lists.
        if (units == null) {
            checkDaoAttached();
            List<ObjectRecognitionSettingsAdvice> unitsNew = daoSession.getObjectRecognitionSettingsAdviceDao().loadByContentPk(contentId);
            synchronized (this) {
                if(units == null) {
                    units = unitsNew;
                }
            }
        }
        return units;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void clearUnits() {
        units = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<RelatedKeyword> getImages() {
        if (images == null) {
            checkDaoAttached();
            List<RelatedKeyword> imagesNew = daoSession.getRelatedKeywordDao().findByContentPK(contentId);
            synchronized (this) {
                if(images == null) {
                    images = imagesNew;
                }
            }
        }
        return images;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void clearImages() {
        images = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<SearchKey> getReviews() {
        if (reviews == null) {
            checkDaoAttached();
            List<SearchKey> reviewsNew = daoSession.getSearchKeyDao()._queryContent_Reviews(contentId);
            synchronized (this) {
                if(reviews == null) {
                    reviews = reviewsNew;
                }
            }
        }
        return reviews;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void clearReviews() {
        reviews = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ProductType> getRatings() {
        if (ratings == null) {
            checkDaoAttached();
            List<ProductType> ratingsNew = daoSession.getProductTypeDao().queryByContentPK(contentId);
            synchronized (this) {
                if(ratings == null) {
                    ratings = ratingsNew;
                }
            }
        }
        return ratings;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void clearRatings() {
        ratings = null;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public RecipeEntity getCategory() {
        String __key = this.categoryId;
        // Identity comparison: any new String for the same id reloads. A null categoryId reloads
        // on every access.
        if (category__resolvedKey == null   || category__resolvedKey != __key) {
            checkDaoAttached();
            RecipeEntity categoryNew = daoSession.getRecipeDao().load(__key);
            synchronized (this) {
                // Written under the lock so that the cached entity and its key change together.
                category = categoryNew;
                category__resolvedKey = __key;
            }
        }
        return category;
    }

    /**
     * The event is ignored; the category is looked up from the current categoryId each time.
     */
    private RecipeEntity loadCategory(Event2 e) {


        return getCategory();
    }

    public Observable<RecipeEntity> getCategoryObservable() {
        // Starts with an event for this entity, so subscribers get the current category at once
        // and then again after each change.
        return getChanges().asObservable().startWith(Event2.of(this, this)).map(e -> loadCategory(e));
    }

    private transient String category__resolvedKey;

    public void setCategory(RecipeEntity category) {
        synchronized (this) {
            // The key is set to the new entity's recipe id, so the next getCategory returns the
            // cached object without a query; null clears both.
            this.category = category;
            categoryId = category == null ? null : category.getRecipeId();
            category__resolvedKey = categoryId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Account getAccount() {
        String __key = this.accountId;
        // Same resolve-by-reference rule as getCategory, applied to the account.
        if (account__resolvedKey == null || account__resolvedKey != __key) {
            checkDaoAttached();
            Account accountNew = daoSession.getAccountDao().load(__key);
            synchronized (this) {
                account = accountNew;
                account__resolvedKey = __key;
            }
        }
        return account;
    }

    public void setAccount(Account account) {
        synchronized (this) {
            // The account id is taken from the given account, or null, and stored as the resolved
            // key so no reload follows.
            this.account = account;
            accountId = account == null ? null : account.getAccountId();
            account__resolvedKey = accountId;
        }
    }

    @Override
    public void saveWithRelations() {
        // Related lists are saved before the content row itself. Each get call here may query the
        // database, and this needs an attached session, because daoSession is used directly.
        resolveRelations();
        insert();
        // Fires the change event after the insert, which drives the title and category
        // observables.
        notifyChanged();
    }

    @Override
    protected void resolveRelations() {
        // Units and ratings are not saved, so those relations must be persisted some other way.
        storeAll(daoSession.getBrandDao(), getSteps());
        storeAll(daoSession.getCategoryDao(), getNutrients());
        storeAll(daoSession.getENumberDao(), getFeatures());
        storeAll(daoSession.getFeatureKeyDao(), getVariants());
        storeAll(daoSession.getContentKeywordDao(), getContentKeywords());
        storeAll(daoSession.getRelatedKeywordDao(), getImages());
        storeAll(daoSession.getSearchKeyDao(), getReviews());
        storeAll(daoSession.getContentVibDao(), getLinks());
    }


    /**
     * attach derives contentDao from daoSession, so a non-null contentDao also means daoSession is
     * set, which the relation getters rely on.
     */
    private void checkDaoAttached() {
        if (contentDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    private Observable<String> createTitleStream() {
        // Starts with the current title and maps each change event to the entity's title at that
        // moment.
        return changes.asObservable().startWith(Event2.of(this, this)).map(event -> ((Content) event.getValue()).getTitle());
    }

    private transient String account__resolvedKey;
    /**
     * Relation caches: null means not loaded yet; each is filled by its getter and reset by its
     * clear method.
     */
    private List<Brand> steps;
    private List<CategoryEntity> nutrients;
    private List<ContentKeyword> contentKeywords;
    private List<ENumber> features;
    private List<FeatureKey> variants;
    private List<ObjectRecognitionSettingsAdvice> units;
    private List<RelatedKeyword> images;
    private List<SearchKey> reviews;
    private List<ProductType> ratings;
    private List<ContentVib> links;
}
