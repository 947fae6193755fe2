/*
 * Builds a BottomSheetDialog entirely in code. It is a vertical LinearLayout whose first row is
 * the title, followed by one TextView row per option in the order the options were added, each
 * with its icon on the left.
 */
package pritavan.uz.common.dialog

import android.app.Activity
import android.graphics.drawable.Drawable
import android.support.design.widget.BottomSheetDialog
import android.widget.LinearLayout
import android.widget.TextView

object BottomSheet {
    /**
     * A bottom sheet with a title and a row for each option, its icon and label; a tap on a row closes
     * the sheet and runs the option.
     */
    class Builder {
        /**
         * Stays 0 until title() is called, and show() passes it to setText as a string resource,
         * so title() must come first.
         */
        private var title = 0
        private val options = ArrayList<Triple<Drawable?, Int, () -> Unit>>()

        fun title(title: Int) = apply { this.title = title }

        fun option(icon: Drawable?, text: Int, action: () -> Unit) = apply { options.add(Triple(icon, text, action)) }

        fun show(activity: Activity): BottomSheetDialog {
            val dialog = BottomSheetDialog(activity)
            val rows = LinearLayout(activity)
            rows.orientation = LinearLayout.VERTICAL
            rows.addView(row(activity, title))
            for ((icon, text, action) in options) {
                rows.addView(row(activity, text).apply {
                    setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
                    setOnClickListener {
                        // The sheet is dismissed before the action runs, so the action starts with
                        // the sheet already closing.
                        dialog.dismiss()
                        action()
                    }
                })
            }
            dialog.setContentView(rows)
            dialog.show()
            return dialog
        }

        private fun row(activity: Activity, text: Int) = TextView(activity).apply {
            setText(text)
            // These padding values are in pixels, not dp.
            setPadding(48, 32, 48, 32)
        }
    }
}
