/*
 * Sets up process-wide state when the app starts: the locale-wrapped base context, crash
 * reporting, the custom layout inflater and one OkHttp client. The TLS and host checks of that
 * client are shared by two Retrofit services, the Picasso singleton and the default
 * HttpsURLConnection settings. The companion object holds the app, the base context and the API
 * proxies, so its getters work only after attachBaseContext and onCreate have run, and api and
 * testApi stay null until then.
 */
package pritavan.uz

import android.app.Application
import android.content.Context
import android.support.v7.app.AppCompatDelegate
import com.crashlytics.android.Crashlytics
import com.facebook.drawee.backends.pipeline.Fresco
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import io.fabric.sdk.android.Fabric
import java.net.HttpURLConnection
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import pritavan.uz.common.LocaleHelper
import pritavan.uz.common.MyLayoutInflater
import pritavan.uz.common.TestApi
import pritavan.uz.common.UzavtoApi

open class AvtoApp : Application() {
    /**
     * The unwrapped context is stored before the superclass receives the one returned by
     * LocaleHelper.setLocale, so baseContext returns the original.
     */
    override fun attachBaseContext(base: Context) {
        mBaseContext = base
        super.attachBaseContext(LocaleHelper.setLocale(base))
    }


    override fun onCreate() {

        super.onCreate()
        Companion.application = this
        Fabric.with(this, Crashlytics())

        MyLayoutInflater.init(this)

        // This turns off redirect following for every HttpURLConnection in the process, not just
        // for this client.
        HttpURLConnection.setFollowRedirects(false)
        // The client is built once and reused below, so both services and Picasso share one TLS
        // setup and connection pool.
        val client = nuke().build()

        // The system property keyed by TestApi.SERVER overrides the default base URL when it is
        // set. Scalars is added before Gson so that String responses come back as raw text and are
        // not parsed as JSON.
        retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty(TestApi.SERVER) ?: "https://carbrand.example/api/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        api = retrofit!!.create(UzavtoApi::class.java)

        retrofitTest = Retrofit.Builder()
                .baseUrl(TestApi.ENDPOINT)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        testApi = retrofitTest!!.create(TestApi::class.java)


        // setSingletonInstance throws if a singleton already exists, so this must run once and
        // before any other Picasso use.
        Picasso.setSingletonInstance(Picasso.Builder(this)
                .downloader(OkHttp3Downloader(client))
                .build())

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        Fresco.initialize(this)

    }

    /**
     * Builds an OkHttp builder that uses the platform trust store plus the host filter, and
     * installs the same socket factory and verifier as the HttpsURLConnection defaults. If any
     * step throws, the stack trace is printed and a plain builder is returned without the host
     * filter.
     */
    private fun nuke(): OkHttpClient.Builder {
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory load the system's default trusted certificates.
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            val sc = SSLContext.getInstance("SSL")
            sc.init(null, trustManagers, SecureRandom())
            val sslSocketFactory = sc.socketFactory
            HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory)
            // The platform verifier is captured before it is replaced, so the lambda delegates to
            // it and not to itself. For example, "api.gov.uz" passes the substring test and then
            // needs a matching certificate.
            val defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
            // Only whitelisted hosts are accepted, and their certificate must match the host name
            val hostVerifier = HostnameVerifier { hostname, session ->
                println(hostname)
                (hostname.contains("clients4.google.com", true)
                        || hostname.contains("carbrand.example", true)
                        || hostname.contains("autogroup", true)
                        || hostname.contains("crashlytics", true)
                        || hostname.contains("maps.googleapis.com", true)
                        || hostname.contains("gov.uz", true))
                        && defaultVerifier.verify(hostname, session)
            }
            HttpsURLConnection.setDefaultHostnameVerifier(hostVerifier)

            val builder = OkHttpClient.Builder()
            // A failed cast of the first trust manager lands in the catch, which drops all of
            // these settings.
            builder.sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)
            builder.hostnameVerifier(hostVerifier)
            return builder
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return OkHttpClient.Builder()
    }
    companion object {
        private var application: AvtoApp? = null
        /**
         * This throws NullPointerException if it is read before onCreate has assigned application.
         */
        val instance get() = application!!

        private var mBaseContext: Context? = null
        val baseContext get() = mBaseContext!!


        private var retrofit: Retrofit? = null
        private var retrofitTest: Retrofit? = null


        var api: UzavtoApi? = null
            private set
        var testApi: TestApi? = null
            private set
    }
}
