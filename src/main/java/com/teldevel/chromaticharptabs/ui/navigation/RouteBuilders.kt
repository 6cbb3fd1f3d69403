package com.teldevel.chromaticharptabs.ui.navigation

/**
 * Replaces every "{tabId}" placeholder with the number. A route without the placeholder comes back
 * unchanged.
 */
private fun Routes.withId(tabId: Int): String = route.replace("{tabId}", tabId.toString())

fun detailRoute(tabId: Int): String = Routes.Detail.withId(tabId)

// Without a tabId the editor's route leaves its optional argument out.
fun editorRoute(tabId: Int?): String =
    if (tabId == null) Routes.Editor.route.substringBefore('?') else Routes.Editor.withId(tabId)

fun practiceRoute(tabId: Int): String = Routes.Practice.withId(tabId)
