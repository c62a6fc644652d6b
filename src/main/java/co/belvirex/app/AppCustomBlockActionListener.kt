package co.belvirex.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import co.belvirex.app.utils.sealeds.exceptions.WishlistException.CreateWishlistException
import co.belvirex.app.utils.sealeds.exceptions.WishlistException.RemoveFromWishlistException
import co.belvirex.commondomain.customblock.Wishlist
import co.belvirex.commondomain.interfaces.CustomBlockActionListener
import co.belvirex.commondomain.interfaces.WishlistActionsInterface.WishlistException
import co.belvirex.commondomain.pokos.customblock.CustomBlockCustomerIdentity
import co.belvirex.multiplatform.models.appconfig.Destination
import co.belvirex.multiplatform.persistence.VaultManager

class AppCustomBlockActionListener(private val appComponent: AppComponent) : CustomBlockActionListener {
    private val cart = appComponent.cart
    private val vault = appComponent.vaultManager
    private val wishlists = mutableMapOf<String, Wishlist>()

    override suspend fun onUpdateCartNote(blockId: String?, note: String?) { cart.note = note }
    override suspend fun onUpdateCartAttributes(blockId: String?, attributes: List<Pair<String, String>>?) { cart.attributes = attributes.orEmpty() }
    override suspend fun onCustomerIdentity() = CustomBlockCustomerIdentity(appComponent.signInService.customerId)
    override fun onOpenScreen(context: Context, destination: Destination) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(destination.url)))

    override suspend fun onVaultClear(vaultKey: String?) = vault.clear(vaultKey)
    override suspend fun onVaultGet(vaultKey: String?, key: String?) = vault.get(vaultKey, key)
    override suspend fun onVaultInitialize(vaultKey: String?, scope: VaultManager.Scope?) = vault.initialize(vaultKey, scope)
    override suspend fun onVaultKeys(vaultKey: String?) = vault.keys(vaultKey)
    override suspend fun onVaultObserve(vaultKey: String?, key: String?) = vault.observe(vaultKey, key)
    override suspend fun onVaultRemove(vaultKey: String?, key: String?) = vault.remove(vaultKey, key)
    override suspend fun onVaultSet(vaultKey: String?, key: String?, value: String?) = vault.set(vaultKey, key, value)

    override suspend fun onWishlistCreate(name: String?) = signedIn {
        if (name.isNullOrBlank()) throw CreateWishlistException()
        "${wishlists.size + 1}".also { wishlists[it] = Wishlist(it, name) }
    }

    override suspend fun onWishlistAddItem(productId: String?, variantId: String?, wishlistId: String?) =
        productId != null && wishlist(wishlistId).items.add(productId to variantId)

    override suspend fun onWishlistRemoveItem(productId: String?, variantId: String?, wishlistId: String?) =
        wishlist(wishlistId).items.remove((productId ?: throw RemoveFromWishlistException()) to variantId) || throw WishlistException.WishlistItemDoesNotExist()

    override suspend fun onWishlistsGet() = signedIn { wishlists.values.toList() }

    private fun wishlist(wishlistId: String?) = signedIn { wishlists[wishlistId] ?: throw WishlistException.WishlistDoesNotExist() }

    private fun <T> signedIn(action: () -> T) = if (appComponent.signInService.customerId == null) throw WishlistException.Auth() else action()
}
