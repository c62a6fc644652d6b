/*
 * Robolectric tests that launch the blocks page with two blocks and drive the first row's holder,
 * binding and WebView. They check the shared Cart, Analytics log lines, toasts, started intents
 * and row heights. JUnit creates a new test instance for each test, so every field, including the
 * activity, is rebuilt before each test.
 */
package co.belvirex.app.blockspage

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.blockspage.BlocksPageViewItem.CustomViewItem
import co.belvirex.app.blockspage.view.BlocksPageCustomBlockViewHolder
import co.belvirex.app.blockspage.view.BlocksPageEmptyViewHolder
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.pokos.WebViewQueryParams
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commonui.databinding.ItemCustomBlockBinding
import co.belvirex.multiplatform.models.appconfig.Destination
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BlocksPageTest {
    private val page = startPage(CustomViewItem("b1", "c1", "https://a.test/1", mapOf("v" to "1"), .5f), CustomViewItem("b2", "c2", "https://a.test/2", null, -1f))
    private val holder = page.getChildViewHolder(page.getChildAt(0)) as BlocksPageCustomBlockViewHolder
    private val binding = ItemCustomBlockBinding.bind(holder.itemView)
    private val webView = binding.customBlock.getChildAt(0) as WebView
    private val app = BelvirexBaseApplication.instance.appComponent

    /**
     * Puts the blocks under "blocks" as a serializable ArrayList, runs the activity through setup,
     * and returns the content view's first child, which is the RecyclerView.
     */
    private fun startPage(vararg blocks: CustomViewItem) = Robolectric.buildActivity(BlocksPageActivity::class.java, Intent().putExtra("blocks", arrayListOf(*blocks)))
        .setup().get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as RecyclerView

    /**
     * True if any Analytics log line contains the text.
     */
    private fun logged(text: String) = ShadowLog.getLogsForTag("Analytics").any { text in it.msg }

    /**
     * Fires the WebView's page-start callback and reports whether the spinner became visible.
     */
    private fun pageStartShowsLoading(): Boolean {
        shadowOf(webView).webViewClient.onPageStarted(webView, "", null)
        return binding.loadingProgressBar.isShown
    }

    /**
     * Data URI of the next intent the activity started.
     */
    private fun opened() = shadowOf(page.context as Activity).nextStartedActivity.dataString

    @Test
    fun start() = assert(page.childCount == 2 && startPage().run { getChildViewHolder(getChildAt(0)) } is BlocksPageEmptyViewHolder)

    @Test
    fun bindScalesHeightAndLoadsUrl() = assert(binding.customBlock.layoutParams.height == 160 && shadowOf(webView).lastLoadedUrl == "https://a.test/1?v=1" &&
        ItemCustomBlockBinding.bind(page.getChildAt(1)).customBlock.layoutParams.height == 320)

    @Test
    fun loadingAndMultiplierCallbacks() {
        assert(pageStartShowsLoading())
        shadowOf(webView).webViewClient.onPageFinished(webView, "")
        holder.onMultiplier("b1", 3f)
        // Idling the main looper runs the posted resize, so a multiplier of 3 gives 960, three
        // times the width.
        shadowOf(Looper.getMainLooper()).idle()
        assert(!binding.loadingProgressBar.isShown && binding.customBlock.layoutParams.height == 960)
    }

    @Test
    fun detachDropsCallbacksUntilAttach() {
        // After detach the page-start callback finds no listener, so the spinner stays hidden
        // until attach registers it again.
        holder.detach()
        assert(!pageStartShowsLoading())
        holder.attach()
        assert(pageStartShowsLoading())
    }

    @Test
    fun impression() = assert(logged("custom_block_viewed c2 https://a.test/2 1 blocks_page"))

    @Test
    fun queryParamsAsMap() = assert(WebViewQueryParams(collectionHandle = "h").asMap() == mapOf("WEBVIEW_collectionHandle" to "h"))

    @Test
    fun pageActions() {
        holder.onProductOpen("b1", "p", "v", false)
        // Opening a product starts a view intent on the built URI and logs an interaction at
        // position 0.
        assert(opened() == "belvirex://product/p?variant=v" && logged("c1 https://a.test/1 0 open_product blocks_page"))
        // Adds v 2, v 1 and w 1, giving v 3 and w 1; the removal that follows leaves v at 2 and
        // drops w.
        holder.onAddCartItems("b1", listOf(CustomBlockCartItem("v", 2), CustomBlockCartItem("v", 1), CustomBlockCartItem("w", 1)))
        holder.onRemoveCartItems("b1", listOf(CustomBlockCartItem("v", 1), CustomBlockCartItem("w", 1)))
        holder.onApplyDiscount("b1", "A")
        holder.onToast("b1", "Sold out", ToastType.ERROR)
        assert(app.cart.lines == mapOf("v" to 2) && app.cart.discountCodes == listOf("A") && ShadowToast.showedToast("Sold out"))
        (page.getChildViewHolder(page.getChildAt(1)) as BlocksPageCustomBlockViewHolder).onScrollToBottom()
        // The second row's bottom now sits at the list's bottom.
        assert(page.getChildAt(1).bottom == page.height)
    }

    @Test
    fun cartNoteLoggedOnlyOnceBound() = runBlocking {
        (page.adapter!!.createViewHolder(page, 1) as BlocksPageCustomBlockViewHolder).run { onApplyDiscount("b1", "A"); onUpdateCartNote("y", "n") }
        // A holder that was created but never bound must not touch the cart or log anything. Only
        // the bound first row's call sets the note and logs with block id x.
        holder.onUpdateCartNote("x", "Gift")
        assert(app.cart.note == "Gift" && app.cart.discountCodes.isEmpty() && !logged("interacted y") && logged("x https://a.test/1 0 update_cart_note"))
    }

    @Test
    fun customerIdentityAndOpenScreen() = runBlocking {
        // Signing in sets the id that onCustomerIdentity then returns.
        app.signInService.signIn("cu")
        holder.onOpenScreen(page.context, Destination("belvirex://cart"))
        assert(holder.onCustomerIdentity().customerId == "cu" && opened() == "belvirex://cart")
    }
}
