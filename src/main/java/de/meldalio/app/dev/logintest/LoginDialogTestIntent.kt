/*
 * A MainRouterIntent with no fields that can travel in a Parcel: it writes one marker int and,
 * when rebuilt, reads that int and returns a new instance.
 */
package de.meldalio.app.dev.logintest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class LoginDialogTestIntent : MainRouterIntent {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginDialogTestIntent> = object : Parcelable.Creator<LoginDialogTestIntent> {
            override fun createFromParcel(parcel: Parcel): LoginDialogTestIntent {
                // This reads and drops the int written by writeToParcel so the parcel's read
                // position stays aligned; the value is never checked.
                parcel.readInt()
                return LoginDialogTestIntent()
            }

            override fun newArray(size: Int): Array<LoginDialogTestIntent?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
