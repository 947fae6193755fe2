package pritavan.uz.datasource

import android.content.Context
import com.google.gson.Gson

import com.gin.rummy.like.plus.nmg34fe.R

import pritavan.uz.AvtoApp
import pritavan.uz.ui.Filial
import pritavan.uz.ui.User

/**
 * The app's state in SharedPreferences: the language, the first-launch flag, the chosen branch and
 * the signed-in user with its token.
 */
object Api {
    private val gson = Gson()
    private val prefs get() = AvtoApp.baseContext.getSharedPreferences("api", Context.MODE_PRIVATE)

    private fun put(key: String, value: String?) = prefs.edit().putString(key, value).commit()

    /**
     * "uz_UZ" or "ru_RU"; Uzbek while none is stored.
     */
    var language: String
        get() = prefs.getString("language", null) ?: "uz_UZ"
        set(value) {
            put("language", value)
        }

    @JvmName("storeLanguage")
    fun setLanguage(code: String) {
        language = code
    }

    fun getLanguageCode() = language.substringBefore('_')

    val languageText: String
        get() = AvtoApp.instance.getString(if (language == "ru_RU") R.string.lang_ru else R.string.lang_uz)

    fun isFirstLaunch() = !prefs.getBoolean("launched", false)

    /**
     * True records that the first launch has reached the branches, so later starts go there directly.
     */
    fun setFirstLaunch(launched: Boolean) = prefs.edit().putBoolean("launched", launched).commit()

    var filial: Filial?
        get() = gson.fromJson(prefs.getString("filial", null), Filial::class.java)
        set(value) {
            put("filial", gson.toJson(value))
        }

    @JvmName("storeFilial")
    fun setFilial(item: Filial) {
        filial = item
    }

    var user: User?
        get() = gson.fromJson(prefs.getString("user", null), User::class.java)
        set(value) {
            put("user", gson.toJson(value))
        }

    @JvmName("storeUser")
    fun setUser(value: User?) {
        user = value
    }

    var token: String?
        get() = prefs.getString("token", null)
        set(value) {
            put("token", value)
        }

    val isAuth get() = token != null

    @JvmName("isAuthorized")
    fun isAuth() = isAuth
}
