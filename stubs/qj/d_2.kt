// Stand-in for the closed premium/ads SDK's remote-config keys (only the two ValreVik reads).
// Both offer-disabling flags default to false.
package qj

class d_2 private constructor(private val name: String, val default: Any) {
    /** The key's name. */
    fun b(): String = name

    companion object {
        val t = d_2("disable_premium_offering", false)
        val s = d_2("disable_cmx_offering", false)
    }
}
