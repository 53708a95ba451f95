/*
 * An intent cannot carry the view model object, so it reaches the activity through a static map
 * keyed by a random id that travels as an intent extra. onCreate removes the entry, so each view
 * model is taken by at most one activity. An activity created again without its entry finishes at
 * once. The activity calls onActivityCreated and onActivityDestroyed around its lifetime and
 * finishes on the first Dismiss event.
 */
package io.adn.sdk.internal.ui.fullscreen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEvent
import io.adn.sdk.internal.ui.fullscreen.compose.FullscreenAdScreen
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenAdViewModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The activity that shows a fullscreen ad: it loads the ad's scenes, shows [FullscreenAdScreen] and
 * closes when the ad is dismissed.
 */
internal class FullscreenAdActivity : ComponentActivity() {
    private var viewModel: FullscreenAdViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // remove rather than get, so the map does not keep the view model after the handoff.
        val viewModel = intent.getStringExtra(EXTRA_AD_ID)?.let(viewModels::remove)
        if (viewModel == null) {
            finish()
            return
        }
        this.viewModel = viewModel
        // This runs in lifecycleScope, so the wait for Dismiss is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            viewModel.adEvent.filterIsInstance<FullscreenAdEvent.Dismiss>().first()
            finish()
        }
        viewModel.onActivityCreated(this)
        setContent { FullscreenAdScreen(viewModel) }
    }

    override fun onDestroy() {
        // Null when onCreate found no view model, so nothing is called on that path.
        viewModel?.onActivityDestroyed()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_AD_ID = "io.adn.sdk.AD_ID"

        /** The view models of the ads that were asked to show, until their activity takes them. */
        private val viewModels = ConcurrentHashMap<String, FullscreenAdViewModel>()

        fun displayAd(activity: Activity, viewModel: FullscreenAdViewModel) {
            val id = randomUUID()
            // The entry is stored before startActivity, so it is already there when onCreate looks
            // it up.
            viewModels[id] = viewModel
            activity.startActivity(Intent(activity, FullscreenAdActivity::class.java).putExtra(EXTRA_AD_ID, id))
        }
    }
}
