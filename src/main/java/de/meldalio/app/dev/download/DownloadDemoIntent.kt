/*
 * Parcelable, data-free intent for the main router: it writes one unused int and rebuilds itself
 * from a parcel by skipping that int and constructing a new instance.
 */
package de.meldalio.app.dev.download

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class DownloadDemoIntent : MainRouterIntent {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DownloadDemoIntent> = object : Parcelable.Creator<DownloadDemoIntent> {
            override fun createFromParcel(parcel: Parcel): DownloadDemoIntent {
                parcel.readInt() // unused dummy
                return DownloadDemoIntent()
            }

            // Framework hook for arrays of this type; every slot starts as null.
            override fun newArray(size: Int): Array<DownloadDemoIntent?> {
                return arrayOfNulls(size)
            }
        }
    }

}
