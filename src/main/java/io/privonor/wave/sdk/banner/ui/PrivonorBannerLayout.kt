package io.privonor.wave.sdk.banner.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import io.privonor.wave.ActivityUtils
import io.privonor.wave.BannerController
import io.privonor.wave.Logger3
import io.privonor.wave.ServiceContainer
import io.privonor.wave.TaggedException
import io.privonor.wave.sdk.PrivonorBannerConfig
import io.privonor.wave.sdk.banner.PrivonorBannerAdListener
import io.privonor.wave.sdk.banner.PrivonorBannerSize
import io.privonor.wave.threading.cpuExecutor

/**
 * Creates a new instance of the `PrivonorBannerLayout` using the given context and attributions.
 *
 * If an ad successfully loads, it is immediately displayed.
 */
class PrivonorBannerLayout : FrameLayout {
    constructor(context: Context) : super(context) {
        initAttributes(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        initAttributes(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(context, attrs, defStyleAttr, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs,
        defStyleAttr, defStyleRes
    ) {
        initAttributes(context, attrs, defStyleAttr, defStyleRes)
    }

    private fun initAttributes(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) {
        val typedArray: TypedArray = context.theme.obtainStyledAttributes(
            attrs,
            io.privonor.wave.R.styleable.PrivonorBannerLayout,
            defStyleAttr,
            defStyleRes
        )
        try {
            placementId =
                typedArray.getString(io.privonor.wave.R.styleable.PrivonorBannerLayout_placementId)
            if (typedArray.hasValue(io.privonor.wave.R.styleable.PrivonorBannerLayout_bannerSize)) {
                val bannerSizeStyleableInt = typedArray.getInt(
                    io.privonor.wave.R.styleable.PrivonorBannerLayout_bannerSize,
                    1
                )
                bannerSize = PrivonorBannerSize.fromStyleableInt(bannerSizeStyleableInt)
            }
        } finally {
            typedArray.recycle()
        }
    }

    private var placementId: String? = null
    private var bannerSize: PrivonorBannerSize? = null

    private val bannerAdService: BannerController by lazy { ServiceContainer.adShowController }

    private var loaded: Boolean = false

    /**
     * Loads the banner ad and displays it immediately after successful loading.
     * In order to be notified when loading is successful/unsuccessful a banner ad listener can be set.
     *
     * The reason for failure will be returned as error by [PrivonorBannerAdListener.onBannerAdLoadFailed]
     */
    @JvmOverloads
    fun load(privonorBannerAdListener: PrivonorBannerAdListener? = null) {
        val actvity = this.context?.let { ActivityUtils.findActivity(context = it) } ?: return
        val placementId = placementId
        val bannerSize = bannerSize
        when {
            placementId.isNullOrBlank() -> {
                privonorBannerAdListener?.onBannerAdLoadFailed(
                    TaggedException(
                        "Make sure you set the placementId in the xml layout or call setBannerPlacementId(placementId)"
                    )
                )
            }

            bannerSize == null -> {
                privonorBannerAdListener?.onBannerAdLoadFailed(
                    TaggedException(
                        "Make sure you set the bannerSize in the xml layout or call setBannerSize(PrivonorBannerSize)"
                    )
                )
            }

            else -> {
                cpuExecutor {
                    bannerAdService.showBannerInLayout(
                        activity = actvity,
                        placementId = placementId,
                        config = PrivonorBannerConfig(
                            bannerSize = bannerSize
                        ),
                        container = this,
                        listener = object : PrivonorBannerAdListener {
                            override fun onBannerAdLoaded() {
                                loaded = true
                                privonorBannerAdListener?.onBannerAdLoaded()
                            }

                            override fun onBannerAdLoadFailed(exception: java.lang.Exception) {
                                privonorBannerAdListener?.onBannerAdLoadFailed(exception)
                            }

                            override fun onBannerAdShown() {
                                privonorBannerAdListener?.onBannerAdShown()
                            }

                            override fun onBannerAdDismissed() {
                                privonorBannerAdListener?.onBannerAdDismissed()
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Start the auto refresh mechanism for the corresponding banner ad.
     */
    fun startAutoRefresh() {
        placementId?.let {
            cpuExecutor {
                bannerAdService.releaseHold(it)
            }
        }
    }

    /**
     * Stops the auto-refresh for the corresponding banner ad.
     */
    fun stopAutoRefresh() {
        placementId?.let {
            cpuExecutor {
                bannerAdService.addHold(it)
            }
        }
    }

    /**
     * Hides the corresponding banner ad.
     */
    fun hide() {
        placementId?.let {
            cpuExecutor {
                bannerAdService.suspendPlacement(it)
            }
        }
    }

    /**
     * Shows a corresponding banner ad again.
     */
    fun show() {
        placementId?.let {
            cpuExecutor {
                bannerAdService.resume(it)
            }
        }
    }

    /**
     * Destroys the banner ad.
     */
    fun destroy() {
        placementId?.let {
            loaded = false
            cpuExecutor {
                bannerAdService.destroy(it)
            }
        }
    }

    /**
     * Sets the corresponding banner ad placement ID for the banner ad layout.
     *
     * Note that a new placement ID can be set only if the banner ad is not loaded/added to the layout. In case if the corresponding
     * banner ad is successfully was loaded/added to the layout with the load method, [Logger3.log]
     * message is shown and the placement ID does not take any effect on the layout. The banner ad layout needs to be destroyed
     * first by calling [.destroy] and then the placement ID for the ad needs to be changed.
     *
     * @param bannerPlacementId Placement ID to use.
     */
    fun setBannerPlacementId(
        bannerPlacementId: String
    ) {
        if (loaded) {
            Logger3.log("Configuration change is not possible since the banner layout is already loaded with an ad. To make the changes, you need to call the `destroy` method first." )
        } else {
            placementId = bannerPlacementId
        }
    }

    /**
     * Sets banner ad size to the banner ad layout.
     *
     * Note, that different ad sizes can be set only if the banner ad is not loaded/added to the layout.
     *
     * @param bannerSize PrivonorBannerSize value
     */
    fun setBannerSize(bannerSize: PrivonorBannerSize) {
        if (loaded) {
            Logger3.log("Configuration change is not possible since the banner layout is already loaded with an ad. To make the changes, you need to call the `destroy` method first.")
        } else {
            this.bannerSize = bannerSize
        }
    }
}
