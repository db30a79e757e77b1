/*
 * Supplies the tag that withMetaInfo passes to tryCatchLog when logging errors.
 */
package de.meldalio.tv.kek.backend

val ServiceClientKek.Companion.TAG : String
  get() {
    return "ServiceClientKek";
  }
