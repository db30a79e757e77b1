package valraren

import androidx.compose.runtime.Immutable
import app.monitoring.context.ValueProvider

/**
 * Defines a class which collects the required data to be analyzed with this SDK to the entity
 * providing the [UITaggingData] object to the [UITaggingComponent].
 *
 * @param data is a list of tagging parameter wrapped in a [ValueProvider].
 * @param extraData is parametrized type to transferred data to the aggregation method of widget.
 */
@Immutable
data class UITaggingData<T>(val data: List<ValueProvider<*>> = emptyList(),
                            val extraData: T? = null)
