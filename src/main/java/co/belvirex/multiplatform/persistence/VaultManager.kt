package co.belvirex.multiplatform.persistence

import co.belvirex.multiplatform.persistence.VaultInterface.VaultUserException
import com.belvirex.auth.SignInService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class VaultManager(private val signInService: SignInService) : VaultInterface {
    enum class Scope { APP, CUSTOMER }

    private val vaults = mutableMapOf<String, MutableStateFlow<Map<String, String>>>()

    fun initialize(vaultKey: String?, scope: Scope?) {
        if (vaultKey == null || scope == null) throw VaultUserException("No key or scope")
        if (scope == Scope.CUSTOMER && signInService.customerId == null) throw VaultUserException("Signed out")
        vaults.getOrPut(vaultKey) { MutableStateFlow(emptyMap()) }
    }

    fun get(vaultKey: String?, key: String?) = vaults[vaultKey]?.value?.get(key)

    fun set(vaultKey: String?, key: String?, value: String?) = key != null && value != null && change(vaultKey) { it + (key to value) }

    fun remove(vaultKey: String?, key: String?) = key != null && change(vaultKey) { it - key }

    fun keys(vaultKey: String?) = initialized(vaultKey).value.keys.toList()

    fun clear(vaultKey: String?) = initialized(vaultKey).let { it.value = emptyMap(); true }

    fun observe(vaultKey: String?, key: String?) = initialized(vaultKey).map { it[key] }.distinctUntilChanged()

    private fun change(vaultKey: String?, change: (Map<String, String>) -> Map<String, String>) = vaults[vaultKey]?.update(change) != null

    private fun initialized(vaultKey: String?) = vaults[vaultKey] ?: throw VaultUserException("Not initialized")
}
