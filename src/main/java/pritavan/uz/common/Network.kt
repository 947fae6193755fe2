/*
 * Describes the server calls as two Retrofit interfaces: TestApi for the branch list and the
 * current user, and UzavtoApi for models, regions, orders, article sections and login. launchUI
 * runs any such Call asynchronously and hands the outcome back on the main thread. A reply that is
 * not successful becomes a UserError carrying the error body, or the HTTP status message when
 * there is no body, so alertError can show the server's own words. A missing token header argument
 * defaults to the stored Api.token.
 */
package pritavan.uz.common

import android.os.Handler
import android.os.Looper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import pritavan.uz.AvtoApp
import pritavan.uz.common.error.UserError
import pritavan.uz.datasource.Api
import pritavan.uz.ui.Article
import pritavan.uz.ui.Auth
import pritavan.uz.ui.Filial
import pritavan.uz.ui.Model
import pritavan.uz.ui.ModelStockQuie
import pritavan.uz.ui.Region
import pritavan.uz.ui.User

interface TestApi {
    /**
     * The language travels as a query parameter even though this is a POST, and the reply is the
     * list of branches.
     */
    @Headers("Content-Type: application/json")
    @POST("b/ap/stream/ph&filials")
    fun filials(@Query("lang") lang: String): Call<List<Filial>>

    @GET("user")
    fun getUser(@Header("token") token: String? = Api.token): Call<User>

    companion object {
        // The setting that, when set, is the base URL of both servers.
        const val SERVER = "pritavan.server"
        // The property is read again on each access, so a value set with System.setProperty
        // replaces the fixed host from then on.
        val ENDPOINT: String get() = System.getProperty(SERVER) ?: "https://carbrand.example/"
    }
}

interface UzavtoApi {
    @GET("models")
    fun models(@Query("lang") lang: String): Call<List<Model>>

    @GET("regions")
    fun regions(@Query("filial") filial: Int?, @Query("lang") lang: String): Call<List<Region>>

    @GET("orders")
    fun orders(@Header("token") token: String?, @Query("lang") lang: String): Call<List<ModelStockQuie>>

    /**
     * The section fills the path, so articles("news", "uz") requests news?lang=uz under the base
     * URL.
     */
    @GET("{section}")
    fun articles(@Path("section") section: String, @Query("lang") lang: String): Call<List<Article>>

    @FormUrlEncoded
    @POST("login")
    fun login(@Field("login") login: String, @Field("password") password: String): Call<Auth>
}

/**
 * The !! throws a NullPointerException if AvtoApp has not set testApi yet.
 */
fun uzavtoApi(): TestApi = AvtoApp.testApi!!

/**
 * Runs the call off the main thread; on it, onSuccess gets the body, or errorBlock a UserError with the
 * server's message or the failure, and then finallyBlock runs.
 */
fun <T> launchUI(call: Call<T>, onSuccess: (T) -> Unit, errorBlock: (Throwable) -> Unit = {}, finallyBlock: () -> Unit = {}) {
    val main = Handler(Looper.getMainLooper())
    call.enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // The error body is read here, off the main thread.
            val error = if (response.isSuccessful) null else UserError(response.errorBody()?.string() ?: response.message())
            // Posting to the main looper lets every callback touch views, whatever thread Retrofit
            // delivered the reply on.
            main.post {
                if (error == null) onSuccess(response.body()!!) else errorBlock(error)
                // Runs after either branch, so it suits hiding a refresh spinner.
                finallyBlock()
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            main.post {
                errorBlock(t)
                finallyBlock()
            }
        }
    })
}
