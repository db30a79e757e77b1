package de.meldalio.android.compose.storage

import androidx.annotation.Keep

@Keep
enum class VideoQualityEnum(val description: String) {
    P1080("1080p (HD)"), //Progressive scanning
    I1080("1080i (HD)"), //Interlaced
    P720("720p (HD)"), //Progressive scanning
}
