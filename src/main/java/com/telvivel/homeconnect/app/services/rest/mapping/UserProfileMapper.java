/*
 * Fills a User profile for an account from a response map. The profile is loaded by the account's
 * OAuth key, or created with that key as its id. Each field then passes through assignTracked with
 * its stored value and the response value. Two flags default to FALSE when their key is absent,
 * and the user is linked to the account before it is returned.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.User;

import java.util.Map;

/**
 * Maps the user profile of an {@link Account}.
 */
public class UserProfileMapper extends BaseMapper<User, Account> {

  public UserProfileMapper(DatabaseManager databaseManager) {
    super(databaseManager);
  }

  private User findProfile(final String accountId) {
    // load returns null when no row has this key, and parse then creates a new profile.
    return databaseManager.getDaoSession().getUserDao().load(accountId);
  }

  @SuppressWarnings("unchecked")
  @Override
  public User parse(final Object inJsonObject, final Account account) {

    // Getting user profile
    final Map<String, Object> userMap = (Map<String, Object>) inJsonObject;

    // The account's OAuth key is the profile's primary key.
    final String accountId = User.nonNull(account.getOauthKey());

    User user = findProfile(accountId);
    if (user == null) {
      user = new User();
      user.setUserId(accountId);
    }

    // Unlike the two flags below, each of these fields takes whatever get returns, so a missing
    // key passes null to assignTracked.
    user.setEmail((String) user.assignTracked(user.getEmail(), userMap.get("email")));
    user.setFirstName((String) user.assignTracked(user.getFirstName(), userMap.get("firstname")));
    user.setLastName((String) user.assignTracked(user.getLastName(), userMap.get("lastname")));
    user.setCountry((String) user.assignTracked(user.getCountry(), userMap.get("country")));
    user.setLocale((String) user.assignTracked(user.getLocale(), userMap.get("language")));
    user.setCiamId((String) user.assignTracked(user.getCiamId(), userMap.get("ciamId")));
    // The Boolean casts throw ClassCastException when the response holds a non-boolean value.
    user.setTrackingEnabled((Boolean) user.assignTracked(user.getTrackingEnabled(), userMap.get("trackingEnabled")));
    user.setCellPhone((String) user.assignTracked(user.getCellPhone(), userMap.get("cellphone")));
    user.setMarketingOptIn((Boolean) user.assignTracked(user.getMarketingOptIn(), userMap.get("marketingPermission")));

    // An absent key is stored as FALSE, not left at its old value.
    user.setEmailEnabled(user.assignTracked(user.getEmailEnabled(), userMap.containsKey("dataCollection") ? (Boolean) userMap.get("dataCollection") : Boolean.FALSE));
    // For example, a map without marketingNewsletter stores FALSE in privacyAccepted even if it
    // was TRUE, while a key present with a null value passes null.
    user.setPrivacyAccepted(user.assignTracked(user.getPrivacyAccepted(), userMap.containsKey("marketingNewsletter") ? (Boolean) userMap.get("marketingNewsletter") : Boolean.FALSE));
    // The account link is set outside assignTracked and is applied on every parse.
    user.setAccount(account);
    // Not flushed here; the caller decides when to write the profile.
    return user;
  }
}
