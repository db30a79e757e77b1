/*
 * A SecurityItem with no fields, carrying no package, hash or signature data.
 */
package de.meldalio.android.security

import security.SecurityItem

class SelfCertificateSecurityItem : SecurityItem
