package io.privonor.wave

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A fragment for displaying illustrations with accompanying text.
 *
 * This fragment is responsible for showing illustrative content.
 * The content is provided through arguments when the fragment is created.
 */
internal class IllustrationsFragment : BaseFragment() {

    lateinit var binding: IllustrationsBinding

    /**
     * Called to create the view hierarchy associated with the fragment.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container This is a handle to the parent ViewGroup into which the UI should be attached.
     * @param savedInstanceState Saved state from the previous instance, if any.
     * @return The root View for the fragment's layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = IllustrationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Called immediately after [onCreateView] has returned, but before any saved state has been restored.
     *
     * @param view The View returned by [onCreateView].
     * @param savedInstanceState Saved state from the previous instance, if any.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindIllustrationsText()
    }

    /**
     * Binds the illustration text from the fragment's arguments to the TextView.
     */
    private fun bindIllustrationsText() {
        binding.consentIllustrations.text =
            arguments?.getString(ILLUSTRATIONS_ARG_KEY)?.trim()
    }

    /**
     * Companion object for static properties.
     */
    internal companion object {
        /**
         * The key used to retrieve the illustration text from the fragment's arguments.
         */
        const val ILLUSTRATIONS_ARG_KEY = "ILLUSTRATIONS_ARG_KEY"
    }
}
