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
        listeners[blockId] = customBlockListeners
        val load = reload || blockId !in webViews
        val webView = webViews.getOrPut(blockId) { WebView(view.context).apply { webViewClient = client(blockId) } }
        (webView.parent as? ViewGroup)?.removeView(webView)
        view.removeAllViews()
        view.addView(webView)
        if (load) webView.loadUrl(Uri.parse(url).buildUpon().apply { variables?.forEach { appendQueryParameter(it.key, it.value) } }.toString())
    }

    private fun client(blockId: String) = object : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) = loading(blockId, true)
        override fun onPageFinished(view: WebView, url: String?) = loading(blockId, false)
    }

    private fun loading(blockId: String, loading: Boolean) { listeners[blockId]?.customBlockActionListener?.onLoading(blockId, loading) }

    override fun attach(blockId: String, customBlockListeners: CustomBlockListeners) { listeners[blockId] = customBlockListeners }

    override fun detach(blockId: String, customBlockListeners: CustomBlockListeners) { listeners.remove(blockId, customBlockListeners) }
}
