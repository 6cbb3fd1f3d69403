/*
 * Supplies one fixed sample Tab whose tags and content strings use the JSON shapes that parseTags
 * and parseContent read.
 */
package com.teldevel.chromaticharptabs.ui.components.cards

import com.teldevel.chromaticharptabs.data.model.Tab

object MockPreviewData {
    fun previewTab(): Tab = Tab(
        id = 1,
        title = "Moon River",
        artist = "Henry Mancini",
        key = "C",
        difficulty = "Medium",
        tags = """["ballad","slow"]""",
        content = """[[{"hole":4,"blow":true,"slide":false},{"hole":5,"blow":false,"slide":true}]]""",
        isFavorite = true
    )
}
