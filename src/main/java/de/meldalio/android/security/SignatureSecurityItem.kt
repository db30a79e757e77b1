/*
 * Pairs a package name with a whole Android signature rather than a hash of it.
 */
package de.meldalio.android.security

import android.content.pm.Signature
import security.SecurityItem

data class SignatureSecurityItem(val packageName: String, val signature: Signature): SecurityItem
