/*
 * Routes custom-block callbacks into the shared AppComponent. Note and attribute updates write the
 * Cart directly, identity reads the sign-in service's current customer id, and screen opens start
 * an ACTION_VIEW intent on the destination URL.
 */
package co.belvirex.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import co.belvirex.commondomain.interfaces.CustomBlockActionListener
import co.belvirex.commondomain.pokos.customblock.CustomBlockCustomerIdentity
import co.belvirex.multiplatform.models.appconfig.Destination

class AppCustomBlockActionListener(private val appComponent: AppComponent) : CustomBlockActionListener {
    override suspend fun onUpdateCartNote(blockId: String?, note: String?) { appComponent.cart.note = note }
    /**
     * Null attributes become an empty list, so Cart.attributes is never null.
     */
    override suspend fun onUpdateCartAttributes(blockId: String?, attributes: List<Pair<String, String>>?) { appComponent.cart.attributes = attributes.orEmpty() }
    override suspend fun onCustomerIdentity() = CustomBlockCustomerIdentity(appComponent.signInService.customerId)
    override fun onOpenScreen(context: Context, destination: Destination) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(destination.url)))
}
