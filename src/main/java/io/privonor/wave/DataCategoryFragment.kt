/*
 * Shows a list of data categories taken from the fragment arguments. onCreateView inflates the
 * binding, and onViewCreated attaches the adapter and then loads the data. The JSON string under
 * DATA_ARG_KEY is parsed into DataCategory objects, which are wrapped as DataCategoryItem and
 * submitted to the adapter.
 */
package io.privonor.wave

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.privonor.wave.tcf.ui.datacategory.DataCategory

internal class DataCategoryFragment : BaseFragment() {
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DataCategoryBinding
    private val adapter by lazy { TcfItemAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.dataCategoryList.adapter = adapter

        loadCategories()
    }

    private fun loadCategories() {
        // Missing arguments, a missing key, or JSON that fromJsonListOrNull returns null for all
        // leave the adapter without a submitted list.
        val data = arguments?.getString(DATA_ARG_KEY)
        if (data != null) {
            val list = ServiceContainer.placementBuilder
                .fromJsonListOrNull(DataCategory::class.java, data)
                ?.map {
                    DataCategoryItem(it)
                }

            if (list != null) adapter.submitList(list)
        }
    }

    companion object {
        const val DATA_ARG_KEY = "DATA_ARG_KEY"
    }
}
