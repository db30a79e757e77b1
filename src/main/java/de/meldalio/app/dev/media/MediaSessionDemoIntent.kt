/*
 * A stateless MainRouterIntent that can be parcelled: one int goes out on write and one int is
 * read back before a fresh instance is returned.
 */
package de.meldalio.app.dev.media

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class MediaSessionDemoIntent : MainRouterIntent {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaSessionDemoIntent> = object : Parcelable.Creator<MediaSessionDemoIntent> {
            override fun createFromParcel(parcel: Parcel): MediaSessionDemoIntent {
                parcel.readInt()
                return MediaSessionDemoIntent()
            }

            override fun newArray(size: Int): Array<MediaSessionDemoIntent?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This must stay paired with the single readInt in createFromParcel, or every value read
        // after this object will shift.
        out.writeInt(1)
    }
}
