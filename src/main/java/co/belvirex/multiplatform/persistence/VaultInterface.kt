package co.belvirex.multiplatform.persistence

interface VaultInterface {
    class VaultUserException(message: String) : Exception(message)
}
