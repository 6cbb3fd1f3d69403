/*
 * Names each app screen with its navigation route string; {tabId} marks an argument filled in per
 * tab.
 */
package com.teldevel.chromaticharptabs.ui.navigation

enum class Routes(val route: String) {
    Library("library"),
    Detail("detail/{tabId}"),
    /**
     * Here tabId is a query parameter rather than a path segment.
     */
    Editor("editor?tabId={tabId}"),
    Practice("practice/{tabId}"),
    Settings("settings"),
    Harmonica("harmonica"),
    Onboarding("onboarding"),
}
