/*
 * Carries out what a custom block on the blocks page asks for: opening product or collection
 * screens, editing the application-wide Cart, showing toasts and scrolling the list. Navigation
 * and cart actions pass through act, which runs the change and then logs an interaction tagged
 * with the blocks_page location. BelvirexBaseApplication.instance must already be set when this
 * class is constructed.
 */
package co.belvirex.app.blockspage

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.multiplatform.models.appconfig.Destination
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.CustomBlockInteractionType.*
import com.belvirex.tracker.events.CustomBlockLocation

class BlocksPageViewModel(private val list: RecyclerView) {
    private val appComponent = BelvirexBaseApplication.instance.appComponent
    private val cart = appComponent.cart
    private val analytics = AnalyticsHelper.newInstance()

    fun openProduct(productRawId: String, variantRawId: String?, customBlockId: String, url: String, position: Int) =
        act(customBlockId, url, position, open_product) { open("product/$productRawId" + (variantRawId?.let { "?variant=$it" } ?: "")) }

    fun openCollection(collectionRawId: String, customBlockId: String, url: String, position: Int) =
        act(customBlockId, url, position, open_collection) { open("collection/$collectionRawId") }

    /**
     * merge adds to an existing quantity, so adding v×2 and then v×1 leaves v at 3.
     */
    fun addToCartFromCustomBlock(cartItems: List<CustomBlockCartItem>, customBlockId: String, url: String, position: Int) =
        act(customBlockId, url, position, add_to_cart) { cartItems.forEach { cart.lines.merge(it.variantId, it.quantity, Int::plus) } }

    fun removeFromCartFromCustomBlock(cartItems: List<CustomBlockCartItem>, customBlockId: String, url: String, position: Int) =
        act(customBlockId, url, position, remove_from_cart) {
            // Returning null from computeIfPresent drops the entry. With v at 3, removing 1 leaves
            // 2; with w at 1, removing 1 reaches 0 and w is removed. Variants not in the cart are
            // ignored.
            cartItems.forEach { item -> cart.lines.computeIfPresent(item.variantId) { _, quantity -> (quantity - item.quantity).takeIf { it > 0 } } }
        }

    fun applyDiscountOnCustomBlockAction(discountCode: String, customBlockId: String, url: String, position: Int) =
        act(customBlockId, url, position, apply_discount) { cart.discountCodes += discountCode }

    fun removeDiscountsOnCustomBlockAction(customBlockId: String, url: String, position: Int) =
        act(customBlockId, url, position, remove_discounts) { cart.discountCodes.clear() }

    fun showToast(message: String, messageType: ToastType) =
        Toast.makeText(list.context, message, if (messageType == ToastType.ERROR) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()

    fun customBlockScrollToTop(position: Int) = scroll(position) { it.top }

    fun customBlockScrollToBottom(position: Int) = scroll(position) { it.bottom - list.height }

    /**
     * Does nothing if the position has no laid-out holder. Scrolling to the top moves by the row's
     * top offset; scrolling to the bottom moves by its bottom minus the list height, so the row's
     * bottom meets the list's bottom.
     */
    private fun scroll(position: Int, by: (View) -> Int) = list.findViewHolderForAdapterPosition(position)?.let { list.scrollBy(0, by(it.itemView)) }

    private fun open(path: String) = appComponent.customBlockActionListener.onOpenScreen(list.context, Destination("belvirex://$path"))

    private fun act(customBlockId: String, url: String, position: Int, type: CustomBlockInteractionType, action: () -> Unit) {
        action()
        analytics.logCustomBlockInteracted(customBlockId, url, position, type, CustomBlockLocation.blocks_page)
    }
}
