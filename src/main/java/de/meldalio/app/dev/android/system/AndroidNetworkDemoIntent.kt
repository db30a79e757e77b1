/*
 * Makes a router intent that has no fields parcelable: writeToParcel writes one int and the
 * creator reads it back, so the write side and the read side stay matched.
 */
package de.meldalio.app.dev.android.system

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class AndroidNetworkDemoIntent : MainRouterIntent {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AndroidNetworkDemoIntent> = AndroidNetworkDemoIntentCreator()
    }

    class AndroidNetworkDemoIntentCreator : Parcelable.Creator<AndroidNetworkDemoIntent> {
        override fun createFromParcel(parcel: Parcel): AndroidNetworkDemoIntent {
            // The int is read and discarded only to consume what writeToParcel wrote; a fresh
            // instance is built each time.
            parcel.readInt()
            return AndroidNetworkDemoIntent()
        }

        override fun newArray(size: Int): Array<AndroidNetworkDemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
