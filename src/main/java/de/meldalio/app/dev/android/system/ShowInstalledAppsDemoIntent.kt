/*
 * Gives a stateless router intent a parcel form of one int. The nested creator reads that int and
 * discards it, then returns a fresh instance, so read and write stay symmetric.
 */
package de.meldalio.app.dev.android.system

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class ShowInstalledAppsDemoIntent : MainRouterIntent {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShowInstalledAppsDemoIntent> = ShowInstalledAppsDemoIntentCreator()
    }

    class ShowInstalledAppsDemoIntentCreator : Parcelable.Creator<ShowInstalledAppsDemoIntent> {
        override fun createFromParcel(parcel: Parcel): ShowInstalledAppsDemoIntent {
            // Consuming the int matters when more data follows in the same parcel.
            parcel.readInt()
            return ShowInstalledAppsDemoIntent()
        }

        override fun newArray(size: Int): Array<ShowInstalledAppsDemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
