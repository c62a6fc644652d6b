/*
 * Callback contract between a custom block and its host. The plain block callbacks for loading,
 * sizing, navigation, cart, toast, discount and scrolling default to doing nothing, so a host
 * overrides only the ones it handles. The cart note, cart attributes, customer identity and
 * screen-opening members have no default, so every implementation must supply them. The suspend
 * members must be called from a coroutine, as the tests do with runBlocking.
 */
package co.belvirex.commondomain.interfaces

import android.content.Context
import co.belvirex.commondomain.customblock.Wishlist
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.pokos.customblock.CustomBlockCustomerIdentity
import co.belvirex.multiplatform.models.appconfig.Destination
import co.belvirex.multiplatform.persistence.VaultManager
import kotlinx.coroutines.flow.Flow

/** The vault and wishlists are not in this build. */
interface CustomBlockActionListener {
    /**
     * CustomBlockWebViewCache reports true when the block's page starts and false when it
     * finishes.
     */
    fun onLoading(blockId: String, loading: Boolean) {}
    fun onMultiplier(blockId: String, multiplier: Float) {}
    fun onProductOpen(blockId: String, productRawId: String, variantRawId: String?, newActivity: Boolean) {}
    fun onAddCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) {}
    fun onRemoveCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) {}
    fun onToast(blockId: String, message: String, messageType: ToastType) {}
    fun onCollectionOpen(blockId: String, collectionRawId: String) {}
    fun onApplyDiscount(blockId: String, discountCode: String) {}
    fun onRemoveDiscounts(blockId: String) {}
    fun onScrollToTop() {}
    fun onScrollToBottom() {}
    /**
     * Unlike the plain callbacks, this one accepts a null blockId.
     */
    suspend fun onUpdateCartNote(blockId: String?, note: String?)
    suspend fun onUpdateCartAttributes(blockId: String?, attributes: List<Pair<String, String>>?)
    suspend fun onCustomerIdentity(): CustomBlockCustomerIdentity
    /**
     * Not suspend, and takes a Context so it can start an activity directly.
     */
    fun onOpenScreen(context: Context, destination: Destination)
    suspend fun onVaultClear(vaultKey: String?): Boolean = TODO("vault")
    suspend fun onVaultGet(vaultKey: String?, key: String?): String? = TODO("vault")
    suspend fun onVaultInitialize(vaultKey: String?, scope: VaultManager.Scope?): Unit = TODO("vault")
    suspend fun onVaultKeys(vaultKey: String?): List<String> = TODO("vault")
    suspend fun onVaultObserve(vaultKey: String?, key: String?): Flow<String?> = TODO("vault")
    suspend fun onVaultRemove(vaultKey: String?, key: String?): Boolean = TODO("vault")
    suspend fun onVaultSet(vaultKey: String?, key: String?, value: String?): Boolean = TODO("vault")
    suspend fun onWishlistAddItem(productId: String?, variantId: String?, wishlistId: String?): Boolean = TODO("wishlists")
    suspend fun onWishlistCreate(name: String?): String? = TODO("wishlists")
    suspend fun onWishlistRemoveItem(productId: String?, variantId: String?, wishlistId: String?): Boolean = TODO("wishlists")
    suspend fun onWishlistsGet(): List<Wishlist>? = TODO("wishlists")
}
