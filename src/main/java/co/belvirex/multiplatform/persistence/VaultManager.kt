/*
 * Vault implementation exposing the APP and CUSTOMER scopes.
 */
package co.belvirex.multiplatform.persistence

class VaultManager : VaultInterface {
    enum class Scope { APP, CUSTOMER }
}
