package io.adn.sdk.internal.data.service

import android.app.Activity
import android.content.Intent
import android.net.Uri
import io.adn.sdk.internal.common.logger.Logger
import io.adn.sdk.internal.common.utils.isAppStoreUrl
import io.adn.sdk.internal.common.utils.isHttpUrl
import io.adn.sdk.internal.common.utils.launchCustomTab
import io.adn.sdk.internal.common.utils.toUri

/**
 * See [ExternalLinkNavigator]: a web link opens in a custom tab, a store or other link in the app
 * that handles it.
 */
internal class ExternalLinkNavigatorImpl(private val activity: Activity) : ExternalLinkNavigator {
    override fun open(url: String) {
        val uri = url.toUri() ?: return
        if (uri.isAppStoreUrl || !uri.isHttpUrl || !activity.launchCustomTab(uri)) view(uri)
    }

    private fun view(uri: Uri) {
        runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, uri)) }
            .onFailure { Logger.e("ExternalLinkNavigator", it) }
    }
}
