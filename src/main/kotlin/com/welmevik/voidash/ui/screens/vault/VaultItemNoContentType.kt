package com.welmevik.voidash.ui.screens.vault

// Default contentType: every item gets null
internal val noContentType: (Any?) -> Nothing? = { _ -> null }
