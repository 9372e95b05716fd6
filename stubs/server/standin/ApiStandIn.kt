// Stand-in for the organisation's API server: login/refresh (JWT-style tokens), totems, config, clients,
// tickets, the update manifest with its APK and the images, from stubs/server/data.json, on 127.0.0.1.
// Configured by the constructor or the system properties standin.accessTtlSeconds, standin.refreshTtlSeconds,
// standin.rateLimit and standin.rateWindowSeconds; "{base}" in the data file becomes the server's base URL.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Serves canned JSON from an in-process HttpServer bound to loopback on a port the OS picks, so
 * start must run before baseUrl or any handler is used: it reads the data file, fills the
 * per-organisation client lists and installs one handler on a four-thread pool. Every request
 * first passes the per-address fixed-window throttle, then login and refresh, then the api routes,
 * then the update manifest, APK and PNG images; anything unmatched gets a 404 detail object. Login
 * issues random hex tokens held in memory with their issue time and organisation, and each api
 * route checks the "JWT " header and access TTL, then runs with that organisation's key. Created
 * clients and ticket counters live in memory only and are never written back to the data file; a
 * ticket code joins the first service's code with a per-organisation counter, so the third ticket
 * for service code A reads A003. An IllegalArgumentException, which includes a malformed JSON
 * body, becomes a 400 and any other exception a 500.
 */
