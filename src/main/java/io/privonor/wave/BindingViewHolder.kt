package io.privonor.wave

import androidx.viewbinding.ViewBinding

/**
 * The view holder of a list item that binds its views through a [ViewBinding].
 */
class BindingViewHolder(val binding: ViewBinding) : ItemViewHolder(binding.root)
