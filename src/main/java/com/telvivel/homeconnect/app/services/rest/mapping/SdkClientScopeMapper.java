/*
 * Maps a list of scope strings to the scope rows of one SDK client, in input order. Each string is
 * looked up by client id and description. A missing one is built with the string as its
 * description and the string followed by the client id as its scope, e.g. "read" and "c1" give
 * "readc1". Rows are not stored here.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.SDKClient;
import com.telvivel.homeconnect.app.model.dao.SDKClientScope;
import com.telvivel.homeconnect.app.model.dao.SDKClientScopeDao;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

public class SdkClientScopeMapper extends BaseMapper<List<SDKClientScope>, SDKClient> {


    public SdkClientScopeMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }


    private SDKClientScope findOrCreateScope(SDKClient sdkClient, String s) {

        SDKClientScope scope = daoSession.getSDKClientScopeDao().queryBuilder()
                .where(SDKClientScopeDao.Properties.clientId.eq(sdkClient.getClientId()),
                        SDKClientScopeDao.Properties.description.eq(s)).unique();
        if (scope == null) {
            scope = new SDKClientScope();
            scope.setScope(s + sdkClient.getClientId());
            scope.setClient(sdkClient);
            scope.setDescription(s);
        }
        return scope;
    }

    @Override
    public List<SDKClientScope> parse(Object object, SDKClient sdkClient) {

        List<String> scopes = (List<String>) object;

        List<SDKClientScope> sdkClientScopes = ListUtils.listOf();

        for (String s : scopes) {
            SDKClientScope scope = findOrCreateScope(sdkClient, s);
            sdkClientScopes.add(scope);
        }
        // Reset once, after every scope is mapped, rather than once per scope.
        sdkClient.resetScopes();

        return sdkClientScopes;
    }

}
