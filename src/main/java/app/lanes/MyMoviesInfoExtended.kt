/*
 * Folds several MyMoviesInfo records for one title into one summary, one record per merge call,
 * and returns a new copy each time. Each merge takes the ids from the incoming record. It ORs the
 * purchase and unwatched-rental flags and keeps the earliest purchase date. It tracks the latest
 * expiration time only while no record counts as purchased.
 */
package app.lanes

import java.time.ZonedDateTime
import tvhs.model.MyMoviesInfo
import tvhs.model.resolveTime

data class MyMoviesInfoExtended(val id: String, val seasonId: String?, val seriesId: String?, val hasPurchase: Boolean,
                                val hasUnwatchedRental: Boolean, val firstPurchaseDate: ZonedDateTime,
                                val latestExpirationDate: ZonedDateTime?) {

    fun merge(from: MyMoviesInfo): MyMoviesInfoExtended {
        val id = from.id
        val seasonId = from.seasonId
        val seriesId = from.seriesId
        // Einträge ohne Ablaufzeit gelten als Kauf, nicht als Leihe
        val hasPurchase = hasPurchase || from.isPurchased || from.resolveTime() == null
        // The && binds tighter than ||, so a record adds an unwatched rental only when it is
        // rented and not started.
        val hasUnwatchedRental = hasUnwatchedRental || from.isRented && !from.isStarted
        val firstPurchaseDate = minOf(firstPurchaseDate, from.purchaseDate)
        // The old flag is read here, not the merged local, but the two tests agree. Rentals
        // expiring at T1 and then T2 > T1 end at T2, and any later purchased or non-expiring
        // record resets the value to null.
        val latestExpirationDate = if (!this.hasPurchase && !from.isPurchased && from.resolveTime() != null)
            if (this.latestExpirationDate == null)
                from.resolveTime()
            else
                maxOf(this.latestExpirationDate, from.resolveTime() ?: this.latestExpirationDate)
        else
            null

        return copy(id = id, seasonId = seasonId, seriesId = seriesId, hasPurchase = hasPurchase, hasUnwatchedRental = hasUnwatchedRental, firstPurchaseDate = firstPurchaseDate,
            latestExpirationDate = latestExpirationDate)
    }

    companion object {
        /**
         * The purchase date starts one year after companion initialization, so minOf in merge
         * replaces it with any earlier real purchase date.
         */
        val empty = MyMoviesInfoExtended("", null, null, false, false, ZonedDateTime.now().plusYears(1), null)
    }
}
