/*
 * Parcelable MainRouterIntent carrying an Amazon token and a nonce; as a data class, two instances
 * are equal when both strings match.
 */
package de.meldalio.app.tv.backend.handler.wizard

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

data class LoginWizardFederateAmazonIntent(val amazonToken: String, val nonce: String) : MainRouterIntent {
	override fun describeContents() = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		// Write order matters: CREATOR reads the token first, then the nonce.
		out.writeString(amazonToken)
		out.writeString(nonce)
	}

	companion object CREATOR : Parcelable.Creator<LoginWizardFederateAmazonIntent> {
		override fun createFromParcel(parcel: Parcel): LoginWizardFederateAmazonIntent {
			return LoginWizardFederateAmazonIntent(
				parcel.readString()!!, parcel.readString()!!
			)
		}

		override fun newArray(size: Int): Array<LoginWizardFederateAmazonIntent?> {
			return arrayOfNulls(size)
		}
	}
}
