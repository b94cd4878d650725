/*
 * Maps an account's authorized client list into SDKClient entities with their scopes. map resolves
 * the account and drops one fixed excluded client ID. It finds each remaining client among the
 * account's stored clients or creates a new one, maps its fields and scopes, and saves the scopes
 * straight away. Clients are rewritten only when some scope list changed or the client count
 * differs. In that case every stored client row is deleted, the new set is inserted, and the
 * account's client list is cleared and refreshed.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.DaoEntity;
import com.telvivel.homeconnect.app.model.dao.SDKClient;
import com.telvivel.homeconnect.app.model.dao.SDKClientScope;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

public class AuthorizedClientMapper extends BaseMapper<Account, Void> {

    private final static TagLogger LOG = LoggerKt.getLoggerForClass(AuthorizedClientMapper.class);

    /**
     * JSON field name used for the client lookup, for the exclusion check and for the new entity's
     * IDs.
     */
    private String clientIdKey = "clientId";


    public AuthorizedClientMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }


    /**
     * true notifies a change; false only flushes the tracked changes.
     */
    private void setEnabled(DaoEntity entity, boolean flag) {
        if(flag) {
            entity.notifyChanged();
        } else {
            entity.flushChanges();
        }
    }


    /**
     * Searches the account's current clients by client ID; returns null for a null or empty list,
     * or when nothing matches.
     */
    private SDKClient findClient(Account owner, String clientId) {
        List<SDKClient> clients = owner.getSdkClients();
        return clients == null || clients.isEmpty() ? null :
                ListUtils.findFirst(clients, client -> clientId.equals(client.getClientId()));
    }


    /**
     * Drops the snippet whose client ID equals the fixed constant; a snippet with no client ID
     * compares unequal and is kept.
     */
    private Boolean isNotExcluded(Map<String, Object> snippet) {
        return !"9B75AC9EC512F36C84256AC47D813E2C1DD0D6520DF774B020E1E6E2EB29B1F3".equals(snippet.get(clientIdKey));
    }


    @Override public Account map(Object json, Void param) {
        AbstractDao<SDKClient, String> clientDao = daoSession.getSDKClientDao();
        //noinspection unchecked
        Map<String, Object> jsonData = (Map<String, Object>) json;
        Account owner = resolveAccount(jsonData);

        List<Map<String,Object>> clientData = MappingUtils.getDataList(LOG, jsonData);
        List<SDKClient> sdkClients = ListUtils.listOf();
        List<SDKClient> oldClients = owner.getSdkClients();
        // The stored count is taken before mapping, so an added or removed client shows up as a
        // count difference even when all remaining scopes match.
        long oldClientCount = oldClients != null ? oldClients.size() : 0;
        long newClientCount;

        boolean clientsChanged = false;
        for(Map<String, Object> clientSnippet : ListUtils.filterToList(clientData, this::isNotExcluded)) {
            SDKClient client = findClient(owner, (String) clientSnippet.get(clientIdKey));
            List<SDKClientScope> oldScopes;
            if(client == null) {
                client = new SDKClient();
                // The accountId of a new client is the client ID followed by the account's region
                // code.
                client.setAccountId(clientSnippet.get(clientIdKey) + owner.getRegionCode());
                client.setClientId((String) clientSnippet.get(clientIdKey));
                client.setAccount(owner);
                oldScopes = ListUtils.listOf();
            } else {
                oldScopes = client.getScopes();
            }
            client.setName(client.assignTracked(client.getName(), (String) clientSnippet.get("clientName")));
            // The cast requires the JSON parser to deliver "creationDate" as a Long.
            client.setTimestamp(client.assignTracked(client.getTimestamp(), (Long) clientSnippet.get("creationDate")));
            // The value of "iconUrl" is stored in the token field.
            client.setToken(client.assignTracked(client.getToken(), (String) clientSnippet.get("iconUrl")));
            List<SDKClientScope> newScopes = new SdkClientScopeMapper(databaseManager).map(clientSnippet.get("scope"), client);
            // Once one client has changed, the short-circuit skips later comparisons, but scopes
            // are still mapped and saved for every client.
            clientsChanged = clientsChanged || hasChanged(oldScopes, newScopes);
            daoSession.getSDKClientScopeDao().insertOrReplaceInTx(newScopes);
            client.resetScopes();
            sdkClients.add(client);
        }
        newClientCount = sdkClients.size();

        // Only scope changes or a different count trigger the rewrite below; changes to name,
        // timestamp or token alone do not.
        clientsChanged = clientsChanged || oldClientCount != newClientCount;

        if(clientsChanged) {
            // remove old clients
            clientDao.deleteAll();
            // save new ones
            clientDao.insertOrReplaceInTx(sdkClients);
            owner.clearSdkClients();
            owner.refreshSdkClients();
        }

        return owner;
    }
}
