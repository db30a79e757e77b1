/*
 * Carries no data: it serves as a Parcelable routing target whose parcel holds only one
 * placeholder int, and unparcelling always yields a fresh instance.
 */
package de.meldalio.app.dev.cts

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class CtsLoadDataDemoIntent : MainRouterIntent {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The value 1 holds no meaning; createFromParcel reads it back, so writes and reads must
        // stay paired.
        parcel.writeInt(1)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CtsLoadDataDemoIntent> = object : Parcelable.Creator<CtsLoadDataDemoIntent> {
            override fun createFromParcel(parcel: Parcel): CtsLoadDataDemoIntent {
                parcel.readInt() // unused dummy
                return CtsLoadDataDemoIntent()
            }

            override fun newArray(size: Int): Array<CtsLoadDataDemoIntent?> {
                return arrayOfNulls(size)
            }
        }
    }

}
