/*
 * Wraps one DeeplinkData as a router intent and parcels it by nesting it as a Parcelable. The
 * creator reads it back with this class's class loader and requires the result to be non-null.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable
import deeplink.DeeplinkData

data class LaunchExternalAppIntent constructor(val externalIntentData: DeeplinkData) : MainRouterIntent {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(externalIntentData, flags)
    }

    class LaunchExternalAppIntentCreator : Parcelable.Creator<LaunchExternalAppIntent> {
        override fun createFromParcel(parcel: Parcel): LaunchExternalAppIntent {
            // The class loader lets readParcelable resolve the nested DeeplinkData type. The !!
            // throws a NullPointerException if the parcel held null at this position.
            return LaunchExternalAppIntent(parcel.readParcelable(LaunchExternalAppIntent::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<LaunchExternalAppIntent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LaunchExternalAppIntent> = LaunchExternalAppIntentCreator()
    }
}
