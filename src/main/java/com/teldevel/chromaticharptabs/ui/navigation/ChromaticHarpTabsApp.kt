/*
 * Declares the app's navigation graph as a single composable that hosts one destination per screen
 * and turns each screen's callbacks into navController calls. Data passes between screens only as
 * the integer tabId carried in the route. Back actions pop the stack, while saving an edit and
 * finishing onboarding rebuild it with popUpTo.
 */
package com.teldevel.chromaticharptabs.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import com.teldevel.chromaticharptabs.ui.screens.LibraryScreen
import com.teldevel.chromaticharptabs.ui.screens.OnboardingScreen
import com.teldevel.chromaticharptabs.ui.screens.PracticeScreen
import com.teldevel.chromaticharptabs.ui.screens.SettingsScreen
import com.teldevel.chromaticharptabs.ui.screens.TabDetailScreen
import com.teldevel.chromaticharptabs.ui.screens.TabEditorScreen
import com.teldevel.chromaticharptabs.ui.screens.VirtualHarmonicaScreen

/**
 * Grafo de navegação do app. O parâmetro [startDestination] define a
 * tela inicial (por padrão, a biblioteca).
 */
@Composable
fun ChromaticHarpTabsApp(
    modifier: Modifier = Modifier,
    startDestination: String = Routes.Library.route,
    navController: NavHostController = rememberNavController(),
) {
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
    ) {
        composable(Routes.Library.route) {
            LibraryScreen(
                onTabClick = { tabId -> navController.navigate(detailRoute(tabId)) },
                onCreateNew = { navController.navigate(editorRoute(null)) },
                onSettings = { navController.navigate("settings") },
                onHarmonica = { navController.navigate("harmonica") },
            )
        }

        composable(
            route = Routes.Detail.route,
            arguments = listOf(navArgument("tabId") { type = NavType.IntType }),
        ) {
            TabDetailScreen(
                onBack = { navController.popBackStack() },
                onEdit = { tabId -> navController.navigate(editorRoute(tabId)) },
                onPractice = { tabId -> navController.navigate(practiceRoute(tabId)) },
            )
        }

        composable(
            route = Routes.Editor.route,
            arguments = listOf(
                navArgument("tabId") {
                    type = NavType.IntType
                    // Only the editor gives tabId a default, -1, so it can be reached without an
                    // id while Detail and Practice always need one.
                    defaultValue = -1
                },
            ),
        ) {
            TabEditorScreen(
                onBack = { navController.popBackStack() },
                onSaved = { savedId ->
                    navController.navigate(detailRoute(savedId)) {
                        // Popping up to the library, not inclusive, drops the editor and any
                        // detail screen under it. For example, Library, Detail(5), Editor(5)
                        // becomes Library, Detail(5) after saving, so back returns to the library
                        // rather than the editor.
                        popUpTo(Routes.Library.route)
                    }
                },
            )
        }

        composable(
            route = Routes.Practice.route,
            arguments = listOf(navArgument("tabId") { type = NavType.IntType }),
        ) {
            // Practice gets only a back callback, so its tabId is reachable only through the back
            // stack entry's arguments.
            PracticeScreen(onBack = { navController.popBackStack() })
        }

        composable(Routes.Settings.route) {
            SettingsScreen(
                onBack = { navController.popBackStack() },
                onViewOnboarding = { navController.navigate("onboarding") },
            )
        }

        composable(Routes.Harmonica.route) {
            VirtualHarmonicaScreen(onBack = { navController.popBackStack() })
        }

        composable(Routes.Onboarding.route) {
            OnboardingScreen(
                onFinished = {
                    navController.navigate(Routes.Library.route) {
                        // Clearing the whole stack means back from the library leaves the app,
                        // whether onboarding was the start destination or opened from settings.
                        popUpTo(navController.graph.id) { inclusive = true }
                    }
                },
            )
        }
    }
}
