// Stand-in for the analytics tracker's enum.
package com.belvirex.tracker.events

enum class CustomBlockInteractionType {
    update_cart_note, update_cart_attributes, open_product, open_collection, add_to_cart, remove_from_cart, apply_discount, remove_discounts
}
