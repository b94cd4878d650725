package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.PushNotificationCategoryEntity
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.MappingUtils
import rx.functions.Func0

/**
 * This class is responsible for mapping REST DTO objects to their DAO
 * representation.
 *
 *
 * The following paragraphs show relation between a push notification category entity
 * and an account entity.
 * [PushNotificationCategoryMapper].(DTO input) [Account] => DAO output
 */
class PushNotificationCategoryMapper(dao: DatabaseManager?) : BaseMapper<Account, Account>(dao) {
    /**
     * Retrieve an existing or create a new [PushNotificationCategoryEntity] database entity.
     *
     * @param name - The category name.
     * @param parent will be connected [PushNotificationCategoryEntity.account].
     * @return The database entity.
     */
    private fun retrievePushNotificationCategory(name: String, parent: Account): PushNotificationCategoryEntity {
        // The key combines category name and account key, so the same category name under two
        // accounts gives two separate rows.
        val primaryKey: String = PushNotificationCategoryEntity.buildKey(name, parent.getAccountId())
        // A missing row makes load return null, and a new entity is then created for this account.
        var entity: PushNotificationCategoryEntity? = daoSession.pushNotificationCategoryDao.load(primaryKey)
        if (entity == null) {
            entity = PushNotificationCategoryEntity()
            entity.setName(primaryKey)
            entity.setAccount(parent)
        }
        return entity
    }

    /**
     * This function is used to parse the category name - enable or disable.
     *
     * @param map mapped category.
     * @return name - enabled pair.
     */
    private fun parseCategory(map: Map<String, *>): Pair<String, Boolean> {
        // Both keys are checked before the casts below, which throw when a value is absent, null
        // or of the wrong type.
        MappingUtils.checkAndLog(getLoggerFor(), ContainsNameCondition<Any>(map),
                true, "The data supplied to the mapping does not contain \"name\". Data: {}", map)
        MappingUtils.checkAndLog(getLoggerFor(), ContainsEnabledCondition<Any>(map),
                true, "The data supplied to the mapping does not contain \"enabled\". Data: {}", map)
        val name = map["name"] as String
        val enabled = map["enabled"] as Boolean
        return Pair(name, enabled)
    }

    /**
     * This function is used to parse the category name, enable and disable from the data map.
     *
     * @param inputMap mapped category.
     * @return list of [PushNotificationCategoryEntity].
     */
    private fun parsePushNotificationCategories(inputMap: Map<String, Any?>): List<PushNotificationCategoryEntity> {
        // The account is resolved from the outer input map, not from the parent passed to map,
        // while categories come from the nested data map.
        val account: Account = resolveAccount(inputMap)
        val dataMap = MappingUtils.getDataMap(getLoggerFor(), inputMap)
        MappingUtils.checkAndLog(getLoggerFor(), ContainsCategoriesCondition<Any>(dataMap),
                true, "The data supplied to the mapping does not contain \"categories\". Data: {}", inputMap)
        // A "categories" key that is present but null is logged and yields an empty list instead
        // of a failure.
        val categories = dataMap["categories"] as List<Map<String, *>>?
        MappingUtils.check(getLoggerFor(), CategoriesNotNullCondition<Any>(categories),
                false, "The \"categories\" supplied to the mapping is null.")
        return if (categories != null) categories.map { value: Map<String, *> ->
            val (name, enabled) = parseCategory(value)
            val entity: PushNotificationCategoryEntity = retrievePushNotificationCategory(name, account)
            entity.setEnabled(enabled)
            entity.setIconName(name)
            entity
        } else emptyList()
    }

    /**
     * {@inheritDoc}
     */
    override fun map(input: Any?, parent: Account): Account {
        val newPushNotificationCategories = parsePushNotificationCategories(
                input as Map<String, Any?>)
        // The comparison must run before the rows are written and the parent's list is cleared;
        // afterwards it would see only the new rows.
        val changed = hasChanged(parent.getPushNotificationCategories(),
                newPushNotificationCategories)
        // All categories are written in one transaction, and existing keys are overwritten. Rows
        // for categories missing from the response are not deleted here.
        daoSession.pushNotificationCategoryDao.insertOrReplaceInTx(newPushNotificationCategories)
        // Clearing drops the parent's held category list, so the next read returns the rows just
        // written.
        parent.clearPushNotificationCategories()
        // Listeners are notified only when the category set differs; otherwise pending changes are
        // flushed without notice.
        if (changed) {
            parent.notifyChanged()
        } else {
            parent.flushChanges()
        }
        // Each category flushes its tracked changes only after it has been stored.
        for (newCategory in newPushNotificationCategories) {
            newCategory.flushChanges()
        }
        return parent
    }

    /**
     * Condition that checks if data has name.
     */
    internal class ContainsNameCondition<R>(
            /**
             * The data map.
             */
            private val data: Map<String, *>) : Func0<Boolean> {
        override fun call(): Boolean {
            return data.containsKey("name")
        }
    }

    /**
     * Condition that checks if data has enabled.
     */
    internal class ContainsEnabledCondition<R>(
            /**
             * The data map.
             */
            private val data: Map<String, *>) : Func0<Boolean> {
        override fun call(): Boolean {
            return data.containsKey("enabled")
        }
    }

    /**
     * Condition that checks if data has categories.
     */
    internal class ContainsCategoriesCondition<R>(
            /**
             * The data map.
             */
            private val data: Map<String, *>) : Func0<Boolean> {
        override fun call(): Boolean {
            return data.containsKey("categories")
        }
    }

    /**
     * Condition that checks if given categories are not null.
     */
    internal class CategoriesNotNullCondition<R>(
            /**
             * The categories.
             */
            private val categories: List<Map<String, *>>?) : Func0<Boolean> {
        override fun call(): Boolean {
            return categories != null
        }
    }
}
