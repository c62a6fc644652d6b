/*
 * Holds optional web view query values and turns the set ones into a map under prefixed keys.
 */
package co.belvirex.commondomain.pokos

data class WebViewQueryParams(
    val collectionId: String? = null,
    val collectionHandle: String? = null,
    val searchQuery: String? = null,
) {
    fun asMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        // Null fields add no entry, so all-null params give an empty map.
        collectionId?.let { map["WEBVIEW_collectionId"] = it }
        collectionHandle?.let { map["WEBVIEW_collectionHandle"] = it }
        searchQuery?.let { map["WEBVIEW_searchQuery"] = it }

        return map
    }
}
