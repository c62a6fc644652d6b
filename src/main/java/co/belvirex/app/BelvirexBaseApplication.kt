/*
 * Keeps one AppComponent per Application, reachable through the static instance assigned in
 * onCreate. Because instance is lateinit, reading it before onCreate throws.
 */
package co.belvirex.app

import android.app.Application
import com.belvirex.auth.SignInService

class BelvirexBaseApplication : Application() {
    val appComponent = AppComponent()

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: BelvirexBaseApplication
    }
}

class AppComponent {
    val cart = Cart()
    val signInService = SignInService()
    val customBlockActionListener = AppCustomBlockActionListener(this)
}

class Cart {
    /**
     * Maps variant id to quantity.
     */
    val lines = mutableMapOf<String, Int>()
    /**
     * Duplicate codes are kept as separate entries.
     */
    val discountCodes = mutableListOf<String>()
    var note: String? = null
    var attributes = emptyList<Pair<String, String>>()
}
