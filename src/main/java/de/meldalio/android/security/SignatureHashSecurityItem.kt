/*
 * Matches a package signature by hashing its bytes with the stored hash type and comparing against
 * the stored hex hash, ignoring case.
 */
package de.meldalio.android.security

import android.content.pm.Signature
import app.security.hexDigest
import security.SecurityItem

data class SignatureHashSecurityItem(val packageName: String, val hash: String, val type: String): SecurityItem{
    fun matchesSignature(signature: Signature): Boolean {
        return hash.equals(signature.toByteArray().hexDigest(type), ignoreCase = true)
    }
}
