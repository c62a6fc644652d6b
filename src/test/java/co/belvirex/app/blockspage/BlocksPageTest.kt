package co.belvirex.app.blockspage

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.blockspage.BlocksPageViewItem.CustomViewItem
import co.belvirex.app.blockspage.view.BlocksPageCustomBlockViewHolder
import co.belvirex.app.blockspage.view.BlocksPageEmptyViewHolder
import co.belvirex.app.utils.sealeds.exceptions.WishlistException.CreateWishlistException
import co.belvirex.app.utils.sealeds.exceptions.WishlistException.RemoveFromWishlistException
import co.belvirex.commondomain.customblock.Wishlist
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.interfaces.WishlistActionsInterface.WishlistException
import co.belvirex.commondomain.pokos.WebViewQueryParams
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commonui.databinding.ItemCustomBlockBinding
import co.belvirex.multiplatform.models.appconfig.Destination
import co.belvirex.multiplatform.persistence.VaultInterface.VaultUserException
import co.belvirex.multiplatform.persistence.VaultManager.Scope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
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

    private fun startPage(vararg blocks: CustomViewItem) = Robolectric.buildActivity(BlocksPageActivity::class.java, Intent().putExtra("blocks", arrayListOf(*blocks)))
        .setup().get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as RecyclerView

    private fun logged(text: String) = ShadowLog.getLogsForTag("Analytics").any { text in it.msg }

    private fun loading(): Int {
        shadowOf(webView).webViewClient.onPageStarted(webView, "", null)
        return binding.loadingProgressBar.visibility
    }

    private fun fails(type: Class<out Throwable>, action: suspend () -> Any?) = assertThrows(type) { runBlocking { action() } }

    @Test
    fun start() {
        assertEquals(2, page.childCount)
        assert(startPage().run { getChildViewHolder(getChildAt(0)) } is BlocksPageEmptyViewHolder)
    }

    @Test
    fun bindScalesHeightWithFallbackAndLoadsUrl() {
        assertEquals(160, binding.customBlock.layoutParams.height)
        assertEquals(320, ItemCustomBlockBinding.bind(page.getChildAt(1)).customBlock.layoutParams.height)
        assertEquals("https://a.test/1?v=1", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun loadingAndMultiplierCallbacks() {
        assertEquals(View.VISIBLE, loading())
        shadowOf(webView).webViewClient.onPageFinished(webView, "")
        assertEquals(View.GONE, binding.loadingProgressBar.visibility)
        holder.onMultiplier("b1", 3f)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(960, binding.customBlock.layoutParams.height)
    }

    @Test
    fun detachedHolderGetsNoCallbacksUntilAttached() {
        holder.detach()
        assertEquals(View.GONE, loading())
        holder.attach()
        assertEquals(View.VISIBLE, loading())
    }

    @Test
    fun impression() = assert(logged("custom_block_viewed c2 https://a.test/2 1 blocks_page"))

    @Test
    fun queryParamsAsMap() = assertEquals(mapOf("WEBVIEW_collectionHandle" to "h"), WebViewQueryParams(collectionHandle = "h").asMap())

    @Test
    fun openProductAndCollection() {
        val activity = shadowOf(page.context as Activity)
        holder.onProductOpen("b1", "p", "v", false)
        assertEquals("belvirex://product/p?variant=v", activity.nextStartedActivity.dataString)
        holder.onCollectionOpen("b1", "k")
        assertEquals("belvirex://collection/k", activity.nextStartedActivity.dataString)
        assert(logged("c1 https://a.test/1 0 open_product blocks_page") && logged("open_collection"))
    }

    @Test
    fun cartItemsAndDiscounts() {
        holder.onAddCartItems("b1", listOf(CustomBlockCartItem("v", 2), CustomBlockCartItem("w", 1)))
        holder.onRemoveCartItems("b1", listOf(CustomBlockCartItem("v", 1), CustomBlockCartItem("w", 1)))
        holder.onApplyDiscount("b1", "A")
        assertEquals(mapOf("v" to 1), app.cart.lines)
        assertEquals(listOf("A"), app.cart.discountCodes)
        holder.onRemoveDiscounts("b1")
        assert(app.cart.discountCodes.isEmpty() && listOf("add_to_cart", "remove_from_cart", "apply_discount", "remove_discounts").all(::logged))
    }

    @Test
    fun toastAndScroll() {
        holder.onToast("b1", "Sold out", ToastType.ERROR)
        assertEquals("Sold out", ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
        val second = page.getChildViewHolder(page.getChildAt(1)) as BlocksPageCustomBlockViewHolder
        second.onScrollToBottom()
        assertEquals(page.height, second.itemView.bottom)
        holder.onScrollToTop()
        assertEquals(0, holder.itemView.top)
    }

    @Test
    fun actionsBeforeBindChangeNothing() = runBlocking {
        val unbound = page.adapter!!.createViewHolder(page, 1) as BlocksPageCustomBlockViewHolder
        unbound.onAddCartItems("b1", listOf(CustomBlockCartItem("v", 1)))
        unbound.onUpdateCartNote("x", "n")
        assert(app.cart.lines.isEmpty() && !logged("interacted"))
    }

    @Test
    fun cartNoteAndAttributes() = runBlocking {
        holder.onUpdateCartNote("x", "Gift")
        holder.onUpdateCartAttributes(null, listOf("k" to "v"))
        assertEquals("Gift", app.cart.note)
        assertEquals(listOf("k" to "v"), app.cart.attributes)
        assert(logged("x https://a.test/1 0 update_cart_note") && logged("null https://a.test/1 0 update_cart_attributes"))
    }

    @Test
    fun customerIdentityAndOpenScreen() = runBlocking {
        assertEquals(null, holder.onCustomerIdentity().customerId)
        app.signInService.signIn("cu")
        assertEquals("cu", holder.onCustomerIdentity().customerId)
        holder.onOpenScreen(page.context, Destination("belvirex://cart"))
        assertEquals("belvirex://cart", shadowOf(page.context as Activity).nextStartedActivity.dataString)
    }

    @Test
    fun vault() = runBlocking {
        holder.onVaultInitialize("v", Scope.APP)
        val values = async(start = CoroutineStart.UNDISPATCHED) { holder.onVaultObserve("v", "k").take(3).toList() }
        holder.onVaultSet("v", "k", "1")
        yield()
        holder.onVaultSet("v", "j", "2")
        assertEquals("1", holder.onVaultGet("v", "k"))
        assertEquals(listOf("k", "j"), holder.onVaultKeys("v"))
        assert(holder.onVaultRemove("v", "k") && holder.onVaultClear("v"))
        assertEquals(listOf(null, "1", null), values.await())
        assertEquals(listOf<String>(), holder.onVaultKeys("v"))
    }

    @Test
    fun vaultUserErrors() = runBlocking {
        fails(VaultUserException::class.java) { holder.onVaultInitialize(null, Scope.APP) }
        fails(VaultUserException::class.java) { holder.onVaultInitialize("c", Scope.CUSTOMER) }
        fails(VaultUserException::class.java) { holder.onVaultKeys("none") }
        fails(VaultUserException::class.java) { holder.onVaultClear("none") }
        assert(holder.onVaultGet("none", "k") == null && !holder.onVaultSet("none", "k", "1"))
    }

    @Test
    fun wishlists() = runBlocking {
        fails(WishlistException.Auth::class.java) { holder.onWishlistsGet() }
        app.signInService.signIn("cu")
        val id = holder.onWishlistCreate("Gym")!!
        holder.onWishlistAddItem("p", "v", id)
        holder.onWishlistAddItem("q", null, id)
        holder.onWishlistRemoveItem("p", "v", id)
        assertEquals(listOf(Wishlist(id, "Gym", listOf("q" to null))), holder.onWishlistsGet())
        fails(CreateWishlistException::class.java) { holder.onWishlistCreate(" ") }
        fails(WishlistException.WishlistDoesNotExist::class.java) { holder.onWishlistAddItem("p", null, "none") }
        fails(WishlistException.WishlistItemDoesNotExist::class.java) { holder.onWishlistRemoveItem("p", "v", id) }
        fails(RemoveFromWishlistException::class.java) { holder.onWishlistRemoveItem(null, null, id) }
        Unit
    }
}