class ApiStandIn(
    private val dataFile: File = File("stubs/server/data.json"),
    var accessTtlSeconds: Long = System.getProperty("standin.accessTtlSeconds")?.toLongOrNull() ?: 300,
    var refreshTtlSeconds: Long = System.getProperty("standin.refreshTtlSeconds")?.toLongOrNull() ?: 86_400,
    var rateLimit: Int = System.getProperty("standin.rateLimit")?.toIntOrNull() ?: 1000,
    var rateWindowSeconds: Int = System.getProperty("standin.rateWindowSeconds")?.toIntOrNull() ?: 1,
) {
    private class Issued(val orgKey: String, val atMillis: Long)
    private class Reply(val status: Int, val body: ByteArray, val type: String = JSON, val headers: Map<String, String> = emptyMap())

    private val dir = dataFile.absoluteFile.parentFile
    private val accessTokens = ConcurrentHashMap<String, Issued>()
    private val refreshTokens = ConcurrentHashMap<String, Issued>()
    private val clients = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val ticketCounters = ConcurrentHashMap<String, AtomicInteger>()
    private val windows = HashMap<String, LongArray>()
    private lateinit var data: JsonObject
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** Base URL of the running server, e.g. "http://127.0.0.1:PORT/"; empty before start. */
    var baseUrl = ""
        private set

    fun start(): String {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        baseUrl = "http://127.0.0.1:${http.address.port}/"
        data = Json.parseToJsonElement(dataFile.readText().replace("{base}", baseUrl)).jsonObject
        for (org in orgs()) clients[org.str("key")!!] = org["clients"]?.jsonArray.orEmpty().map { it.jsonObject }.toMutableList()
        executor = Executors.newFixedThreadPool(4).also { http.executor = it }
        http.createContext("/") { ex ->
            try { respond(ex, handle(ex)) } finally { ex.close() }
        }
        http.start()
        server = http
        return baseUrl
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    private fun handle(ex: HttpExchange): Reply = try {
        val path = ex.requestURI.path.removePrefix("/")
        val get = ex.requestMethod == "GET"
        throttle(ex.remoteAddress.address.hostAddress) ?: when {
            path == "api/v1/auth/login/" && ex.requestMethod == "POST" -> login(body(ex))
            path == "api/v1/auth/refresh/" && ex.requestMethod == "POST" -> refresh(body(ex))
            path.startsWith("api/") -> api(ex, path)
            path == "update/latest.json" && get -> manifest()
            path == "update/${update().str("apk")}" && get -> Reply(200, File(dir, update().str("apk")!!).readBytes(), APK)
            IMAGE.matches(path) && get && File(dir, path).isFile -> Reply(200, File(dir, path).readBytes(), "image/png")
            else -> null
        } ?: detail(404, "Not found.")
    } catch (e: IllegalArgumentException) {
        detail(400, "Malformed request: ${e.message}")
    } catch (e: Exception) {
        detail(500, "Stand-in error: $e")
    }

    private fun api(ex: HttpExchange, path: String): Reply? {
        val m = ex.requestMethod
        val configMatch = CONFIG.matchEntire(path)
        val route: (String) -> Reply = when {
            path == "api/v1/totens/" && m == "GET" -> { org -> totems(org) }
            configMatch != null && m == "GET" -> { _ -> config(configMatch.groupValues[1]) }
            path == "api/v1/clientes/" && m == "GET" -> { org -> searchClients(org, query(ex)) }
            path == "api/v1/clientes/" && m == "POST" -> { org -> createClient(org, body(ex)) }
            path == "api/v1/tickets/" && m == "POST" -> { org -> createTicket(org, body(ex)) }
            else -> return null
        }
        val header = ex.requestHeaders.getFirst("Authorization")
        if (header == null || !header.startsWith("JWT ")) return detail(401, "Authentication credentials were not provided.")
        val issued = accessTokens[header.removePrefix("JWT ")]
        if (issued == null || expired(issued, accessTtlSeconds))
            return detail(401, "Given token not valid for any token type")
        return route(issued.orgKey)
    }

    private fun login(b: JsonObject): Reply {
        val user = users().firstOrNull { it.str("email") == b.str("email") && it.str("password") == b.str("password") }
            ?: return detail(401, "No active account found with the given credentials")
        val active = user.str("org_active")!!
        val refresh = newToken().also { refreshTokens[it] = Issued(active, System.currentTimeMillis()) }
        return json(200, buildJsonObject {
            put("access", issueAccess(active))
            put("refresh", refresh)
            putJsonObject("user") { for (k in listOf("email", "first_name", "last_name")) put(k, user[k]!!) }
            putJsonArray("organizations") { user["organizations"]!!.jsonArray.forEach { add(orgSummary(it.jsonPrimitive.content)) } }
            put("org_active", orgSummary(active))
        })
    }

    private fun refresh(b: JsonObject): Reply {
        val issued = b.str("refresh")?.let { refreshTokens[it] }
        if (issued == null || expired(issued, refreshTtlSeconds)) return detail(401, "Token is invalid or expired")
        return json(200, buildJsonObject { put("access", issueAccess(issued.orgKey)) })
    }

    private fun totems(org: String): Reply {
        val list = org(org)!!["totems"]?.jsonArray ?: JsonArray(emptyList())
        return json(200, buildJsonObject { put("count", list.size); put("results", list) })
    }

    private fun config(org: String): Reply = org(org)?.get("config")?.let { json(200, it) } ?: detail(404, "Not found.")

    private fun searchClients(org: String, q: Map<String, String>): Reply {
        val field = q.keys.filter { it in SEARCH_FIELDS }.singleOrNull()
            ?: return detail(400, "Give exactly one of cpf, phone or email.")
        val wanted = normalise(field, q.getValue(field))
        val found = synchronized(clients) { clients[org].orEmpty().filter { c -> c.str(field)?.let { normalise(field, it) } == wanted } }
        return json(200, buildJsonObject { put("count", found.size); put("results", JsonArray(found)) })
    }

    private fun createClient(org: String, b: JsonObject): Reply {
        val name = b.str("name")?.takeIf { it.isNotBlank() } ?: return detail(400, "name: This field is required.")
        val client = buildJsonObject {
            put("key", "cli-" + UUID.randomUUID())
            put("name", name)
            for (k in listOf("email", "phone", "cpf", "profession", "birthday")) b.str(k)?.let { put(k, it) }
        }
        synchronized(clients) { clients.getOrPut(org) { mutableListOf() }.add(client) }
        return json(201, client)
    }

    private fun createTicket(org: String, b: JsonObject): Reply {
        val refs = b["services"]?.jsonArray.orEmpty()
        if (refs.isEmpty()) return detail(400, "services: This list may not be empty.")
        val all = org(org)!!["totems"]?.jsonArray.orEmpty().flatMap { servicesIn(it.jsonObject) }
        val services = refs.map { ref ->
            val key = ref.jsonObject.str("service_key")
            all.firstOrNull { it.str("key") == key } ?: return detail(400, "services: unknown service_key \"$key\".")
        }
        val number = ticketCounters.computeIfAbsent(org) { AtomicInteger() }.incrementAndGet()
        return json(201, buildJsonObject {
            put("key", UUID.randomUUID().toString())
            put("code", services.first().str("code") + "%03d".format(number))
            put("status", "waiting")
            put("created_at", CREATED_AT.format(Instant.now()))
            b.str("priority_name")?.let { put("priority_name", it) }
            putJsonArray("services") { services.forEach { s -> addJsonObject { put("service_key", s["key"]!!); put("name", s["name"]!!) } } }
        })
    }

    private fun manifest(): Reply {
        val u = update()
        val apk = File(dir, u.str("apk")!!)
        val sha = MessageDigest.getInstance("SHA-256").digest(apk.readBytes()).joinToString("") { "%02x".format(it) }
        return json(200, buildJsonObject {
            put("versionCode", u["version_code"]!!)
            put("versionName", u["version_name"]!!)
            put("apkUrl", baseUrl + "update/" + apk.name)
            put("notes", u["notes"]!!)
            put("sha256", sha)
            put("mandatory", u["mandatory"] ?: JsonPrimitive(false))
        })
    }

    /** Fixed window per client address; null while under the limit. */
    private fun throttle(address: String): Reply? {
        val now = System.currentTimeMillis()
        val windowMillis = rateWindowSeconds * 1000L
        val (start, count) = synchronized(windows) {
            val w = windows.getOrPut(address) { longArrayOf(now, 0) }
            if (now - w[0] >= windowMillis) { w[0] = now; w[1] = 0 }
            w[1]++
            w[0] to w[1]
        }
        if (count <= rateLimit) return null
        val wait = maxOf(1L, (start + windowMillis - now + 999) / 1000)
        // "N s" is the body form the app's interceptor reads when Retry-After is missing.
        return detail(429, "Request was throttled. Expected available in $wait s.", mapOf("Retry-After" to "$wait"))
    }

    private fun servicesIn(node: JsonObject): List<JsonObject> =
        node["services"]?.jsonArray.orEmpty().map { it.jsonObject } +
            listOf("services_groups", "subgroups").flatMap { k -> node[k]?.jsonArray.orEmpty().flatMap { servicesIn(it.jsonObject) } }

    private fun expired(issued: Issued, ttlSeconds: Long) =
        System.currentTimeMillis() >= issued.atMillis + ttlSeconds * 1000

    private fun issueAccess(org: String) = newToken().also { accessTokens[it] = Issued(org, System.currentTimeMillis()) }
    private fun newToken() = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "")
    private fun users() = data["users"]!!.jsonArray.map { it.jsonObject }
    private fun orgs() = data["organizations"]!!.jsonArray.map { it.jsonObject }
    private fun org(key: String) = orgs().firstOrNull { it.str("key") == key }
    private fun update() = data["update"]!!.jsonObject
    private fun orgSummary(key: String) = buildJsonObject { org(key)!!.let { o -> for (k in listOf("key", "name", "profile_type")) put(k, o[k]!!) } }
    private fun normalise(field: String, value: String) = if (field == "email") value else value.filter(Char::isDigit)

    private fun body(ex: HttpExchange) = Json.parseToJsonElement(ex.requestBody.readBytes().decodeToString()).jsonObject
    private fun query(ex: HttpExchange) = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) }
    private fun decode(s: String) = URLDecoder.decode(s, Charsets.UTF_8)

    private fun json(status: Int, body: JsonElement) = Reply(status, body.toString().encodeToByteArray())
    private fun detail(status: Int, message: String, headers: Map<String, String> = emptyMap()) =
        Reply(status, buildJsonObject { put("detail", message) }.toString().encodeToByteArray(), headers = headers)

    private fun respond(ex: HttpExchange, r: Reply) {
        r.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.responseHeaders.add("Content-Type", r.type)
        ex.sendResponseHeaders(r.status, r.body.size.toLong())
        ex.responseBody.write(r.body)
    }

    private companion object {
        const val JSON = "application/json; charset=utf-8"
        const val APK = "application/vnd.android.package-archive"
        val CONFIG = Regex("api/v1/configuracoes/([^/]+)/")
        val IMAGE = Regex("images/[A-Za-z0-9_-]+\\.png")
        val SEARCH_FIELDS = setOf("cpf", "phone", "email")
        val CREATED_AT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'").withZone(ZoneOffset.UTC)
    }
}

private fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull

fun main() {
    println(ApiStandIn().start())
}
