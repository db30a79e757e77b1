/*
 * Lets a stateless router intent cross a Parcel. writeToParcel stores a single int, and the
 * creator consumes that int before building a new instance.
 */
package de.meldalio.app.dev.android.system

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class AndroidTvSupportCheckDemoIntent : MainRouterIntent {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        // Zero means the flattened form holds no file descriptors.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AndroidTvSupportCheckDemoIntent> = AndroidTvSupportCheckDemoIntentCreator()
    }

    class AndroidTvSupportCheckDemoIntentCreator : Parcelable.Creator<AndroidTvSupportCheckDemoIntent> {
        override fun createFromParcel(parcel: Parcel): AndroidTvSupportCheckDemoIntent {
            // Reading the int keeps the parcel position in step with the write; its value is never
            // used.
            parcel.readInt()
            return AndroidTvSupportCheckDemoIntent()
        }

        override fun newArray(size: Int): Array<AndroidTvSupportCheckDemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
