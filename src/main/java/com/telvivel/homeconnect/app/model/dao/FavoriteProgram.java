/*
 * Represents a favorite program saved for an account. It holds display fields (name, description,
 * icon, sort key, group, hint), usage data (pinned, last used time, auto start, cooking profile)
 * and two lazily loaded relations: the Account by accountId and a FavoriteProgramGroup by
 * programId. Each relation is cached with a key field recording which id it was loaded for. It is
 * loaded again through the attached DaoSession when that key is null or differs by reference from
 * the id. saveWithRelations stores the loaded program group first, then updates this row, then
 * calls notifyChanged.
 */
package com.telvivel.homeconnect.app.model.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.greendao.DaoException;

public class FavoriteProgram extends DaoEntity<FavoriteProgram> {

    private transient DaoSession daoSession;
    private transient FavoriteProgramDao dao;

    private String favoriteName;

    private Boolean pinned;

    private String accountId;

    private String programId;

    private String description;

    private String iconName;

    private String sortKey;

    private Long lastUsedTime;

    private Boolean autoStart;

    private String groupName;

    private String hint;

    private String cookingProfile;

    /**
     * Id the cached account was loaded or set for; getAccount compares it with accountId.
     */
    private transient String accountKey;

    private Account account;

    /**
     * Same role as accountKey, for program and programId.
     */
    private transient String programKey;

    private FavoriteProgramGroup program;

    public FavoriteProgram() {
    }

    public FavoriteProgram(String favoriteName) {
        this.favoriteName = favoriteName;
    }

    public FavoriteProgram(String accountId,
                           String programId,
                           String favoriteName,
                           String description,
                           String iconName,
                           String sortKey,
                           String groupName,
                           Boolean pinned,
                           Long lastUsedTime,
                           Boolean autoStart,
                           String cookingProfile,
                           String hint) {
        this.accountId = accountId;
        this.programId = programId;
        this.favoriteName = favoriteName;
        this.description = description;
        this.iconName = iconName;
        this.sortKey = sortKey;
        this.groupName = groupName;
        this.pinned = pinned;
        this.lastUsedTime = lastUsedTime;
        this.autoStart = autoStart;
        this.cookingProfile = cookingProfile;
        this.hint = hint;
    }

    public String getFavoriteName() {
        return favoriteName;
    }

    public Boolean getPinned() {
        return pinned;
    }

    public Account getAccount() {
        final String accountId = this.accountId;

        // reload the account only when the foreign key changed since the last lookup
        String accountKey = this.accountKey;
        // Reloads when no key is stored or when accountKey is not the same String object as
        // accountId; the load needs an attached session.
        if ((accountKey == null) || (accountKey != accountId)) {
            assertAttached();
            Account target = daoSession.getAccountDao().load(accountId);
            synchronized (this) {
                account = target;
                this.accountKey = accountId;
            }
        }

        return account;
    }

    public String getAccountId() {
        return accountId;
    }

    @Nullable
    public String getHint() {
        return hint;
    }

    public String getSortKey() {
        return sortKey;
    }

    @Nullable
    public Long getLastUsedTime() {
        return lastUsedTime;
    }

    @Nullable
    public FavoriteProgramGroup getProgram() {
        // Same lazy pattern as getAccount, keyed on programId and programKey and loading from the
        // FavoriteProgramGroup DAO. The result may be null, which resolveRelations checks.
        final String programId = this.programId;

        // reload the program only when the foreign key changed since the last lookup
        String accountKey = this.programKey;
        if ((accountKey == null) || (accountKey != programId)) {
            assertAttached();
            FavoriteProgramGroup target = daoSession.getFavoriteProgramGroupDao().load(programId);
            synchronized (this) {
                program = target;
                this.programKey = programId;
            }
        }

        return program;
    }

    public String getProgramId() {
        return programId;
    }

    @Nullable
    public String getCookingProfile() {
        return cookingProfile;
    }

    @Nullable
    public Boolean getAutoStart() {
        return autoStart;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getIconName() {
        return iconName;
    }

    @NonNull
    public static String buildKey(@NonNull String favoriteName, @NonNull Account account) {
        return favoriteName + account.getAccountId();
    }

    private void assertAttached() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    @Override
    public void saveWithRelations() {
        // resolveRelations runs before update, so the program group row is stored first. On a
        // detached entity getProgram may throw DaoException before this row is touched.
        resolveRelations();
        update();
        notifyChanged();
    }

    @Override
    protected void resolveRelations() {
        // getProgram may trigger a DAO load; storeSingle is skipped when no group is found.
        final FavoriteProgramGroup program = getProgram();
        if(program != null) {
            storeSingle(daoSession.getFavoriteProgramGroupDao(), program);
        }
    }

    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        this.dao = daoSession != null ? daoSession.getFavoriteProgramDao() : null;
    }
    public void update() {
        assertAttached();
        dao.update(this);
    }
    public void refresh() {
        assertAttached();
        dao.refresh(this);
    }
    public void delete() {
        assertAttached();
        dao.delete(this);
    }
    /**
     * Sets account, id and key in one locked step, so the next getAccount returns this object
     * without a query. Passing null clears all three, after which getAccount queries again because
     * the key is null.
     */
    public void setAccount(Account account) {
        synchronized (this) {
            this.account = account;
            this.accountId = account == null ? null : account.getAccountId();
            this.accountKey = this.accountId;
        }
    }
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    public void setHint(String hint) {
        this.hint = hint;
    }
    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
    public void setLastUsedTime(Long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }
    public void setProgram(FavoriteProgramGroup program) {
        synchronized (this) {
            this.program = program;
            // The id comes from the group's getGroupKey(), so programId holds that key value.
            this.programId = program == null ? null : program.getGroupKey();
            this.programKey = this.programId;
        }
    }
    /**
     * programKey stays stale, so getProgram reloads on its next call.
     */
    public void setProgramId(String programId) {
        this.programId = programId;
    }
    public void setCookingProfile(String cookingProfile) {
        this.cookingProfile = cookingProfile;
    }
    public void setAutoStart(Boolean autoStart) {
        this.autoStart = autoStart;
    }
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
    public void setFavoriteName(String favoriteName) {
        this.favoriteName = favoriteName;
    }
    public void setPinned(Boolean pinned) {
        this.pinned = pinned;
    }
}
