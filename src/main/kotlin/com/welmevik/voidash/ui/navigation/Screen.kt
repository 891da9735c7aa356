/*
 * Gives each navigation destination as a singleton holding its route string.
 */
package com.welmevik.voidash.ui.navigation

/**
 * Navigation destinations for the app
 */
sealed class Screen(val route: String) {
    object Vault : Screen("vault")
    object VaultGraph : Screen("vault_graph")
    /**
     * The {itemId} placeholder is a route argument that createRoute fills in, so item id 42 gives
     * "item_details/42".
     */
    object ItemDetails : Screen("item_details/{itemId}") {
        fun createRoute(itemId: String) = "item_details/$itemId"
    }
    object AddItem : Screen("add_item")
    object Settings : Screen("settings")
    object ExportImport : Screen("export_import")
    object Recovery : Screen("recovery")
}
