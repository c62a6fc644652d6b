/*
 * Shows one web-based custom block on the blocks page inside a RecyclerView row.
 * bindCustomBlockItem keeps the item and passes the row's customBlock view to the web view cache,
 * together with a listener bundle whose action listener is this holder. Callbacks from the block
 * then take three paths: loading and multiplier changes update the binding directly; product,
 * collection, cart, discount, toast and scroll actions go to the view model, tagged with the bound
 * item's customBlockId, url and adapter position; cart note, cart attribute, customer, screen,
 * vault and wishlist requests go to the injected customBlockActionListener. attach, detach,
 * impression logging and most view-model actions do nothing until an item has been bound, because
 * they act only when customViewItem is set.
 */
package co.belvirex.app.blockspage.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.blockspage.BlocksPageViewItem
import co.belvirex.app.blockspage.BlocksPageViewModel
import co.belvirex.app.blockspage.R
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commondomain.customblock.Wishlist
import co.belvirex.commondomain.enums.ToastType
import co.belvirex.commondomain.interfaces.CustomBlockActionListener
import co.belvirex.commondomain.interfaces.WebChromeClientListener
import co.belvirex.commondomain.interfaces.WishlistActionsInterface
import co.belvirex.commondomain.pokos.cart.CustomBlockCartItem
import co.belvirex.commondomain.pokos.customblock.CustomBlockCustomerIdentity
import co.belvirex.commonui.databinding.ItemCustomBlockBinding
import co.belvirex.commonui.interfaces.ViewHolderImpression
import co.belvirex.commonui.listeners.AttachedToWindowListener
import co.belvirex.commonui.listeners.CustomBlockListeners
import co.belvirex.commonui.listeners.CustomBlockWebViewCacheInterface
import co.belvirex.multiplatform.models.appconfig.Destination
import co.belvirex.multiplatform.persistence.VaultInterface
import co.belvirex.multiplatform.persistence.VaultManager
import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.CustomBlockLocation
import kotlinx.coroutines.flow.Flow

/**
 * Unless another listener is passed in, customBlockActionListener comes from the application
 * component. The holder then adds blocks-page analytics and view-model routing on top of it.
 */
