/*
 * Looks up patch divs first by data tag, then by id within that tag's entry, returning null when
 * either is missing.
 */
package div.patch

import androidx.collection.ArrayMap
import data.DataTag
import model.Div

open class DivPatchCache  {

    private val patchesByTag = ArrayMap<DataTag, PatchEntry>()

    open fun getTagEntry(tag: DataTag): PatchEntry? {
        return patchesByTag[tag]
    }

    open fun getPatches(tag: DataTag, id: String): List<Div>? {
        val tagEntry = patchesByTag[tag] ?: return null
        return tagEntry.patches[id]
    }
}
