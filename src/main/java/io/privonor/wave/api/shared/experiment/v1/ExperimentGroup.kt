/*
 * Defines the two group values an experiment message can carry, numbered 1 and 2, with ADAPTER for
 * protobuf encoding.
 */
package io.privonor.wave.api.shared.experiment.v1

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class ExperimentGroup(
    override val value: Int
) : WireEnum {
    CONTROL(1),
    TREATMENT(2);

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ExperimentGroup> = object : EnumAdapter<ExperimentGroup>(
            ExperimentGroup::class,
            Syntax.PROTO_2,
            null
        ) {
            override fun fromValue(value: Int): ExperimentGroup? = ExperimentGroup.fromValue(value)
        }

        @JvmStatic
        fun fromValue(value: Int): ExperimentGroup? = when (value) {
            1 -> CONTROL
            2 -> TREATMENT
            else -> null
        }
    }
}
