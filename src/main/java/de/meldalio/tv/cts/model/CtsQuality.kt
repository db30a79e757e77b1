package de.meldalio.tv.cts.model

import kotlinx.serialization.Serializable
import cts.model.QualityLookup

@Serializable(with = QualityLookup::class)
enum class CtsQuality(val value: String, val priority: Int) {
    SD("SD",1),
    HD("HD",2),
    UHD("UHD",3),
    /**
     * Int.MIN_VALUE puts Unknown below SD whenever priorities are compared.
     */
    Unknown("null",Int.MIN_VALUE),
    ;

    // The same value and rank under the names the live player service reads.
    val code: String get() = value
    val label: String get() = value
    val level: Int get() = priority
}
