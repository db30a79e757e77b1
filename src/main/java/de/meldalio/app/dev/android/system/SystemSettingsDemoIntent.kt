/*
 * Makes an empty router intent parcelable. The single int written here is read and thrown away by
 * the creator, which keeps the parcel offsets aligned.
 */
package de.meldalio.app.dev.android.system

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class SystemSettingsDemoIntent : MainRouterIntent {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SystemSettingsDemoIntent> = SystemSettingsDemoIntentCreator()
    }

    class SystemSettingsDemoIntentCreator : Parcelable.Creator<SystemSettingsDemoIntent> {
        override fun createFromParcel(parcel: Parcel): SystemSettingsDemoIntent {
            parcel.readInt()
            // A new instance is returned for every read, because no state is carried across.
            return SystemSettingsDemoIntent()
        }

        override fun newArray(size: Int): Array<SystemSettingsDemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
