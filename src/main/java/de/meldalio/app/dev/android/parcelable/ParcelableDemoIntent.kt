/*
 * Route intent carrying one string, flattened into a Parcel by writing that string and rebuilt by
 * reading it back through the CREATOR companion.
 */
package de.meldalio.app.dev.android.parcelable

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

data class ParcelableDemoIntent(
	val data: String = ""
) : MainRouterIntent, Parcelable {
	override fun writeToParcel(
		parcel: Parcel,
		flags: Int
	) {
		parcel.writeString(data)
	}

	override fun describeContents() = 0

	companion object CREATOR : Parcelable.Creator<ParcelableDemoIntent> {
		override fun createFromParcel(parcel: Parcel): ParcelableDemoIntent {
			// The !! holds here because writeToParcel always writes the non-null data string.
			return ParcelableDemoIntent(parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<ParcelableDemoIntent?> {
			return arrayOfNulls(size)
		}
	}

}
