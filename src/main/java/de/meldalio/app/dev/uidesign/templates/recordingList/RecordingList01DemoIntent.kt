/*
 * Stateless MainRouterIntent that can be parceled: writeToParcel stores one int, and CREATOR reads
 * that int back and returns a brand-new instance, since the class has no fields to restore.
 */
package de.meldalio.app.dev.uidesign.templates.recordingList

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class RecordingList01DemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<RecordingList01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): RecordingList01DemoIntent {
            // The read only pairs with the single writeInt; its value is not checked, and it keeps
            // later parcel data at the right offset.
            parcel.readInt()
            return RecordingList01DemoIntent()
        }

        override fun newArray(size: Int): Array<RecordingList01DemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
