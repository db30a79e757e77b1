/*
 * Turns an out-of-band EIT event message into one log line with its id, times, duration, title,
 * rating and both black-screening flags, plus the useBlackScreeningAtHome value given at
 * construction.
 */
package de.meldalio.app.tv.pages.player

import app.eit.EitEventMessage

class EitEventDescriber(private val useBlackScreeningAtHome: Boolean?) :
    Function1<EitEventMessage, CharSequence> {
    override fun invoke(it: EitEventMessage): CharSequence {
        // Title and rating print as null when their descriptor is missing.
        val title = it.eitTable.shortEventDescriptor?.eventName
        val rating = it.eitTable.parentalRatingDescriptor?.rating
        return "EIT HANDLING OOB: eit event: id: ${it.id} starttime: ${it.startTimeMs} endtime: ${it.endTimeMs} duration: ${it.durationMs} title: $title rating: $rating useBlackscreeningAtHome: $useBlackScreeningAtHome blackScreeningActiveAtHome: ${it.eitTable.blackScreeningActiveAtHome} blackScreeningActiveNotAtHome: ${it.eitTable.blackScreeningActiveNotAtHome}"
    }
}
