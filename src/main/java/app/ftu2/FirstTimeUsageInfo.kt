/*
 * Resolves the first-time-usage start page: it is shown only when both page and global start date
 * are set, and the user either never finished or finished before a start date that has now passed.
 */
package app.ftu2

import java.util.Date

data class FirstTimeUsageInfo(val startPage: String? = null, val ftuGlobalStartDate: Date? = null) {
    fun resolveStartPage(ftuUserFinishedDate: Date?) = if (startPage != null && ftuGlobalStartDate != null) {
        if (ftuUserFinishedDate == null) {
            startPage
        } else if (ftuUserFinishedDate.time < ftuGlobalStartDate.time && Date().time >= ftuGlobalStartDate.time) {
            startPage
        } else {
            null
        }
    } else {
        null
    }
}
