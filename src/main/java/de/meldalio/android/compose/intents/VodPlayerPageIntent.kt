/*
 * A router intent for the VOD player page, holding a content url, an optional active partner and
 * the reason playback started. Through RouteAreaIntent it also tags itself with the PlayerArea
 * route area. The reason is parceled by enum name rather than by its string value, and restored
 * with valueOf.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable
import compose.router.RouteAreaIntent

data class VodPlayerPageIntent(
    val url: String,
    val activePartner: String?,
    val playbackLaunchReason: PlaybackLaunchReason
): MainRouterIntent, RouteAreaIntent {

    /**
     * This value is the same for every instance and is not parceled; a restored intent gets the
     * same area from this initializer.
     */
    override val routeArea: String = "PlayerArea"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(activePartner)
        // The name, such as "Binge", is written rather than the value "binge", because valueOf on
        // the reading side matches constant names.
        parcel.writeString(playbackLaunchReason.name)
    }

    companion object {
        @JvmField val CREATOR =
            object : Parcelable.Creator<VodPlayerPageIntent> {
                override fun createFromParcel(parcel: Parcel): VodPlayerPageIntent {
                    return VodPlayerPageIntent(
                        url = parcel.readString()!!,
                        activePartner = parcel.readString(),
                        playbackLaunchReason = PlaybackLaunchReason.valueOf(parcel.readString()!!)
                    )
                }

                override fun newArray(size: Int): Array<VodPlayerPageIntent?> = arrayOfNulls(size)
            }
    }
}
