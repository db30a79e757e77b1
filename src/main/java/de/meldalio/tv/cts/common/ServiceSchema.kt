/*
 * Maps each listed service to a fixed schema version string, read through schema.
 */
package de.meldalio.tv.cts.common

/**
 * Schemas for cts services
 */
enum class ServiceSchema(val schema: String) {

    ConcurrencyService("1.0"),
    EntertainmentDataService("2.18.0"),
    EntitlementService("1.2"),
    LicenseService("1.0"),
    UserDataService("1.0"),
    UserProfileService("1.3"),
    ;
}
