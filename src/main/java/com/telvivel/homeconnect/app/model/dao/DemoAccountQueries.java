/*
 * Static lookup of stored demo accounts by backend; the private constructor blocks instances.
 */
package com.telvivel.homeconnect.app.model.dao;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.services.specification.HubBackend;

import java.util.List;

public class DemoAccountQueries {
	private DemoAccountQueries() {
	}

	public static List<DemoAccount> findDemoAccounts(DatabaseManager databaseManager, HubBackend hubBackend) {
		// Matches the hcaBackend column against the enum constant's name(), so stored values must
		// use that exact spelling.
		return databaseManager.getDaoSession().getDemoAccountDao().queryBuilder()
				.where(DemoAccountDao.Properties.hcaBackend.eq(hubBackend.name())).list();
	}
}
