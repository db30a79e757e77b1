/*
 * Defines a data-free router destination. Parcelling writes a single int and unparcelling discards
 * it, so every decoded object is a new instance with no fields.
 */
package de.meldalio.app.dev.netflix

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class PADIDeviceIntegrationDemoIntent() : MainRouterIntent {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, the form Android looks up when it recreates
         * a Parcelable.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PADIDeviceIntegrationDemoIntent> = object : Parcelable.Creator<PADIDeviceIntegrationDemoIntent> {
            override fun createFromParcel(src: Parcel): PADIDeviceIntegrationDemoIntent {
                src.readInt()
                return PADIDeviceIntegrationDemoIntent()
            }

            override fun newArray(size: Int): Array<PADIDeviceIntegrationDemoIntent?> = arrayOfNulls(size)
        }
    }
}
