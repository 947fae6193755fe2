// Stand-in for Fabric, which no registry serves here: it takes the kits that AvtoApp gives it and starts none.
package io.fabric.sdk.android

import android.content.Context

object Fabric {
    fun with(context: Context, vararg kits: Any) = Unit
}
