/*
 * Stateless MainRouterIntent that round-trips through a Parcel: writeToParcel writes one int, and
 * CREATOR reads it and returns a new instance with no fields.
 */
package de.meldalio.app.tv.backend.handler.wizard

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class LoginWizardStartIntent : MainRouterIntent {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<LoginWizardStartIntent> {
        override fun createFromParcel(parcel: Parcel): LoginWizardStartIntent {
            // Consumes, without checking, the int writeToParcel wrote so later parcel reads stay
            // aligned.
            parcel.readInt()
            return LoginWizardStartIntent()
        }

        override fun newArray(size: Int): Array<LoginWizardStartIntent?> {
            return arrayOfNulls(size)
        }
    }
}
