/*
 * Id and display name of one wishlist.
 */
package co.belvirex.commondomain.customblock

data class Wishlist(val id: String, val name: String)
