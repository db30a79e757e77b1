/*
 * Stateless MainRouterIntent with parceling support: writeToParcel stores one int, and CREATOR
 * consumes that int and builds a fresh instance, because no state exists to carry over.
 */
package de.meldalio.app.tv.backend.handler.wizard

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class LoginWizardNewCustomerIntent : MainRouterIntent {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<LoginWizardNewCustomerIntent> {
        override fun createFromParcel(parcel: Parcel): LoginWizardNewCustomerIntent {
            // The int's value is ignored; reading it matches the single write so subsequent parcel
            // data lines up.
            parcel.readInt()
            return LoginWizardNewCustomerIntent()
        }

        override fun newArray(size: Int): Array<LoginWizardNewCustomerIntent?> {
            return arrayOfNulls(size)
        }
    }
}
