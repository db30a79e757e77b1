/*
 * Describes a request to start live TV playback and routes it to the area named "PlayerArea". It
 * holds a content id with its id type, an optional second content id, a call id, a launch reason
 * and an optional launch source. writeToParcel stores the enums by their names and writes the
 * nullable launch source as a presence int, followed by its name only when present.
 * LiveTVPlayerPageIntentCreator reads the same sequence back.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable
import compose.router.CallIntent
import compose.router.RouteAreaIntent

data class LiveTVPlayerPageIntent(
    val contentId: String? = null,
    val contentIdType: ContentIdType = ContentIdType.BACKEND_CHANNEL_NUMBER,
    val additionalContentId: String? = null,
    override val callId: String? = null,
    val playbackLaunchReason: PlaybackLaunchReason = PlaybackLaunchReason.Manual,
    val launchSource: LaunchSource? = null,
) :
    MainRouterIntent, RouteAreaIntent, CallIntent {

    /** The instant restart's form (the detail page's button): the station [instantRestartServiceId] restarts [tvContentId]. */
    constructor(instantRestartServiceId: String, contentIdType: ContentIdType, tvContentId: String) :
        this(contentId = instantRestartServiceId, contentIdType = contentIdType, additionalContentId = tvContentId)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * routeArea is the same fixed string for every instance. Because it is declared in the class
     * body, it is left out of the data class's equals, hashCode, toString and copy.
     */
    override val routeArea: String = "PlayerArea"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(contentIdType.name)
        parcel.writeString(additionalContentId)
        parcel.writeString(callId)
        parcel.writeString(playbackLaunchReason.name)

        // For example, LIVE_TV_DP_TO_LIVE_BUTTON writes 1 and then its name, while null writes
        // only 0. The reader must therefore check the int before reading a string.
        if (launchSource != null) {
            parcel.writeInt(1) // true
            parcel.writeString(launchSource.name)
        } else {
            parcel.writeInt(0) // false
        }
    }

    class LiveTVPlayerPageIntentCreator : Parcelable.Creator<LiveTVPlayerPageIntent> {
        override fun createFromParcel(parcel: Parcel): LiveTVPlayerPageIntent {
            // contentIdType and playbackLaunchReason are always written by name, so the !! holds
            // for parcels produced by writeToParcel. valueOf still throws if a name does not match
            // a constant.
            return LiveTVPlayerPageIntent(
                contentId = parcel.readString(),
                contentIdType = ContentIdType.valueOf(parcel.readString()!!),
                additionalContentId = parcel.readString(),
                callId = parcel.readString(),
                playbackLaunchReason = PlaybackLaunchReason.valueOf(parcel.readString()!!),
                launchSource =
                if (parcel.readInt() == 0) {
                    // A 0 flag means no name follows, so nothing more is read.
                    null
                } else {
                    LaunchSource.valueOf(parcel.readString()!!)
                },
            )
        }

        override fun newArray(size: Int): Array<LiveTVPlayerPageIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveTVPlayerPageIntent> = LiveTVPlayerPageIntentCreator()
    }
}
