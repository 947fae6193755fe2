package pritavan.uz.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View

/**
 * Inflates layouts with the context that AvtoApp gives it on start.
 */
object MyLayoutInflater {
    private lateinit var inflater: LayoutInflater

    fun init(context: Context) {
        inflater = LayoutInflater.from(context)
    }

    fun inflate(layoutId: Int): View = inflater.inflate(layoutId, null)
}
