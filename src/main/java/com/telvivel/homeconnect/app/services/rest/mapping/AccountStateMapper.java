/*
 * Maps an account-state JSON map onto the account's NestAccount profile, creating the profile when
 * the account has none. HouseholdMapper and FeatureMapper map households and features into
 * instance lists. Those lists are compared with the stored relations to detect changes, saved in
 * batches, and the profile's cached relations are then reset. A newly created profile notifies the
 * account, a changed one notifies itself, and an unchanged one only flushes.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.NestAccount;
import com.telvivel.homeconnect.app.model.dao.NestFeature;
import com.telvivel.homeconnect.app.model.dao.NestHousehold;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DaoException;

public class AccountStateMapper extends BaseMapper<NestAccount, Account> {

    /**
     * Set by findOrCreateState when it builds a new profile, and cleared in map once the owner has
     * been notified.
     */
    private boolean created = false;
    private List<NestHousehold> households = ListUtils.listOf();
    private List<NestFeature> features = ListUtils.listOf();


    public AccountStateMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }


    /**
     * A new profile uses the owner's OAuth key as its ID and is linked to the owner in both
     * directions.
     */
    private NestAccount findOrCreateState(Account owner) {
        NestAccount state = owner.getProfile();
        if(state == null) {
            state = new NestAccount();
            state.setAccount(owner);
            state.setNestId(owner.getOauthKey());
            owner.setProfile(state);
            this.created = true;
        }
        return state;
    }


    private void saveState(NestAccount state) {
        // save state
        daoSession.getNestAccountDao().insertOrReplace(state);
        // batch save households
        if(!households.isEmpty()) {
            daoSession.getNestHouseholdDao().insertOrReplaceInTx(households);
        }
        // batch save features
        if(!features.isEmpty()) {
            daoSession.getNestFeatureDao().insertOrReplaceInTx(features);
        }
    }


    @Override
    public NestAccount map(Object jsonData, Account param) {
        // start mapping
        Map<String, Object> data = (Map<String, Object>) jsonData;

        // create state
        NestAccount state = findOrCreateState(param);

        // map state
        state.setDisplayName((String) state.assignTracked(state.getDisplayName(), data.get("state")));

        // map households
        List<Map<String, Object>> householdsData = (List<Map<String, Object>>) data.get("households");
        // An empty households list leaves the field as it was, and that earlier list is what the
        // comparison and the save below then use.
        if(!householdsData.isEmpty()) {
            households = new HouseholdMapper(databaseManager).map(householdsData, state);
        }

        // map features
        List<Map<String, Object>> featuresData = (List<Map<String, Object>>) data.get("features");
        if(!featuresData.isEmpty()) {
            features = new FeatureMapper(databaseManager).map(
                    data.get("features"), state);
        }

        // If reading stored relations throws DaoException, changed keeps its last value: false if
        // the households read failed, the households result if the features read failed.
        boolean changed = false;
        try {
            changed = hasChanged(state.getHouseholds(), households);
            // Putting "changed" last in the OR makes the feature comparison run even when
            // households already changed.
            changed = hasChanged(state.getFeatures(), features) || changed;
        } catch (DaoException ignore) { }

        // save
        saveState(state);
        // Resetting after the save drops the cached relation lists, so the next get queries the
        // saved rows.
        state.resetHouseholds();
        state.resetFeatures();

        // flush or signal changes
        if(created) {
            param.notifyChanged();
            created = false;
        } else if(changed) {
            state.notifyChanged();
        } else {
            state.flushChanges();
        }

        return state;
    }
}
