/*
 * Packages the captured activity and view model into a suspend function value of a CoroutineScope;
 * invoking it calls FullscreenAdActivity.displayAd and ignores the scope.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel

import android.app.Activity

import io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity

import kotlinx.coroutines.CoroutineScope

internal class FullscreenAdViewModelShowClosure(
    private val activity: Activity,
    private val viewModel: FullscreenAdViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FullscreenAdActivity.displayAd(activity, viewModel)
    }
}
