/*
 * Block row data is Serializable so a list of rows can travel in an intent extra.
 */
package co.belvirex.app.blockspage

import java.io.Serializable

sealed interface BlocksPageViewItem {
    data class CustomViewItem(
        val blockId: String,
        val customBlockId: String,
        val url: String,
        val variables: Map<String, String>?,
        val multiplier: Float?
    ) : BlocksPageViewItem, Serializable
}
