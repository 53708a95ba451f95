package io.privonor.wave.tcf.ui.datacategory

import io.privonor.wave.JsonClass

/**
 * A category of data that a partner collects, as the data-category dialog lists it: handed to the
 * dialog as JSON through its DataCategoryJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class DataCategory(
    val title: String,
    val description: String
)
