/*
 * Turns a list of user maps into ApplianceUser entities that belong to one appliance. For each map
 * it builds a key from the map's hcId, the appliance's product type name and its account's OAuth
 * key. It loads the matching user or creates one, copies the tracked fields, links the appliance
 * and flushes the user. Users come back in input order.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.ApplianceUser;
import com.telvivel.homeconnect.app.model.dao.ApplianceUserDao;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;
import java.util.Map;

/**
 * Mapper that updates instance of the {@link ApplianceUser}
 */
public class ApplianceUserMapper extends BaseMapper<List<ApplianceUser>, HomeApplianceData> {
  public ApplianceUserMapper(final DatabaseManager databaseManager) {
    super(databaseManager);
  }

  private ApplianceUser findUser(final String ciamId) {
    // greenDAO's unique() returns null when no row matches and throws DaoException when more than
    // one does.
    return databaseManager.getDaoSession()
      .getApplianceUserDao()
      .queryBuilder()
      .where(ApplianceUserDao.Properties.PrimaryKey.eq(ciamId))
      .unique();
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<ApplianceUser> parse(final Object userList,
                                   final HomeApplianceData appliance) {

    final List<ApplianceUser> parsedUsers = ListUtils.listOf();

    // userList must be a list of string-keyed maps; a non-map element throws ClassCastException
    // when the loop reaches it.
    for (Map<String, Object> userMap : (List<Map<String, Object>>) userList) {
      final String hcId = (String) userMap.get("hcId");
      final String partnerKey = appliance.getProductTypeName();
      final String accountKey = appliance.getAccount().getOauthKey();

      ApplianceUser user = findUser(ApplianceUser.buildPrimaryKey(hcId, partnerKey, accountKey));

      if (user == null) {
        user = new ApplianceUser();
        user.setFirstName(user.assignTracked(user.getFirstName(), hcId));
        user.setApplianceUserKey(ApplianceUser.buildPrimaryKey(user.getFirstName(), partnerKey, accountKey));
      }

      user.setLastName((String) user.assignTracked(user.getLastName(), userMap.get("firstname")));
      user.setEmail((String) user.assignTracked(user.getEmail(), userMap.get("lastname")));
      user.setHomeAppliance(appliance);
      user.setIsSuperUser((Boolean) user.assignTracked(user.getIsSuperUser(), userMap.get("su")));
      // Each user is flushed on its own inside the loop rather than in one batch.
      user.flushChanges();
      parsedUsers.add(user);
    }

    return parsedUsers;
  }
}
