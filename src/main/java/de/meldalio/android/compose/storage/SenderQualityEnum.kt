/*
 * A kept enum of sender quality tiers: UHD, HD and SD.
 */
package de.meldalio.android.compose.storage

import androidx.annotation.Keep

@Keep
enum class SenderQualityEnum {
    UHD, HD, SD,
}
