package io.privonor.wave

import android.app.Application
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.privonor.wave.threading.cpuExecutor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [AndroidViewModel] to handle TCF Consent for the TCF consent UI.
 *
 * It manages the texts of the TCF UI, the choice of the user and it handles users' consents.
 */
internal class TcfConsentViewModel(
    private val app: Application,
    private val tcfLoader: TcfConsentManager,
    private val tcfService: TcfConsentManager2
) : AndroidViewModel(app) {

    /**
     * Flag to keep track if it is the first time we tried to load the Consent data in this
     * ViewModel
     */
    var isFirstLoad: Boolean = true

    /**
     * Flag to keep track if we are waiting for data to load
     */
    val loading = AtomicBoolean(false)

    /**
     * Backing field for [result]
     */
    private val mutableResult = MutableLiveData<CharSequence?>()

    /**
     * A [LiveData] object that holds the privacy text that will be displayed in the UI.
     */
    val result: LiveData<CharSequence?> = mutableResult

    /**
     * Backing field for [urlEvent]
     */
    private val urlEventSource: MultiOwnerLiveData<String?> = MultiOwnerLiveData()

    /**
     * A [LiveData] that notifies the UI that an URL inside the privacy text has
     * been clicked and can be opened.
     */
    val urlEvent: LiveData<String?> = urlEventSource


    /**
     * Backing field for [choice]
     */
    private val mutableChoice = MutableLiveData<Boolean?>()

    /**
     * A [LiveData] object to inform the UI about when the user changes his choices.
     */
    val choice: LiveData<Boolean?> = mutableChoice

    /**
     * Returns true if the latest posted choice is true.
     */
    internal val isChoiceEnabled: Boolean get() = choice.value == true

    /**
     * Loads the Consent Data that is required in order to display the UI.
     */
    fun loadConsentData() {
        cpuExecutor {
            tcfLoader.loadConsent { fetchConsent() }
        }
    }

    /**
     * This is called when we want to get rid of the ViewModel, so we inform the Loader to reset
     * itself.
     */
    override fun onCleared() {
        tcfLoader.reset()
        super.onCleared()
    }

    /**
     * Informs the system about the user's choice.
     *
     * @param isWithConsent The user's choice.
     */
    fun postChoice(isWithConsent: Boolean) {
        mutableChoice.postValue(isWithConsent)
    }

    /**
     * Informs the [urlEvent] that a URL has been clicked.
     *
     * @param urlToOpen The url related to the URL that the user clicked.
     */
    private fun onURLClick(urlToOpen: String) {
        urlEventSource.postValue(urlToOpen)
    }

    /**
     * Submits an accept-all consent choice with the given version.
     *
     * @param version The version passed along with the choice.
     */
    fun submitChoice(version: Int) {
        cpuExecutor {
            tcfService.onConsentState(ConsentChoice.AcceptAll(version))
        }
    }

    /**
     * Loads the Consent data and Privacy texts needed in order to display the UI.
     */
    private fun fetchConsent() {
        if (!loading.get()) {
            val textResult = tcfLoader.getPrivacyText(textColor, ::onURLClick)
            textResult?.let {
                mutableResult.postValue(it.spannedText)
            }
        }
    }

    /**
     * [Lazy] value to retrieve the Text Color that will be used in the Terms and Buttons of the UI.
     */
    private val textColor by lazy {
        ContextCompat.getColor(app, R.color.privonorTcfChangeChoicesTextColor)
    }
}
