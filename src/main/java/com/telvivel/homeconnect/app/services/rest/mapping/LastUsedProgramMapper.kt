/*
 * Maps a list of last-used-program records onto stored rows of an account and writes them back.
 * map parses the list, then storeEntries resolves each record to a loaded or new LastUsedProgram
 * and batch-writes them. persistEntries then flushes those same entries and the account. Both
 * steps share cachedEntries, so storeEntries must run first. The account passed in is returned
 * unchanged as the result.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.LastUsedProgram
import com.telvivel.homeconnect.app.services.logging.getLoggerForClass
import com.telvivel.homeconnect.app.services.rest.data.LastUsedProgramData
import com.telvivel.homeconnect.app.utils.MappingUtils

class LastUsedProgramMapper(dao: DatabaseManager?) : BaseMapper<Account, Account>(dao) {

    private val log = getLoggerForClass(LastUsedProgramMapper::class.java)

    /**
     * Holds the entries from the latest storeEntries call. It is replaced, not appended to, on
     * each map call, so persistEntries flushes only that call's entries.
     */
    private var cachedEntries = mutableListOf<LastUsedProgram>()

    companion object {
        const val HA_ID_KEY = "haId"
        const val PROGRAM_KEY = "program"
        const val TIMESTAMP_KEY = "timestamp"
    }

    override fun map(input: Any?, parent: Account): Account {
        storeEntries(parseDataList(input as Map<String, Any?>), parent)
        persistEntries(parent)
        return parent
    }

    /**
     * Each element returned by MappingUtils.getDataList becomes one LastUsedProgramData in the
     * same order, and an empty list yields no entries.
     */
    private fun parseDataList(inputMap: Map<String, Any?>) = mutableListOf<LastUsedProgramData>().apply {
        MappingUtils.getDataList(log, inputMap).forEach { data ->
            this.add(toLastUsedProgramData(data))
        }
    }

    private fun storeEntries(lastUsedProgramsData: List<LastUsedProgramData>, parent: Account) {
        cachedEntries = lastUsedProgramsData.map { data ->
            val entry = findOrCreate(data.haId, data.program, parent)
            entry.groupId = entry.assignTracked(entry.groupId, data.haId)
            entry.applianceId = entry.assignTracked(entry.applianceId, data.program)
            entry.lastUsedTime = entry.assignTracked(entry.lastUsedTime, data.timestamp)
            entry
        }.toMutableList()
        // All entries are written in one insert-or-replace transaction. If two records share haId
        // and program and no row exists yet, each gets its own new object, and the later one
        // replaces the earlier on insert.
        daoSession.lastUsedProgramDao.insertOrReplaceInTx(cachedEntries)
    }

    private fun persistEntries(parent: Account) {
        cachedEntries.forEach { it.flushChanges() }
        parent.clearSettings()
        parent.flushChanges()
    }

    private fun findOrCreate(haId: String, program: String, parent: Account): LastUsedProgram {
        // The key combines haId, program and the account id, so the same haId and program under
        // another account gets a separate row.
        val lastUsedProgramId = LastUsedProgram.buildKey(haId, program, parent.accountId)
        return daoSession.lastUsedProgramDao.load(lastUsedProgramId) ?: LastUsedProgram().apply {
            this.programId = lastUsedProgramId
            this.account = parent
        }
    }

    private fun toLastUsedProgramData(inputMap: Map<String, Any>): LastUsedProgramData {
        MappingUtils.checkAndLog(log, { inputMap.containsKey(HA_ID_KEY) }, true, "The data supplied to the mapping does not contain \"haId\". Data: {}", inputMap)
        MappingUtils.checkAndLog(log, { inputMap.containsKey(PROGRAM_KEY) }, true, "The data supplied to the mapping does not contain \"program\". Data: {}", inputMap)
        MappingUtils.checkAndLog(log, { inputMap.containsKey(TIMESTAMP_KEY) }, true, "The data supplied to the mapping does not contain \"timestamp\". Data: {}", inputMap)

        // Each value must be present and of the cast type. A missing key, or a timestamp not boxed
        // as a Long, makes the cast throw.
        val haId = inputMap[HA_ID_KEY] as String
        val program = inputMap[PROGRAM_KEY] as String
        val timestamp = inputMap[TIMESTAMP_KEY] as Long

        return LastUsedProgramData(haId, program, timestamp)
    }
}
