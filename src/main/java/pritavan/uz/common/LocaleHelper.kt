package pritavan.uz.common

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

import pritavan.uz.datasource.Api

object LocaleHelper {
    /**
     * Returns the context in the stored language, which also becomes the default locale.
     */
    fun setLocale(context: Context): Context {
        val locale = Locale.forLanguageTag(Api.language.replace('_', '-'))
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
