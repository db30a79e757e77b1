package app.clientconfig

/**
 * The configuration client's faces that ClientCacheFlows, LoginConfigFlows and
 * IApplicationClientConfigurationNetflix add their fetches to.
 */
interface IApplicationClientConfigurationGalveNia

interface IApplicationClientConfigurationMigration

interface IApplicationClientConfigurationNetflix
