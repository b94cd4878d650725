/*
 * Builds the home screen greeting text and colour from the account stream and a supplied time. The
 * account stream is switched into its user's first-name stream through the nested mappers. Each
 * distinct name becomes a morning, daytime, evening or night string, in a logged-in form that
 * formats the name in or a logged-out form when no name is known. The colour depends only on the
 * hour and is returned directly rather than as a stream.
 */
package com.telvivel.homeconnect.app.ui2019.home

import androidx.annotation.ColorInt
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.User
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.isDayTime
import com.telvivel.homeconnect.app.utils.extensions.isEvening
import com.telvivel.homeconnect.app.utils.extensions.isMorning
import com.telvivel.homeconnect.app.utils.extensions.isNight
import rx.Observable
import rx.functions.Func1
import java.util.Calendar

class HomeGreetingProvider(
    private val account: Observable<Account>,
    private val resourceHelper: ResourceHelper
) {
    /**
     * switchMap drops the previous account's name stream whenever the account emits again.
     * distinctUntilChanged then stops a repeated name from producing the same greeting twice.
     */
    private fun firstName(): Observable<String?> =
        account
            .switchMap(AccountFirstNameMapper)
            .distinctUntilChanged()

    /**
     * The Calendar is read only when a name arrives, so the greeting changes when the name
     * changes, not as time passes. To move to a new part of the day, call this again with a new
     * time. The when branches are tested in order and the first match wins. If no time predicate
     * matches, the else branch falls back to the daytime strings.
     */
    fun getGreeting(currentTime: Calendar): Observable<String?> {
        return firstName()
            .map { firstName: String? ->
                when {
                    currentTime.isMorning() -> {
                        // Both a null name and an empty name select the logged-out text. A null
                        // name is what the mappers emit when there is no account or no user.
                        if (firstName.isNullOrEmpty()) {
                            resourceHelper.getString(R.string.home_greeting_morning_logged_out)
                        } else {
                            resourceHelper.formatResString(R.string.home_greeting_morning_logged_in, firstName)
                        }
                    }
                    currentTime.isDayTime() -> {
                        if (firstName.isNullOrEmpty()) {
                            resourceHelper.getString(R.string.home_greeting_daytime_logged_out)
                        } else {
                            resourceHelper.formatResString(R.string.home_greeting_daytime_logged_in, firstName)
                        }
                    }
                    currentTime.isEvening() -> {
                        if (firstName.isNullOrEmpty()) {
                            resourceHelper.getString(R.string.home_greeting_evening_logged_out)
                        } else {
                            resourceHelper.formatResString(R.string.home_greeting_evening_logged_in, firstName)
                        }
                    }
                    currentTime.isNight() -> {
                        if (firstName.isNullOrEmpty()) {
                            resourceHelper.getString(R.string.home_greeting_night_logged_out)
                        } else {
                            resourceHelper.formatResString(R.string.home_greeting_night_logged_in, firstName)
                        }
                    }
                    else -> {
                        if (firstName.isNullOrEmpty()) {
                            resourceHelper.getString(R.string.home_greeting_daytime_logged_out)
                        } else {
                            resourceHelper.formatResString(R.string.home_greeting_daytime_logged_in, firstName)
                        }
                    }
                }
            }
            .distinctUntilChanged()
    }

    // Petrol between 7 and 17 o'clock, white early in the day and in the evening.
    @ColorInt
    fun getGreetingColor(currentTime: Calendar): Int {
        // HOUR_OF_DAY runs from 0 to 23.
        val now = currentTime.get(Calendar.HOUR_OF_DAY)
        val white = resourceHelper.getColorDeprecated(R.color.white)
        val petrol = resourceHelper.getColorDeprecated(R.color.petrol)

        // The ranges overlap at their edges, so the earlier branch wins. Hour 6 matches 0..6 and
        // gives white. Hour 17 matches 6..17 and gives petrol. Hours 18 to 23 fall into 17..24 and
        // give white.
        return if (now in 0..6)
            white
        else if (now in 6..17)
            petrol
        else if (now in 17..24)
            white
        else
            petrol
    }

    /**
     * Turns an account into its user's first-name stream. A null account, or an account whose user
     * is null, yields a single null instead of an error. The inner switchMap follows only the
     * latest user.
     */
    object AccountFirstNameMapper : Func1<Account?, Observable<out String?>> {
        override fun call(account: Account?): Observable<out String?> =
            account
                ?.userObservable
                ?.switchMap(ProfileFirstNameMapper)
                ?: Observable.just(null)

        /**
         * Maps a user to its first-name stream, or to a single null when there is no user.
         */
        object ProfileFirstNameMapper : Func1<User?, Observable<out String?>> {
            override fun call(profile: User?): Observable<String?> =
                profile
                    ?.firstNameObservable
                    ?: Observable.just(null)
        }
    }
}
