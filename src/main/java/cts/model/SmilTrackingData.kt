/*
 * Holds tracking fields read from a string map of short keys. Every field is nullable and defaults
 * to null, so partial input still builds an instance.
 */
package cts.model

import java.util.Date

/**
 * The two Date fields come from the "d" and "pd" values read as epoch milliseconds, so "0" gives
 * the epoch start. The "l" value is read as a Long count of milliseconds, so "90000" gives 90000.
 */
data class SmilTrackingData(
    val accountId: Int? = null,
    val affiliateName: String? = null,
    val billingCode: String? = null,
    val browser: String? = null,
    val contentDurationInMillis: Long? = null,
    val contentStartingBitRate: Int? = null,
    val context: String? = null,
    val mediaId: Int? = null,
    val requestTimestamp: Date? = null,
    val ipAddress: String? = null,
    val mediaPid: String? = null,
    val operatingSystem: String? = null,
    val feedName: String? = null,
    val playerName: String? = null,
    val publishDate: Date? = null,
    val programId: String? = null,
    val seriesId: Int? = null,
    val adPolicyId: String? = null,
    val providerId: String? = null,
    val countryCode: String? = null,
    val regionCode: String? = null,
    val releaseId: Int? = null,
    val releasePid: String? = null,
    val restrictionId: Int? = null,
    val userId: String? = null,
    val userName: String? = null,
) {
    /**
     * Absent keys leave their field null. Numeric fields use toIntOrNull or toLongOrNull, so text
     * such as "12a", or "3000000000" for an Int field, also becomes null instead of throwing.
     */
    constructor(map: Map<String, String>) :
        this(
            accountId = map["aid"]?.toIntOrNull(),
            affiliateName = map["af"],
            billingCode = map["bc"],
            browser = map["br"],
            contentDurationInMillis = map["l"]?.toLongOrNull(),
            contentStartingBitRate = map["b"]?.toIntOrNull(),
            context = map["c"],
            mediaId = map["cid"]?.toIntOrNull(),
            requestTimestamp = map["d"]?.toLongOrNull()?.let { Date(it) },
            ipAddress = map["ip"],
            mediaPid = map["mediaPid"],
            operatingSystem = map["os"],
            feedName = map["p"],
            playerName = map["pl"],
            publishDate = map["pd"]?.toLongOrNull()?.let { Date(it) },
            programId = map["pg"],
            seriesId = map["srid"]?.toIntOrNull(),
            adPolicyId = map["prid"],
            providerId = map["pvid"],
            countryCode = map["cc"],
            regionCode = map["rc"],
            releaseId = map["rid"]?.toIntOrNull(),
            releasePid = map["pid"],
            restrictionId = map["rnid"]?.toIntOrNull(),
            userId = map["uids"],
            userName = map["un"],
        )
}
