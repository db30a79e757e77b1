package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable

data class UnstructuredGridIntent(
    val url: String,
    val backgroundImage: String?,
    val title: String?,
    val publicValueSelectorUrl: String?,
    val useSearchBehaviourOnChannels: Boolean
) : MainRouterIntent {

    /**
     * The names the grid page reads two fields by: the public value selector a grid was opened for
     * (its recordings are hidden, its channels resolved) and the search behaviour on channels.
     */
    val recordingType: String? get() = publicValueSelectorUrl
    val elapsedPlayerPlaybackOnEnter: Boolean get() = useSearchBehaviourOnChannels

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Field order is fixed: four strings, then the flag, read back in the same order by
        // createFromParcel.
        parcel.writeString(url)
        parcel.writeString(backgroundImage)
        parcel.writeString(title)
        parcel.writeString(publicValueSelectorUrl)
        // The Boolean travels as an int, 1 for true and 0 for false. The reader treats any
        // non-zero value as true.
        parcel.writeInt(if (useSearchBehaviourOnChannels) 1 else 0)
    }

    companion object { @JvmField val CREATOR = object : Parcelable.Creator<UnstructuredGridIntent> {
        override fun createFromParcel(parcel: Parcel): UnstructuredGridIntent {
            return UnstructuredGridIntent(
                url = parcel.readString()!!,
                backgroundImage = parcel.readString(),
                title = parcel.readString(),
                publicValueSelectorUrl = parcel.readString(),
                useSearchBehaviourOnChannels = parcel.readInt() != 0
            )
        }
        override fun newArray(size: Int): Array<UnstructuredGridIntent?> { return arrayOfNulls(size) }
    }}
}
