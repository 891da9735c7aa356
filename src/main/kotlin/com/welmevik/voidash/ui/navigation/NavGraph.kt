/*
 * Builds the app's navigation host. Vault, AddItem and ItemDetails sit in a nested vault graph,
 * while Settings, ExportImport and Recovery are top-level destinations. Each vault destination
 * looks up the graph's back stack entry and asks Hilt for a VaultViewModel scoped to it, so add,
 * update and delete calls reach the same instance the vault list reads. Those actions call the
 * view model first and then pop back.
 */
package com.welmevik.voidash.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.welmevik.voidash.ui.screens.add.AddItemScreen
import com.welmevik.voidash.ui.screens.details.ItemDetailsScreen
import com.welmevik.voidash.ui.screens.lock.RecoveryScreen
import com.welmevik.voidash.ui.screens.settings.ExportImportScreen
import com.welmevik.voidash.ui.screens.settings.SettingsScreen
import com.welmevik.voidash.ui.screens.vault.VaultScreen
import com.welmevik.voidash.ui.viewmodel.VaultViewModel

@Composable
fun NavGraph(
    modifier: Modifier = Modifier,
    onUserInteraction: () -> Unit = {},
) {
    // The controller is remembered across recompositions, and every navigate and popBackStack
    // lambda below closes over this one instance.
    val navController = rememberNavController()

    NavHost(
        navController = navController,
        startDestination = Screen.VaultGraph.route,
        modifier = modifier
    ) {
        navigation(
            startDestination = Screen.Vault.route,
            route = Screen.VaultGraph.route
        ) {
            composable(Screen.Vault.route) { backStackEntry ->
                // VM scoped to the vault graph, shared by all of its destinations
                val parentEntry = remember(backStackEntry) {
                    // The nested graph's entry is on the back stack whenever one of its children
                    // is shown, so this lookup finds it. Keying remember on backStackEntry repeats
                    // the lookup only when the entry itself changes.
                    navController.getBackStackEntry(Screen.VaultGraph.route)
                }
                val vm: VaultViewModel = hiltViewModel(parentEntry)
                VaultScreen(
                    onUserInteraction = onUserInteraction,
                    onNavigateToItem = { itemId ->
                        navController.navigate(Screen.ItemDetails.createRoute(itemId))
                    },
                    onAddItem = {
                        navController.navigate(Screen.AddItem.route)
                    },
                    onOpenSettings = {
                        navController.navigate(Screen.Settings.route)
                    },
                    viewModel = vm
                )
            }

            composable(Screen.AddItem.route) { backStackEntry ->
                val parentEntry = remember(backStackEntry) {
                    navController.getBackStackEntry(Screen.VaultGraph.route)
                }
                // AddItemScreen is not handed the view model; it reaches the shared instance only
                // through onSave, which adds the item before popping so the list already holds it
                // on return.
                val vm: VaultViewModel = hiltViewModel(parentEntry)
                AddItemScreen(
                    onDismiss = { navController.popBackStack() },
                    onSave = { newItem ->
                        vm.addItem(newItem)
                        navController.popBackStack()
                    }
                )
            }

            composable(
                Screen.ItemDetails.route,
                arguments = listOf(navArgument("itemId") { type = NavType.StringType })
            ) { backStackEntry ->
                val itemId = backStackEntry.arguments?.getString("itemId") ?: return@composable
                val parentEntry = remember(backStackEntry) {
                    navController.getBackStackEntry(Screen.VaultGraph.route)
                }
                val vm: VaultViewModel = hiltViewModel(parentEntry)
                // Update and delete each change the shared view model before popping, so the vault
                // list reflects the change when it reappears.
                ItemDetailsScreen(
                    itemId = itemId,
                    onDismiss = { navController.popBackStack() },
                    onUpdate = { updatedItem ->
                        vm.updateItem(updatedItem)
                        navController.popBackStack()
                    },
                    onDelete = { itemToDelete ->
                        vm.deleteItem(itemToDelete)
                        navController.popBackStack()
                    },
                    viewModel = vm
                )
            }
        }

        // Settings lies outside the vault graph, so it cannot resolve the vault-scoped view model
        // through a parent entry.
        composable(Screen.Settings.route) {
            SettingsScreen(
                onDismiss = { navController.popBackStack() },
                onExportImport = { navController.navigate(Screen.ExportImport.route) }
            )
        }

        composable(Screen.ExportImport.route) {
            ExportImportScreen(onBack = { navController.popBackStack() })
        }

        composable(Screen.Recovery.route) {
            // Both callbacks pop the back stack, so a finished recovery leaves the screen the same
            // way as a dismissal.
            RecoveryScreen(
                onDismiss = { navController.popBackStack() },
                onRecovered = { navController.popBackStack() }
            )
        }
    }
}
