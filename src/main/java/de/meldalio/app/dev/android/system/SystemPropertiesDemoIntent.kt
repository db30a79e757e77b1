/*
 * Parcels a router intent that holds no data. writeToParcel puts one int in, and the creator reads
 * it back out unused before constructing a new object, so the two sides stay symmetric.
 */
package de.meldalio.app.dev.android.system

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class SystemPropertiesDemoIntent : MainRouterIntent {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SystemPropertiesDemoIntent> = SystemPropertiesDemoIntentCreator()
    }

    class SystemPropertiesDemoIntentCreator : Parcelable.Creator<SystemPropertiesDemoIntent> {
        override fun createFromParcel(parcel: Parcel): SystemPropertiesDemoIntent {
            parcel.readInt()
            return SystemPropertiesDemoIntent()
        }

        override fun newArray(size: Int): Array<SystemPropertiesDemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
