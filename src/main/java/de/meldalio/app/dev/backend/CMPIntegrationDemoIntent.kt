/*
 * Parcelable router intent for a demo screen that holds no state; a parcel it writes contains one
 * constant int, and reading that parcel back produces a new instance.
 */
package de.meldalio.app.dev.backend

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class CMPIntegrationDemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<CMPIntegrationDemoIntent> {
        override fun createFromParcel(parcel: Parcel): CMPIntegrationDemoIntent {
            // Consumes the int written by writeToParcel so parcel reads stay aligned with writes.
            parcel.readInt()
            return CMPIntegrationDemoIntent()
        }

        override fun newArray(size: Int): Array<CMPIntegrationDemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
