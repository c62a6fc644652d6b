/*
 * Keeps one WebView per block id and moves it into whichever container binds that id, so a rebound
 * row shows the already loaded page. Page start and finish are forwarded as loading callbacks to
 * whatever listeners are registered for the block at that moment.
 */
package co.belvirex.commonui.listeners

import android.graphics.Bitmap
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

class CustomBlockWebViewCache : CustomBlockWebViewCacheInterface {
    private val webViews = mutableMapOf<String, WebView>()
    private val listeners = mutableMapOf<String, CustomBlockListeners>()

    override fun bind(view: ViewGroup, blockId: String, url: String, variables: Map<String, String>?, customBlockListeners: CustomBlockListeners, reload: Boolean, isCart: Boolean) {
        attach(blockId, customBlockListeners)
        val webView = webViews.getOrPut(blockId) {
            WebView(view.context).apply {
                webViewClient = object : WebViewClient() {
                    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) = loading(blockId, true)
                    override fun onPageFinished(view: WebView, url: String?) = loading(blockId, false)
                }
                loadUrl(Uri.parse(url).buildUpon().apply { variables?.forEach { appendQueryParameter(it.key, it.value) } }.toString())
            }
        }
        (webView.parent as? ViewGroup)?.removeView(webView)
        view.removeAllViews()
        view.addView(webView)
    }

    private fun loading(blockId: String, loading: Boolean) { listeners[blockId]?.customBlockActionListener?.onLoading(blockId, loading) }

    override fun attach(blockId: String, customBlockListeners: CustomBlockListeners) { listeners[blockId] = customBlockListeners }

    /**
     * Removes the entry only if it still maps to these listeners, so a stale detach cannot drop a
     * newer holder's registration.
     */
    override fun detach(blockId: String, customBlockListeners: CustomBlockListeners) { listeners.remove(blockId, customBlockListeners) }
}
