/*
 * Customer id of the signed-in user, or null when signed out.
 */
package co.belvirex.commondomain.pokos.customblock

data class CustomBlockCustomerIdentity(val customerId: String?)
