/*
 * Stateless MainRouterIntent that is parcelable: writeToParcel writes a single int, and CREATOR
 * reads it back and creates a fresh instance, since the class has no fields.
 */
package de.meldalio.app.tv.backend.handler.wizard

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class LoginWizardCodeIntent : MainRouterIntent {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<LoginWizardCodeIntent> {
        override fun createFromParcel(parcel: Parcel): LoginWizardCodeIntent {
            // Reads the int without checking it; the read keeps the parcel offset matched to the
            // single write.
            parcel.readInt()
            return LoginWizardCodeIntent()
        }

        override fun newArray(size: Int): Array<LoginWizardCodeIntent?> {
            return arrayOfNulls(size)
        }
    }
}
