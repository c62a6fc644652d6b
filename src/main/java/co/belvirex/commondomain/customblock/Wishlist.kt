package co.belvirex.commondomain.customblock

data class Wishlist(val id: String, val name: String, val items: MutableList<Pair<String, String?>> = mutableListOf())
