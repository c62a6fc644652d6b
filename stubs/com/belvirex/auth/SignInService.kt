// Plain stand-in for the sign-in service; signed out at start.
package com.belvirex.auth

class SignInService {
    var customerId: String? = null
        private set

    fun signIn(customerId: String) {
        this.customerId = customerId
    }
}
