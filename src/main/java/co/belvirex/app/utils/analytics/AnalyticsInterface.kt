/*
 * Contract for recording custom-block views and interactions; only the interaction call accepts a
 * null block id.
 */
package co.belvirex.app.utils.analytics

import com.belvirex.tracker.events.CustomBlockInteractionType
import com.belvirex.tracker.events.CustomBlockLocation

interface AnalyticsInterface {
    fun logCustomBlockViewed(customBlockId: String, customBlockUrl: String, position: Int, customBlockLocation: CustomBlockLocation)
    fun logCustomBlockInteracted(customBlockId: String?, customBlockUrl: String, position: Int, customBlockInteractionType: CustomBlockInteractionType, customBlockLocation: CustomBlockLocation)
}
