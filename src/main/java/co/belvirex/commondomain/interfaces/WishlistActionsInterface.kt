/*
 * Groups the wishlist failure kinds as sealed exceptions: auth, no configured integration, missing
 * wishlist and missing item.
 */
package co.belvirex.commondomain.interfaces

interface WishlistActionsInterface {
    sealed class WishlistException : Exception() {
        class Auth : WishlistException()
        class NoWishlistIntegrationConfigured : WishlistException()
        class WishlistDoesNotExist : WishlistException()
        class WishlistItemDoesNotExist : WishlistException()
    }
}
