/*
 * Defines a data-free router destination that round-trips through a Parcel by writing one int and
 * building a fresh instance on read.
 */
package de.meldalio.app.dev.netflix

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class DETIntegrationDemoIntent() : MainRouterIntent {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DETIntegrationDemoIntent> = object : Parcelable.Creator<DETIntegrationDemoIntent> {
            override fun createFromParcel(src: Parcel): DETIntegrationDemoIntent {
                // The int is read only to consume what writeToParcel wrote, and its value is
                // ignored.
                src.readInt()
                return DETIntegrationDemoIntent()
            }

            override fun newArray(size: Int): Array<DETIntegrationDemoIntent?> = arrayOfNulls(size)
        }
    }
}
