/*
 * Exposes an account's favorite programs as reactive streams. Each list stream starts from
 * favoritePrograms, which switchMaps the account stream to its favorites sorted with
 * NameSortComparator, so a new account replaces the previous subscription. The pinned filter, the
 * per-appliance filter and the slot lookup are map steps on that sorted list. A null account
 * yields an empty list rather than an error.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.favorites

import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.FavoriteProgramBlacklist
import com.telvivel.homeconnect.app.model.dao.FavoriteProgram
import com.telvivel.homeconnect.app.utils.NameSortComparator
import rx.Observable
import rx.functions.Func1

class AccountFavoriteProgramsProvider(
    private val account: Observable<Account?>
) : FavoriteProgramsProvider{

    /**
     * @return null if no appliance is selected, otherwise the id of selected appliance
     */
    override fun observeSelectedApplianceId(): Observable<String?> {
        // Emits the programId of the account's blacklist, or a single null when the account is
        // null; switchMap drops the previous account's blacklist stream when a new account
        // arrives.
        return account.switchMap(AccountToSelectedId)
    }

    override fun findProgramBySlot(homeApplianceId: String, slot: String): Observable<FavoriteProgram?> {
        // Searches the per-appliance list, which is already name-sorted, so when several programs
        // share a slot the earliest by name wins; emits null when nothing matches.
        return favoriteProgramsForAppliance(homeApplianceId).map(FirstProgramBySlot(slot))
    }

    override fun favoritePrograms(): Observable<List<FavoriteProgram>> {
        return account.switchMap(AccountToPrograms)
    }

    override fun showOnHomePrograms(): Observable<List<FavoriteProgram>> {
        return favoritePrograms().map(ShowOnHomeFilter)
    }

    override fun favoriteProgramsForAppliance(homeApplianceId: String): Observable<List<FavoriteProgram>> {
        return favoritePrograms().map(ProgramsByApplianceIdFilter(homeApplianceId))
    }

    private object ShowOnHomeFilter : Func1<List<FavoriteProgram>, List<FavoriteProgram>> {
        override fun call(favoriteList: List<FavoriteProgram>) =
            favoriteList.filter { favorite -> favorite.pinned }
    }

    /**
     * Matches on groupName, so a program belongs to an appliance only when its groupName equals
     * the given id exactly.
     */
    private class ProgramsByApplianceIdFilter(private val homeApplianceId: String) :
        Func1<List<FavoriteProgram>, List<FavoriteProgram>> {
        override fun call(favoriteList: List<FavoriteProgram>) =
            favoriteList.filter { favorite -> favorite.groupName == homeApplianceId }
    }

    private object AccountToSelectedId : Func1<Account?, Observable<out String?>> {
        override fun call(account: Account?) =
            account?.favoriteBlackListObservable?.map(ExtractStringFunc) ?: Observable.just(null)

        private object ExtractStringFunc : Func1<FavoriteProgramBlacklist?, String?> {
            override fun call(blacklist: FavoriteProgramBlacklist?): String? {
                return blacklist?.programId
            }

        }
    }

    private object AccountToPrograms : Func1<Account?, Observable<out List<FavoriteProgram>>> {
        override fun call(account: Account?): Observable<out List<FavoriteProgram>> {
            // Sorts each emitted list; a null account gives one empty list, so downstream filters
            // always receive a list.
            return account?.favoriteProgramsObservable?.map(SortProgramsList)
                ?: Observable.just(listOf())
        }

        private object SortProgramsList : Func1<List<FavoriteProgram>, List<FavoriteProgram>> {
            /**
             * Accepts a nullable list and maps null to an empty list, so sortedWith is never
             * called on null.
             */
            override fun call(list: List<FavoriteProgram>?) = list?.sortedWith(NameSortComparator()) ?: listOf()

        }

    }

    private class FirstProgramBySlot(private val slot: String) :
        Func1<List<FavoriteProgram>, FavoriteProgram?> {
        /**
         * Linear scan that returns the first program whose cookingProfile equals slot; for
         * profiles [A, B, B] and slot B, the first B is returned.
         */
        override fun call(favoriteList: List<FavoriteProgram>) : FavoriteProgram? {
            favoriteList.forEach { program ->
                if (program.cookingProfile == slot) {
                    return program
                }
            }
            return null
        }
    }
}
