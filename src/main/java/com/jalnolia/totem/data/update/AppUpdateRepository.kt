/*
 * Checks a remote JSON manifest for a newer build and downloads its APK into the app's cache. The
 * `check` method reads the manifest URL on every call, decodes the manifest and compares it with
 * the installed versionCode. The `download` method streams the APK into a `.part` file, reports
 * progress, verifies the optional sha256 and only then renames the file to its final name. The
 * `downloadedApk` method later looks for that same final name, so all three depend on the
 * cacheDir/updates folder and the siga-totem-<versionCode>.apk naming. Network and file work runs
 * on Dispatchers.IO, and failures come back as values instead of exceptions.
 */
package com.jalnolia.totem.data.update

import android.content.Context
import com.jalnolia.totem.BuildConfig
import com.jalnolia.totem.data.remote.UpdateClient
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * URL do manifesto: a propriedade de sistema [UPDATE_URL_PROPERTY] aponta para outro servidor;
 * sem ela vale [BuildConfig.UPDATE_MANIFEST_URL].
 */
const val UPDATE_URL_PROPERTY = "totem.update.url"

/**
 * Busca a versão mais nova no manifesto publicado ([MANIFEST_URL]) e baixa o APK pro cache do
 * próprio app.
 */
@Singleton
class AppUpdateRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    // Usado pra ler o manifesto.
    private val httpClient: OkHttpClient,
    // Usado só pro download do APK.
    @UpdateClient private val downloadClient: OkHttpClient,
    private val json: Json,
) {

    /** versionCode da versão instalada. */
    val installedVersionCode: Int get() = BuildConfig.VERSION_CODE

    /** Nome legível da versão instalada, pra exibir na tela. */
    val installedVersionName: String get() = BuildConfig.VERSION_NAME

    /**
     * Vê se tem versão nova publicada. Falha de rede, de parse ou mesmo do manifesto não estar
     * configurado vira [UpdateCheck.Failed].
     */
    suspend fun check(): UpdateCheck = withContext(Dispatchers.IO) {
        // MANIFEST_URL is re-read on every call, so a system property set at runtime applies to
        // the next check. A blank value fails early without touching the network.
        if (MANIFEST_URL.isBlank()) {
            return@withContext UpdateCheck.Failed("URL do manifesto não configurada")
        }
        try {
            // The execute call blocks, which is why the whole body runs under Dispatchers.IO. The
            // no-cache header asks for a fresh manifest rather than a cached copy.
            val response = httpClient.newCall(
                Request.Builder().url(MANIFEST_URL).header("Cache-Control", "no-cache").build(),
            ).execute()
            // The `use` block closes the response on every path, including the early return below.
            response.use { resp ->
                if (!resp.isSuccessful) {
                    return@withContext UpdateCheck.Failed("HTTP ${resp.code} ao ler o manifesto")
                }
                // Lê o manifesto de uma vez; resposta sem corpo vira string vazia.
                val body = resp.body?.string().orEmpty()
                // Malformed JSON, including an empty body, throws here and is turned into Failed
                // by the catch below.
                val manifest = json.decodeFromString(UpdateManifest.serializer(), body)
                // Usability is checked before the version comparison, so an invalid manifest never
                // reports Available.
                when {
                    !manifest.isUsable() -> UpdateCheck.Failed("manifesto inválido: $body")
                    manifest.isNewerThan(installedVersionCode) -> UpdateCheck.Available(manifest)
                    else -> UpdateCheck.UpToDate(installedVersionCode)
                }
            }
        } catch (e: Exception) {
            // The message joins the exception class and its message, for example
            // "SocketTimeoutException: timeout".
            UpdateCheck.Failed("${e.javaClass.simpleName}: ${e.message}")
        }
    }

    /**
     * Baixa o APK de [manifest] pro cache e verifica o sha256. Devolve o arquivo pronto pra
     * instalar, ou erro legível.
     *
     * [onProgress]: 0.0..1.0, ou `null` quando o servidor não informou tamanho. Chamado na thread
     * de IO.
     */
    suspend fun download(
        manifest: UpdateManifest,
        onProgress: (Float?) -> Unit,
    ): Result<File> = withContext(Dispatchers.IO) {
        // runCatching turns every exception from check, requireNotNull, the network or the
        // filesystem into Result.failure carrying its message.
        runCatching {
            val dir = File(context.cacheDir, "updates").apply { mkdirs() }
            // Limpa downloads antigos antes de baixar — sem isso o cache cresce a cada versão.
            dir.listFiles()?.forEach { it.delete() }

            // The cleanup above also removes an APK already downloaded for this same version.
            // Until this download finishes, downloadedApk returns null.
            val target = File(dir, "siga-totem-${manifest.versionCode}.apk")
            // Bytes land in the .part file first and get the final name only after the hash check,
            // so target never names a partial or mismatched file.
            val partial = File(dir, "${target.name}.part")

            val response = downloadClient.newCall(Request.Builder().url(manifest.apkUrl).build())
                .execute()

            response.use { resp ->
                check(resp.isSuccessful) { "HTTP ${resp.code} ao baixar o APK" }
                val body = requireNotNull(resp.body) { "resposta sem corpo" }
                // OkHttp reports -1 for an unknown length, and takeIf also treats 0 as unknown. A
                // null total switches progress to the indeterminate mode below.
                val total = body.contentLength().takeIf { it > 0 }

                partial.outputStream().use { out ->
                    body.byteStream().use { input ->
                        val buffer = ByteArray(DOWNLOAD_BUFFER)
                        var downloaded = 0L
                        // Só avisa o progresso quando o percentual inteiro muda.
                        var lastPercent = -1
                        var read = input.read(buffer)
                        while (read >= 0) {
                            out.write(buffer, 0, read)
                            downloaded += read

                            // With no known size, the callback receives null once for every buffer
                            // read.
                            if (total == null) {
                                onProgress(null)
                                read = input.read(buffer)
                                continue
                            }
                            // This uses integer division. With total 2,000,000 and downloaded
                            // 655,360, percent is 32 and the callback gets 0.32. A body longer
                            // than announced goes past 100, and coerceIn clamps the callback value
                            // to 1.0.
                            val percent = ((downloaded * 100) / total).toInt()
                            if (percent != lastPercent) {
                                lastPercent = percent
                                onProgress((percent / 100f).coerceIn(0f, 1f))
                            }
                            read = input.read(buffer)
                        }
                    }
                }
            }

            // sha256 é opcional no manifesto; quando vem, confere a integridade do arquivo baixado.
            manifest.sha256?.takeIf { it.isNotBlank() }?.let { expected ->
                val actual = sha256(partial)
                // The comparison ignores case, so an uppercase digest in the manifest still
                // matches the lowercase output of sha256.
                check(actual.equals(expected, ignoreCase = true)) {
                    "sha256 não confere (esperado $expected, obtido $actual)"
                }
            }

            // renameTo reports failure by returning false, so check converts that into an
            // exception that runCatching captures.
            check(partial.renameTo(target)) { "não foi possível finalizar o arquivo baixado" }
            target
        }
    }

    /**
     * APK já baixado pra esta versão, ou `null` se não houver arquivo válido no cache.
     */
    fun downloadedApk(manifest: UpdateManifest): File? {
        // The folder and file name must match what download builds.
        val apk = File(File(context.cacheDir, "updates"), "siga-totem-${manifest.versionCode}.apk")
        // A missing or zero-length file counts as not downloaded. The hash is not checked again
        // here.
        return apk.takeIf { it.isFile && it.length() > 0 }
    }

    private fun sha256(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(DOWNLOAD_BUFFER)
            var read = input.read(buffer)
            while (read >= 0) {
                digest.update(buffer, 0, read)
                read = input.read(buffer)
            }
        }
        // Each digest byte becomes two lowercase hex digits, giving 64 characters in total.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    private companion object {
        // Buffer de cópia do download e do cálculo do sha256.
        const val DOWNLOAD_BUFFER: Int = 64 * 1024

        /**
         * This is a getter, not a stored value, so the property is looked up on every access.
         */
        val MANIFEST_URL: String get() = System.getProperty(UPDATE_URL_PROPERTY) ?: BuildConfig.UPDATE_MANIFEST_URL
    }
}
