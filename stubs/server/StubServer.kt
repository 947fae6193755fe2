// Stand-in for the app's server, which cannot be had here: an HTTP server on a free port of this machine
// that answers the app's routes from the JSON files in stubs/data, and points the app's setting at itself.
package stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

object StubServer {
    private val data = File("stubs/data")
    private val sessions = HashMap<String, JsonObject>()

    val url: String by lazy {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val (status, body) = try {
                answer(exchange)
            } catch (e: Exception) {
                500 to e.toString()
            }
            val bytes = body as? ByteArray ?: body.toString().toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        "http://127.0.0.1:${server.address.port}/".also { System.setProperty("pritavan.server", it) }
    }

    private fun params(text: String?) = text.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun json(file: String) = JsonParser().parse(File(data, "$file.json").readText())

    private fun user(found: JsonObject) = JsonObject().apply { add("name", found["name"]) }

    // A list route gives its file's list in the request's language, kept to the items that match the
    // other query values and, where an item names a user, to the signed-in user's.
    private fun answer(exchange: HttpExchange): Pair<Int, Any> {
        val route = exchange.requestURI.path.substringAfterLast('/').substringAfterLast('&')
        val query = params(exchange.requestURI.rawQuery)
        val session = sessions[exchange.requestHeaders.getFirst("token")]
        when (route) {
            "img" -> return 200 to File(data, "img.png").readBytes()
            "user" -> return if (session == null) 401 to "Not signed in" else 200 to user(session)
            "login" -> {
                val form = params(exchange.requestBody.reader().readText())
                val found = json("users").asJsonArray.map { it.asJsonObject }
                        .firstOrNull { it["login"].asString == form["login"] && it["password"].asString == form["password"] }
                        ?: return 401 to "Wrong login or password"
                val token = UUID.randomUUID().toString()
                sessions[token] = found
                return 200 to JsonObject().apply {
                    addProperty("token", token)
                    add("user", user(found))
                }
            }
        }
        if (!File(data, "$route.json").exists()) return 404 to "No route $route"
        val items = json(route).asJsonObject[query["lang"]]?.asJsonArray ?: return 400 to "No language ${query["lang"]}"
        val kept = items.map { it.asJsonObject }.filter { item ->
            query.all { (key, value) -> key == "lang" || item[key]?.asString == value } &&
                    (!item.has("user") || item["user"].asString == session?.get("login")?.asString)
        }
        return 200 to kept.toString().replace("\"img?", "\"http://${exchange.requestHeaders.getFirst("Host")}/img?")
    }
}
