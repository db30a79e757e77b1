/*
 * Two-value enum that declares only its constants, with no other members.
 */
package de.meldalio.app.dev.android.parcelable

enum class TestEnum {
	ValueA,
	ValueB
}
