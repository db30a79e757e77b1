/*
 * A router intent that opens the recording menu with an optional menu type, a series guid, and
 * sort and filter modes. By default it has no type, an empty guid, newest first and all
 * recordings. writeToParcel writes a presence flag and the type name, then the guid, sort name and
 * filter name in that fixed order, which createFromParcel reads back identically. Two top-level
 * functions build it from a menu type alone or from a type plus a series guid.
 */
package de.meldalio.android.compose.intents

import android.os.Parcel
import android.os.Parcelable

open class RecordingMenuIntent(
    val type: RecordingMenuType? = null,
    open val seriesGuid : String = "",
    open val sortBy : RecordingSortMode = RecordingSortMode.NewestFirst,
    open val filterBy : RecordingFilterMode = RecordingFilterMode.AllRecordings
    ) : MainRouterIntent {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        }
        // seriesGuid is non-null, so the reader's readString()!! finds a string here, and the
        // empty default round-trips as empty.
        parcel.writeString(seriesGuid)
        // Sort and filter modes travel by constant name, so valueOf must see the same names when
        // reading.
        parcel.writeString(sortBy.name)
        parcel.writeString(filterBy.name)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<RecordingMenuIntent> {

            override fun createFromParcel(parcel: Parcel): RecordingMenuIntent {
                return RecordingMenuIntent(
                    type = if (parcel.readInt() == 0) null else RecordingMenuType.valueOf(
                        parcel.readString()!!
                    ),
                    seriesGuid = parcel.readString()!!,
                    sortBy = RecordingSortMode.valueOf(parcel.readString()!!),
                    filterBy = RecordingFilterMode.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<RecordingMenuIntent?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/** The recording menu opened on [recordingMenuType]. */
fun RecordingMenuIntent(recordingMenuType: RecordingMenuType): RecordingMenuIntent = RecordingMenuIntent(type = recordingMenuType)

/** The recording menu opened on [recordingMenuType] for the series whose guid is [keyOfRecord] (as the live player page opens a series). */
fun RecordingMenuIntent(recordingMenuType: RecordingMenuType, keyOfRecord: String): RecordingMenuIntent =
    RecordingMenuIntent(type = recordingMenuType, seriesGuid = keyOfRecord)
