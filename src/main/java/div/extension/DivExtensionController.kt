/*
 * Passes each stage of a div's binding lifecycle on to the extension handlers that claim it. Each
 * entry point first checks that the div declares extensions and that handlers exist. It then calls
 * every handler whose matches accepts the div, in list order, so one div can reach several
 * handlers. The class and its methods are open, so subclasses can override any stage.
 */
package div.extension

import android.view.View
import com.yandex.div.core.view2.Div2View
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivBase

internal open class DivExtensionController(
    private val extensionHandlers: List<DivExtensionHandler>,
) {

    /**
     * Null extensions count as empty, so a div without extensions skips the loop and no handler is
     * asked to match it.
     */
    private fun hasExtensions(div: DivBase) =
        div.extensions.orEmpty().isNotEmpty() && extensionHandlers.isNotEmpty()

    open fun beforeBindView(
        divView: Div2View,
        resolver: ExpressionResolver,
        view: View,
        div: DivBase
    ) {
        if (hasExtensions(div)) {
            extensionHandlers.forEach {
                if (it.matches(div)) {
                    it.beforeBindView(divView, resolver, view, div)
                }
            }
        }
    }

    open fun bindView(
        divView: Div2View,
        resolver: ExpressionResolver,
        view: View,
        div: DivBase
    ) {
        if (hasExtensions(div)) {
            extensionHandlers.forEach {
                if (it.matches(div)) {
                    it.bindView(divView, resolver, view, div)
                }
            }
        }
    }

    open fun preprocess(
        div: DivBase,
        resolver: ExpressionResolver
    ) {
        if (hasExtensions(div)) {
            extensionHandlers.forEach {
                if (it.matches(div)) {
                    it.preprocess(div, resolver)
                }
            }
        }
    }

    open fun unbindView(
        divView: Div2View,
        resolver: ExpressionResolver,
        view: View,
        div: DivBase
    ) {
        if (hasExtensions(div)) {
            extensionHandlers.forEach {
                if (it.matches(div)) {
                    it.unbindView(divView, resolver, view, div)
                }
            }
        }
    }
}
