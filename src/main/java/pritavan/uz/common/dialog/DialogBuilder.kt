/*
 * Collects a title, a message and a callback, then shows an AlertDialog whose only button is
 * labelled OK; the button closes the dialog and runs the callback.
 */
package pritavan.uz.common.dialog

import android.app.Activity
import android.support.v7.app.AlertDialog

/**
 * Builds an AlertDialog with a title, a message and a negative button that closes it.
 */
class DialogBuilder {
    private var title: CharSequence = ""
    private var message: CharSequence = ""
    private var onNegative: () -> Unit = {}

    fun title(title: CharSequence) = apply { this.title = title }

    fun message(message: CharSequence) = apply { this.message = message }

    fun negative(onNegative: () -> Unit) = apply { this.onNegative = onNegative }

    fun show(activity: Activity): AlertDialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                // Runs after dismiss; with no callback set, it does nothing.
                onNegative()
            }
            .show()
}
