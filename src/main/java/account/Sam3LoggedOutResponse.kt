/*
 * Singleton MappingIds value with no data, for which accessToken yields null.
 */
package account

data object Sam3LoggedOutResponse : MappingIds
