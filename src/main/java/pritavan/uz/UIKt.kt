/*
 * Shortcut builders for dialogs and bottom sheets, plus Activity alerts. Errors are shown as red
 * internal-error text unless they are a UserError, whose own message is rendered as HTML.
 */
package pritavan.uz

import android.app.Activity
import android.text.Html
import com.gin.rummy.like.plus.nmg34fe.R
import pritavan.uz.common.dialog.BottomSheet
import pritavan.uz.common.dialog.DialogBuilder
import pritavan.uz.common.error.UserError

fun toRedText(text: CharSequence) : CharSequence {
    // Any tags inside text are parsed as HTML together with the font wrapper.
    return Html.fromHtml("<font color='red'>$text</font>")
}

fun bottomSheet() : BottomSheet.Builder {
    return BottomSheet.Builder()
}

fun dialog() : DialogBuilder {
    return DialogBuilder()
}

fun Activity.alert(title: CharSequence, message: CharSequence) {
    dialog()
            .title(title)
            .message(message)
            .negative { }
            .show(this)
}

fun Activity.alertError(throwable: Throwable?) {
    // A null throwable or a null message yields an empty string inside the internal-error text.
    val message = throwable?.message ?: ""
    var msg : CharSequence = toRedText(pritavan.uz.common.getString(R.string.internal_error, message))
    if (throwable is UserError) {
        // This throws if a UserError has a null message.
        msg = Html.fromHtml(throwable.message!!)
    }
    alert(getString(R.string.error, "1.0.13"), msg)
}
