/*
 * Builds the kit's shared objects once and hands them out. AdKitApplication keeps one
 * AdKitComponent, set by start or built on demand by createAdKitSession, and each session
 * component is built over whichever component is current. AdKitComponent creates its app-wide
 * objects in declaration order and passes the same preference, tweak-data and latestAds objects to
 * each consumer that takes them.
 */
package com.belrorix.adkit.dagger

import com.belrorix.adkit.addisposable.AdKitUserSessionDisposable
import com.belrorix.adkit.adregister.AdKitPreference
import com.belrorix.adkit.adregister.AdRegisterer
import com.belrorix.adkit.config.AdKitTweakData
import com.belrorix.adkit.external.AdKitAd
import com.belrorix.adkit.external.InternalAdKitEvent
import com.belrorix.adkit.external.SnapAdKit
import com.belrorix.adkit.framework.AdExternalContextProvider
import com.belrorix.adkit.internal.Bo
import com.belrorix.adkit.internal.Ef
import com.belrorix.adkit.internal.Pw
import com.belrorix.adkit.internal.Ww
import com.belrorix.adkit.internal.Xw
import com.belrorix.adkit.internal.Yf
import com.belrorix.adkit.internal.pg
import com.belrorix.adkit.internal.zo
import com.belrorix.adkit.metric.AdKitGrapheneConfigSource
import com.belrorix.adkit.repository.AdKitRepository

/**
 * The kit's object graph, written by hand: AdExternalContextProvider builds one AdKitComponent when the app starts,
 * and each caller of createAdKitSession() gets a session component over it.
 */
object AdKitApplication {
    /**
     * Volatile so that a component stored on one thread is seen by createAdKitSession on another.
     */
    @Volatile
    private var component: AdKitComponent? = null

    internal fun start(contextProvider: AdExternalContextProvider) {
        // Replaces any existing component, even one built on demand; sessions created earlier keep
        // the component they were given.
        component = AdKitComponent(contextProvider)
    }

    /**
     * Without a prior start, this builds a component with a fresh AdExternalContextProvider and
     * keeps it for later calls.
     */
    @JvmStatic
    fun createAdKitSession(): AdKitSessionComponent =
        AdKitSessionComponent(component ?: AdKitComponent(AdExternalContextProvider()).also { component = it })
}

/** One of each of the kit's app-wide objects. */
internal class AdKitComponent(contextProvider: AdExternalContextProvider) {
    val logger = pg()
    val scheduler = Yf()
    val internalEventSubject = Ww<InternalAdKitEvent>()
    val latestAds = Pw<AdKitAd>()
    private val adTweakDataSubject = Pw<AdKitTweakData>()
    private val preference = AdKitPreference()
    /**
     * Declared after the objects it takes, since Kotlin initializes properties in order and
     * rejects a reference to one declared below.
     */
    val adKitRepository = AdKitRepository(preference, adTweakDataSubject, latestAds)
    private val grapheneLite = zo()
    val snapAdKit = SnapAdKit(
        logger,
        AdKitUserSessionDisposable(latestAds),
        Ef(),
        AdRegisterer(preference, adKitRepository),
        Xw { contextProvider },
        preference,
        adTweakDataSubject,
        internalEventSubject,
        scheduler,
        adKitRepository,
        Bo(grapheneLite, logger),
        grapheneLite,
        AdKitGrapheneConfigSource()
    )
}
