/*
 * Sealed failures for creating a wishlist or removing from one.
 */
package co.belvirex.app.utils.sealeds.exceptions

sealed class WishlistException : Exception() {
    class CreateWishlistException : WishlistException()
    class RemoveFromWishlistException : WishlistException()
}
