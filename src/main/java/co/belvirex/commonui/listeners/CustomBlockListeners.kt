/*
 * Pairs the block action listener with the web chrome listener so that both are registered and
 * dropped together.
 */
package co.belvirex.commonui.listeners

import co.belvirex.commondomain.interfaces.CustomBlockActionListener
import co.belvirex.commondomain.interfaces.WebChromeClientListener

class CustomBlockListeners(
    val customBlockActionListener: CustomBlockActionListener,
    val webViewInterface: WebChromeClientListener
)
