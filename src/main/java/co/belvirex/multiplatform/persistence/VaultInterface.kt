/*
 * Vault contract carrying the VaultUserException type.
 */
package co.belvirex.multiplatform.persistence

interface VaultInterface {
    class VaultUserException : Exception()
}
