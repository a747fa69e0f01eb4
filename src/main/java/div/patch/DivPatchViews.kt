/*
 * Builds views from the cached patch divs for the context's current data tag and a given id,
 * either as a list or keyed by each div.
 */
package div.patch

import android.view.View
import javax.inject.Provider
import model.Div
import view.DivContext
import view.DivViewCreator

open class DivPatchViews(
    private val divPatchCache: DivPatchCache,
    private val divViewCreator: Provider<DivViewCreator>
){

    open fun createPatchViews(context: DivContext, id: String): List<View>? {
        val divs = divPatchCache.getPatches(context.viewContext.dataTag, id)
            ?: return null
        // Gives null, not an empty list, when nothing is cached, and asks the provider for a
        // creator once per div.
        return divs.map { div -> divViewCreator.get().createView(div, context, context.viewContext.currentRootPath) }
    }

    open fun createPatchViewMap(context: DivContext, id: String): Map<Div, View>? {
        val divs = divPatchCache.getPatches(context.viewContext.dataTag, id)
            ?: return null
        // Equal divs share one map key, so only the last one's view is kept.
        return divs.associateWith { div -> divViewCreator.get().inflateView(div, context, context.viewContext.currentRootPath) }
    }

}