class BlocksPageCustomBlockViewHolder(
    private val parent: ViewGroup,
    webChromeClientListener: WebChromeClientListener,
    private val viewModel: BlocksPageViewModel,
    private val customBlockWebViewCache: CustomBlockWebViewCacheInterface,
    private val customBlockActionListener: CustomBlockActionListener = BelvirexBaseApplication.instance.appComponent.customBlockActionListener
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_custom_block)),
    CustomBlockActionListener,
    AttachedToWindowListener,
    ViewHolderImpression {

    /* --- View Binding --- */
    private var customViewItem: BlocksPageViewItem.CustomViewItem? = null
    /**
     * Bound to the view inflated from item_custom_block in the constructor, so customBlock and
     * loadingProgressBar refer to this row's views.
     */
    private val binding = ItemCustomBlockBinding.bind(itemView)

    /* --- Instance Variables --- */
    private val analytics: AnalyticsInterface = AnalyticsHelper.newInstance()
    /**
     * One bundle is built per holder and given to bind, attach and detach. Because `this` is the
     * action listener, every block callback arrives at this holder before any delegation.
     */
    private val customBlockListeners: CustomBlockListeners = CustomBlockListeners(
        customBlockActionListener = this,
        webViewInterface = webChromeClientListener
    )

    /* --- Life Cycle --- */
    fun bindCustomBlockItem(customViewItem: BlocksPageViewItem.CustomViewItem) {
        (customViewItem.multiplier ?: 1.0f).let {
            // A missing or non-positive multiplier falls back to 1.0. For example, null, 0f and
            // -2f all become 1.0f, while 1.5f stays 1.5f.
            binding.customBlock.setMultiplier(if (it <= 0f) 1.0f else it)
        }

        // Stored before the cache bind, so any callback that reads customViewItem uses this item
        // and not the one the recycled holder showed before.
        this.customViewItem = customViewItem
        // The cache is keyed by the item's blockId. The url and variables describe what the block
        // loads.
        customBlockWebViewCache.bind(
            view = binding.customBlock,
            blockId = customViewItem.blockId,
            url = customViewItem.url,
            variables = customViewItem.variables,
            customBlockListeners = customBlockListeners,
            false,
            false,
        )
    }

    /* --- Custom Block Action Listener --- */
    override fun onLoading(blockId: String, loading: Boolean) {
        // Shows the progress bar while the block reports that it is loading, and hides it when
        // loading is false.
        binding.loadingProgressBar.setVisible(loading)
    }

    /**
     * Applies the multiplier the block reports exactly as given. The 1.0 fallback from
     * bindCustomBlockItem is not applied here.
     */
    override fun onMultiplier(blockId: String, multiplier: Float) {
        binding.customBlock.setMultiplier(multiplier)
    }

    /**
     * The view model receives the bound item's customBlockId and url, not the blockId argument.
     * bindingAdapterPosition is RecyclerView.NO_POSITION (-1) if the holder is no longer tied to
     * an adapter.
     */
    override fun onProductOpen(blockId: String, productRawId: String, variantRawId: String?, newActivity: Boolean) {
        customViewItem?.apply {
            viewModel.openProduct(productRawId, variantRawId, customBlockId, url, bindingAdapterPosition)
        }
    }

    /**
     * Same pattern as onProductOpen: the cart items go through unchanged, tagged with the bound
     * item's customBlockId, url and position.
     */
    override fun onAddCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) {
        customViewItem?.apply {
            viewModel.addToCartFromCustomBlock(cartItems, this.customBlockId, this.url, bindingAdapterPosition)
        }
    }

    /**
     * Mirrors onAddCartItems for removal, and likewise does nothing before the first bind.
     */
    override fun onRemoveCartItems(blockId: String, cartItems: List<CustomBlockCartItem>) {
        customViewItem?.apply {
            viewModel.removeFromCartFromCustomBlock(cartItems, this.customBlockId, this.url, bindingAdapterPosition)
        }
    }

    /**
     * Needs no bound item, so a toast is shown even before bindCustomBlockItem has run.
     */
    override fun onToast(blockId: String, message: String, messageType: ToastType) {
        viewModel.showToast(message, messageType)
    }

    /**
     * Forwards the collection id with the bound item's identifiers. The blockId argument is
     * ignored.
     */
    override fun onCollectionOpen(blockId: String, collectionRawId: String) {
        customViewItem?.apply {
            viewModel.openCollection(collectionRawId, customBlockId, url, bindingAdapterPosition)
        }
    }

    /**
     * Forwards the discount code with the bound item's customBlockId, url and position.
     */
    override fun onApplyDiscount(blockId: String, discountCode: String) {
        customViewItem?.apply {
            viewModel.applyDiscountOnCustomBlockAction(discountCode, customBlockId, url, bindingAdapterPosition)
        }
    }

    /**
     * Removal takes no code; only the bound item's identifiers and the position are passed.
     */
    override fun onRemoveDiscounts(blockId: String) {
        customViewItem?.apply {
            viewModel.removeDiscountsOnCustomBlockAction(customBlockId, url, bindingAdapterPosition)
        }
    }

    /**
     * Uses the item's blockId and the same listener bundle given to bind, so this call targets the
     * same cache entry.
     */
    override fun attach() {
        customViewItem?.apply {
            customBlockWebViewCache.attach(blockId, customBlockListeners)
        }
    }

    /**
     * Counterpart of attach, with the same blockId and listener bundle.
     */
    override fun detach() {
        customViewItem?.apply {
            customBlockWebViewCache.detach(blockId, customBlockListeners)
        }
    }

    /**
     * Records a view event for the bound block at its current adapter position. Nothing is logged
     * if no item has been bound.
     */
    override fun logImpression() {
        customViewItem?.apply {
            analytics.logCustomBlockViewed(
                customBlockId = customBlockId,
                customBlockUrl = url,
                position = bindingAdapterPosition,
                customBlockLocation = CustomBlockLocation.blocks_page,
            )
        }
    }

    /**
     * Passes only the adapter position, so the view model decides what scrolling means for this
     * row.
     */
    override fun onScrollToTop() {
        viewModel.customBlockScrollToTop(bindingAdapterPosition)
    }

    /**
     * Counterpart of onScrollToTop for the bottom edge.
     */
    override fun onScrollToBottom() {
        viewModel.customBlockScrollToBottom(bindingAdapterPosition)
    }

    /**
     * The delegate runs first, so if it throws, no analytics event is logged. The event uses the
     * nullable blockId argument rather than the item's customBlockId, and it is recorded only when
     * an item is bound.
     */
    override suspend fun onUpdateCartNote(blockId: String?, note: String?) {
        customBlockActionListener.onUpdateCartNote(blockId, note)

        customViewItem?.let {
            analytics.logCustomBlockInteracted(
                customBlockId = blockId,
                customBlockUrl = it.url,
                position = bindingAdapterPosition,
                customBlockInteractionType = CustomBlockInteractionType.update_cart_note,
                customBlockLocation = CustomBlockLocation.blocks_page
            )
        }
    }

    /**
     * Same order as onUpdateCartNote: delegate first, then log the interaction as
     * update_cart_attributes.
     */
    override suspend fun onUpdateCartAttributes(blockId: String?, attributes: List<Pair<String, String>>?) {
        customBlockActionListener.onUpdateCartAttributes(blockId, attributes)

        customViewItem?.let {
            analytics.logCustomBlockInteracted(
                customBlockId = blockId,
                customBlockUrl = it.url,
                position = bindingAdapterPosition,
                customBlockInteractionType = CustomBlockInteractionType.update_cart_attributes,
                customBlockLocation = CustomBlockLocation.blocks_page
            )
        }
    }

    /**
     * Returns the delegate's identity unchanged. No analytics event is logged.
     */
    override suspend fun onCustomerIdentity(): CustomBlockCustomerIdentity = customBlockActionListener.onCustomerIdentity()

    /**
     * Passed straight through with the caller's context. The view model is not involved.
     */
    override fun onOpenScreen(context: Context, destination: Destination) {
        customBlockActionListener.onOpenScreen(context, destination)
    }

    /**
     * All of the vault callbacks from here through onVaultSet forward their arguments unchanged to
     * the delegate, and its exceptions propagate to the caller.
     */
    @Throws(VaultInterface.VaultUserException::class)
    override suspend fun onVaultClear(vaultKey: String?): Boolean = customBlockActionListener.onVaultClear(vaultKey)

    override suspend fun onVaultGet(vaultKey: String?, key: String?): String? = customBlockActionListener.onVaultGet(vaultKey, key)

    @Throws(VaultInterface.VaultUserException::class)
    override suspend fun onVaultInitialize(vaultKey: String?, scope: VaultManager.Scope?) = customBlockActionListener.onVaultInitialize(vaultKey, scope)

    @Throws(VaultInterface.VaultUserException::class)
    override suspend fun onVaultKeys(vaultKey: String?): List<String> = customBlockActionListener.onVaultKeys(vaultKey)

    override suspend fun onVaultObserve(vaultKey: String?, key: String?): Flow<String?> = customBlockActionListener.onVaultObserve(vaultKey, key)

    override suspend fun onVaultRemove(vaultKey: String?, key: String?): Boolean = customBlockActionListener.onVaultRemove(vaultKey, key)

    override suspend fun onVaultSet(vaultKey: String?, key: String?, value: String?): Boolean = customBlockActionListener.onVaultSet(vaultKey, key, value)

    @Throws(
        WishlistActionsInterface.WishlistException.Auth::class,
        WishlistActionsInterface.WishlistException.NoWishlistIntegrationConfigured::class,
        WishlistActionsInterface.WishlistException.WishlistDoesNotExist::class,
        WishlistActionsInterface.WishlistException.WishlistItemDoesNotExist::class
    )
    override suspend fun onWishlistAddItem(
        productId: String?,
        variantId: String?,
        wishlistId: String?
    ): Boolean = customBlockActionListener.onWishlistAddItem(productId, variantId, wishlistId)

    /**
     * Creation can also throw the app's CreateWishlistException in addition to the auth and
     * integration errors.
     */
    @Throws(
        co.belvirex.app.utils.sealeds.exceptions.WishlistException.CreateWishlistException::class,
        WishlistActionsInterface.WishlistException.Auth::class,
        WishlistActionsInterface.WishlistException.NoWishlistIntegrationConfigured::class
    )
    override suspend fun onWishlistCreate(name: String?): String? = customBlockActionListener.onWishlistCreate(name)

    /**
     * Removal can also throw the app's RemoveFromWishlistException, along with the
     * missing-wishlist and missing-item errors.
     */
    @Throws(
        co.belvirex.app.utils.sealeds.exceptions.WishlistException.RemoveFromWishlistException::class,
        WishlistActionsInterface.WishlistException.Auth::class,
        WishlistActionsInterface.WishlistException.NoWishlistIntegrationConfigured::class,
        WishlistActionsInterface.WishlistException.WishlistDoesNotExist::class,
        WishlistActionsInterface.WishlistException.WishlistItemDoesNotExist::class
    )
    override suspend fun onWishlistRemoveItem(
        productId: String?,
        variantId: String?,
        wishlistId: String?
    ): Boolean = customBlockActionListener.onWishlistRemoveItem(productId, variantId, wishlistId)

    /**
     * May return null, as the delegate's nullable result is passed on unchanged.
     */
    @Throws(
        WishlistActionsInterface.WishlistException.Auth::class,
        WishlistActionsInterface.WishlistException.NoWishlistIntegrationConfigured::class
    )
    override suspend fun onWishlistsGet(): List<Wishlist>? = customBlockActionListener.onWishlistsGet()
}
