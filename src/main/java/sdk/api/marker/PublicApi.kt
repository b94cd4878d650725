package sdk.api.marker

/**
 * Marks a declaration that belongs to the public API of a module.
 */
@Retention(AnnotationRetention.BINARY)
annotation class PublicApi
