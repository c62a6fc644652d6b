/*
 * Cache contract: bind places a block's WebView into a container, and attach and detach register
 * and drop that block's listeners.
 */
package co.belvirex.commonui.listeners

import android.view.ViewGroup

interface CustomBlockWebViewCacheInterface {
    fun bind(view: ViewGroup, blockId: String, url: String, variables: Map<String, String>?, customBlockListeners: CustomBlockListeners, reload: Boolean, isCart: Boolean)
    fun attach(blockId: String, customBlockListeners: CustomBlockListeners)
    fun detach(blockId: String, customBlockListeners: CustomBlockListeners)
}
