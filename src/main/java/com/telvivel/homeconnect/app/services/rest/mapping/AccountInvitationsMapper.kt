/*
 * Maps an account's invitations response. The account is resolved from the input map, and each
 * home appliance entry with a non-empty id is found or created for it. Each valid invitation under
 * an appliance is then found or created and filled through assignTracked. Invalid appliance or
 * invitation entries are dropped with a log line by checkAndLog, while a missing homeAppliances
 * list is checked as fatal. map collects every appliance and invitation first, then saves all
 * invitations in one transaction, and last clears and flushes the appliances before flushing the
 * invitations.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import com.telvivel.homeconnect.app.model.dao.HomeApplianceInvitation
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.MappingUtils.getDataMap
import com.telvivel.homeconnect.app.utils.MappingUtils.checkAndLog
import org.greenrobot.greendao.DaoException

class AccountInvitationsMapper(dao: DatabaseManager?) : BaseMapper<Account, Void>(dao) {

    /**
     * input must be a string-keyed map; any other object fails the cast before the account is
     * resolved.
     */
    override fun map(input: Any?, parent: Void?): Account {
        val accountMap = input as Map<String, Any?>
        val account = resolveAccount(accountMap)

        // Appliances and invitations are collected first so they can be saved and flushed together
        // after all entries are mapped.
        val (allHomeApplianceDatas, allInvitations) = mapHomeAppliances(retrieveHomeAppliances(accountMap), account)

        // Invitations are saved before the entities are flushed, so flushChanges in deleteEntities
        // runs on stored rows.
        saveInvitations(allInvitations)
        deleteEntities(allHomeApplianceDatas, allInvitations)

        return account
    }

    /**
     * Returns two flat lists: the appliances in filtered input order, and all their invitations
     * concatenated in that same order. For example, appliance A with invitations i1 and i2 plus
     * appliance B with none give ([A, B], [i1, i2]).
     */
    private fun mapHomeAppliances(homeAppliances: List<Map<String, Any?>>, parent: Account): Pair<List<HomeApplianceData>, List<HomeApplianceInvitation>> {
        // Entries without a non-empty homeApplianceId are skipped with a log entry instead of
        // failing the whole account.
        val homeAppliancesFiltered = homeAppliances.filter { checkAndLog(getLoggerFor(), { !(it[AccountMapperKeys.HOME_APPLIANCE_ID] as? CharSequence).isNullOrEmpty() }, false, "Skipping entry in mapping. The data supplied to the mapping does not contain a valid \"homeApplianceId\". Data: {}", it) }
        val invitationsAndHomeAppliances = homeAppliancesFiltered.map { homeApplianceMap ->
            val externalId = homeApplianceMap[AccountMapperKeys.HOME_APPLIANCE_ID] as String
            val homeApplianceData = findOrCreateHomeAppliance(externalId, parent)

            // If invitations is absent or not a list, the safe cast gives null and the appliance
            // contributes an empty list.
            val invitationMaps = homeApplianceMap[AccountMapperKeys.INVITATIONS] as? List<Map<String, Any?>>
            val invitations = if (invitationMaps != null) {
                val filteredInvitations = invitationMaps
                        .filter {
                            // The checks are chained with && so an invitation is dropped at the
                            // first invalid field, and later checks are not run or logged.
                            checkAndLog(getLoggerFor(), { !(it[AccountMapperKeys.INVITATION_ID] as? CharSequence).isNullOrEmpty() }, false, "Skipping entry in mapping. The data supplied to the mapping does not contain a valid \"invitationId\". Data: {}", it) &&
                                    checkAndLog(getLoggerFor(), { !(it[AccountMapperKeys.RECIPIENT_ID] as? CharSequence).isNullOrEmpty() }, false, "Skipping entry in mapping. The data supplied to the mapping does not contain a valid \"recipientId\". Data: {}", it) &&
                                    checkAndLog(getLoggerFor(), { (it[AccountMapperKeys.TIMESTAMP] as? Number) != null }, false, "Skipping entry in mapping. The data supplied to the mapping does not contain a valid \"timestamp\". Data: {}", it)
                        }

                filteredInvitations.map { invitationMap ->
                    val senderId = invitationMap[AccountMapperKeys.INVITATION_ID] as String
                    val recipientId = invitationMap[AccountMapperKeys.RECIPIENT_ID] as String
                    // Any Number passes the filter and is truncated by toLong, so a double
                    // 1700000000000.9 is stored as 1700000000000.
                    val timeStamp = invitationMap[AccountMapperKeys.TIMESTAMP] as Number
                    val transferRights = invitationMap[AccountMapperKeys.TRANSFER_SUPERUSER_RIGHTS] as? Boolean

                    val invitation = findOrCreateInvitation(senderId, homeApplianceData)

                    invitation.inviterId = invitation.assignTracked(invitation.inviterId, senderId)
                    invitation.recipientId = invitation.assignTracked(invitation.recipientId, recipientId)
                    invitation.creationDate = invitation.assignTracked(invitation.creationDate, timeStamp.toLong())
                    // A missing or non-boolean transfer flag is treated as false.
                    invitation.confirmed = invitation.assignTracked(invitation.confirmed, transferRights ?: false)

                    invitation
                }
            } else {
                ListUtils.listOf<HomeApplianceInvitation>()
            }

            // Merges into the appliance's existing list instead of replacing it, so stored
            // invitations not in this response stay attached.
            setInvitations(homeApplianceData, invitations)
            Pair(homeApplianceData, invitations)
        }

        val allHomeApplianceDatas = invitationsAndHomeAppliances.map { it.first }
        val allInvitations = invitationsAndHomeAppliances.flatMap { it.second }

        return Pair(allHomeApplianceDatas, allInvitations)
    }

    /**
     * load returns null on a miss. A new invitation then gets only its key and appliance, and the
     * caller fills every other field.
     */
    private fun findOrCreateInvitation(invitationId: String, parent: HomeApplianceData): HomeApplianceInvitation {
        val identifier = HomeApplianceInvitation.buildPrimaryKey(invitationId, parent.applianceId)
        // The primary key joins the invitation id with the appliance id, so the same invitation id
        // under two appliances gives two rows.
        return daoSession.homeApplianceInvitationDao.load(identifier) ?: HomeApplianceInvitation().also {
            it.invitationKey = identifier
            it.appliance = parent
        }
    }

    /**
     * The existing list comes first in the concatenation, so new invitations follow the stored
     * ones when ListUtils.distinct runs.
     */
    private fun setInvitations(homeApplianceData: HomeApplianceData, newConsumableList: List<HomeApplianceInvitation>) {
        // Reading the related list can throw DaoException, for example on an entity not attached
        // to a session; it then counts as having no invitations.
        val existingInvitations = try {
            homeApplianceData.invitations
        } catch (e: DaoException) {
            ListUtils.listOf<HomeApplianceInvitation>()
        }
        val allInvitations = ListUtils.distinct(existingInvitations + newConsumableList)
        homeApplianceData.invitations = allInvitations
    }

    private fun retrieveHomeAppliances(inputMap: Map<String, Any?>): List<Map<String, Any?>> {
        val inputDataMap = getDataMap(getLoggerFor(), inputMap)
        // homeAppliances is required; its absence is logged as a fatal validation, unlike the
        // per-entry checks that only skip.
        checkAndLog(getLoggerFor(), { inputDataMap[AccountMapperKeys.HOME_APPLIANCES] != null }, true, "The data supplied to the mapping does not contain \"homeAppliances\" data. Data: {}", inputDataMap)
        return inputDataMap[AccountMapperKeys.HOME_APPLIANCES] as List<Map<String, Any?>>
    }

    private fun saveInvitations(allInvitations: List<HomeApplianceInvitation>) {
        // All invitations of all appliances go into one transaction, and an empty list is passed
        // to the DAO as well.
        daoSession.homeApplianceInvitationDao.insertOrReplaceInTx(allInvitations)
    }

    private fun deleteEntities(allHomeApplianceDatas: List<HomeApplianceData>, allInvitations: List<HomeApplianceInvitation>) {
        // Invitations are cleared on each appliance before flushing, so the appliance no longer
        // holds its invitation list after mapping.
        allHomeApplianceDatas.forEach { it.apply { clearInvitations() }.flushChanges() }
        // Invitations are flushed only after every appliance has had its invitation relation
        // cleared and flushed.
        allInvitations.forEach { it.flushChanges() }
    }
}
