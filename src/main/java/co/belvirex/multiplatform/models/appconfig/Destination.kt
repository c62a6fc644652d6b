package co.belvirex.multiplatform.models.appconfig

/**
 * Parsed with Uri.parse when opened.
 */
data class Destination(val url: String)
