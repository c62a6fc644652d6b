/*
 * One cart line change: a variant id and a quantity.
 */
package co.belvirex.commondomain.pokos.cart

data class CustomBlockCartItem(val variantId: String, val quantity: Int)
