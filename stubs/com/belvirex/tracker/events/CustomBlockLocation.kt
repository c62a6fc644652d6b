// Stand-in for the analytics tracker's enum.
package com.belvirex.tracker.events

enum class CustomBlockLocation { blocks_page }
