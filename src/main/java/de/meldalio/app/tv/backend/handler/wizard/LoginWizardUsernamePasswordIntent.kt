/*
 * Stateless MainRouterIntent that can be parceled: writeToParcel writes a single int, and CREATOR
 * reads it back and returns a fresh instance, since the class keeps no fields that could be
 * restored.
 */
package de.meldalio.app.tv.backend.handler.wizard

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class LoginWizardUsernamePasswordIntent : MainRouterIntent {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<LoginWizardUsernamePasswordIntent> {
        override fun createFromParcel(parcel: Parcel): LoginWizardUsernamePasswordIntent {
            // Reads and discards the int; skipping it would misalign any later data read from the
            // same parcel.
            parcel.readInt()
            return LoginWizardUsernamePasswordIntent()
        }

        override fun newArray(size: Int): Array<LoginWizardUsernamePasswordIntent?> {
            return arrayOfNulls(size)
        }
    }
}
