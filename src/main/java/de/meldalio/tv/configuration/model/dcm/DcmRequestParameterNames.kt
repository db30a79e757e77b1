/*
 * Pairs each request parameter with the query key string it carries in value.
 */
package de.meldalio.tv.configuration.model.dcm

enum class DcmRequestParameterNames(
    val value: String,
) {
    ApiLevel("apiLevel"),
    ApplicationModel("applicationModel"),
    AtHome("atHome"),
    /**
     * The key is all lower case.
     */
    DeviceId("deviceid"),
    DeviceModel("deviceModel"),
    SubscriberType("subscriberType"),
    UserType("userType"),
    Version("version"),
    /**
     * The key differs from the constant name.
     */
    ContextGroup("softwareTestContextGroup"),
}
