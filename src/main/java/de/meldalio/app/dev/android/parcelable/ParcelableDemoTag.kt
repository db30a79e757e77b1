/*
 * Supplies the fixed log tag used by the parcelable demo's logging.
 */
package de.meldalio.app.dev.android.parcelable

val ParcelableDemoContainer.ParcelableDemoContent.TAG: String
    get() = "ParcelableDemo"
