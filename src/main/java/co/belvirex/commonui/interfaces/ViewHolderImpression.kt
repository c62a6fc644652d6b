/*
 * Lets a view holder log that it was shown.
 */
package co.belvirex.commonui.interfaces

interface ViewHolderImpression {
    fun logImpression()
}
