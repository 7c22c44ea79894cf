/*
 * Serves the page's Filesystem calls. Each call's path is first resolved against a named directory
 * or taken as an absolute path. The work then runs inline, in an IO coroutine or on a single
 * download thread. run catches errors thrown while resolving the path or inside the inline work
 * and reports them through fail, while work moved to a coroutine or the executor catches and
 * reports its own errors. FilesystemController reads a whole file into an FsEntry and wraps any
 * failure in a Result.
 */
package com.capacitorjs.plugins.filesystem

import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.activity.MultiTaskRunnable
import app.iam.sync.PrefetchContinuation
import app.plugin.PluginUtils
import app.purchases.PurchasesUtils
import app.util.AbstractHelper
import app.util2.AppHelpers
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import fsmodel.FsEntry
import fsmodel.FsRequest
import io.ionic.libs.ionfilesystemlib.model.IONFILECreateOptions
import io.ionic.libs.ionfilesystemlib.model.IONFILEDeleteOptions
import io.ionic.libs.ionfilesystemlib.model.IONFILEEncoding
import io.ionic.libs.ionfilesystemlib.model.IONFILEExceptions
import io.ionic.libs.ionfilesystemlib.model.IONFILEReadInChunksOptions
import io.ionic.libs.ionfilesystemlib.model.IONFILEReadOptions
import java.io.File
import java.io.FileInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import m3.FileDownload

/** Reads whole files and reads them in chunks. */
class FilesystemController {
    /**
     * A missing file and a directory each become their own filesystem exception before any stream
     * opens. runCatching returns every thrown exception as a failed Result, and use closes the
     * stream.
     */
    suspend fun read(request: FsRequest): Result<FsEntry> = runCatching {
        val file = File(request.path)
        if (!file.exists()) throw IONFILEExceptions.DoesNotExist(request.path, null)
        if (file.isDirectory) throw IONFILEExceptions.NotSupportedForDirectory()
        FsEntry(FileInputStream(file).use { PurchasesUtils.readStreamToString(it, request.options) })
    }
}

/**
 * The page's file access: paths are relative to a directory (DATA, DOCUMENTS, CACHE, EXTERNAL)
 * or absolute, and failures are rejected with the filesystem error codes.
 */
@CapacitorPlugin(name = "Filesystem")
class FilesystemPlugin : Plugin() {
    @JvmField
    var legacyImplementation: Any? = null
    val controller = FilesystemController()
    /**
     * SupervisorJob keeps one failed file task from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * There is one thread, so downloads run one at a time in the order they were asked for.
     */
    private val downloads = Executors.newSingleThreadExecutor()

    private fun resolvePath(call: PluginCall): String {
        val path = call.getString("path") ?: ""
        val base = when (call.getString("directory")) {
            "DATA", "DOCUMENTS", "LIBRARY" -> context.filesDir
            "CACHE" -> context.cacheDir
            "EXTERNAL", "EXTERNAL_STORAGE" -> context.getExternalFilesDir(null) ?: Environment.getExternalStorageDirectory()
            else -> null
        }
        // A blank path is accepted only with a known directory, and then it resolves to that
        // directory itself. An unknown directory name counts as no directory.
        if (path.isBlank() && base == null) throw IONFILEExceptions.UnresolvableUri(path)
        return if (base != null) File(base, path).absolutePath else path.removePrefix("file://")
    }

    private fun encoding(call: PluginCall): IONFILEEncoding =
        call.getString("encoding")?.let { IONFILEEncoding.fromEncodingName(it) } ?: IONFILEEncoding.Base64

    private fun fail(call: PluginCall, error: Throwable) =
        AppHelpers.showError(call, AbstractHelper.toFilesystemError(call.methodName, error))

    private fun run(call: PluginCall, block: (String) -> Unit) {
        try {
            block(resolvePath(call))
        } catch (e: Exception) {
            fail(call, e)
        }
    }

    @PluginMethod
    fun readFile(call: PluginCall) = run(call) { path ->
        val options = IONFILEReadOptions(encoding(call), call.getInt("offset", 0)!!, call.getInt("length", Int.MAX_VALUE)!!)
        scope.launch { PrefetchContinuation(8, this@FilesystemPlugin, FsRequest(path, options), call)(null) }
    }

    /** Each chunk resolves the kept call; an empty chunk ends the read. */
    @PluginMethod
    fun readFileInChunks(call: PluginCall) = run(call) { path ->
        val options = IONFILEReadInChunksOptions(
            encoding(call), call.getInt("chunkSize", 256 * 1024)!!, call.getInt("offset", 0)!!, call.getInt("length", Int.MAX_VALUE)!!)
        // Keeping the call alive lets it resolve once for each chunk instead of only once.
        call.setKeepAlive(true)
        scope.launch {
            try {
                flow<Any?> { PrefetchContinuation(12, path, options, null)(this) }
                    .collect { call.resolve(JSObject().put("data", it)) }
                // The empty data after the last chunk tells the page that the read is over.
                call.resolve(JSObject().put("data", ""))
            } catch (e: Exception) {
                fail(call, e)
            }
            // The call is released after success and after failure alike, so the kept call does
            // not outlive the read.
            call.release(bridge)
        }
    }

    @PluginMethod
    fun mkdir(call: PluginCall) = run(call) { path ->
        AppHelpers.createFileOrDirectory(path, IONFILECreateOptions(call.getBoolean("recursive", false)!!), true)
            .onSuccess { call.resolve() }.onFailure { fail(call, it) }
    }

    @PluginMethod
    fun rmdir(call: PluginCall) = run(call) { path ->
        if (File(path).isFile) throw IONFILEExceptions.NotSupportedForFiles()
        AppHelpers.deleteFileOrDirectory(path, IONFILEDeleteOptions(call.getBoolean("recursive", false)!!))
            .onSuccess { call.resolve() }.onFailure { fail(call, it) }
    }

    @PluginMethod
    fun deleteFile(call: PluginCall) = run(call) { path ->
        if (File(path).isDirectory) throw IONFILEExceptions.NotSupportedForDirectory()
        AppHelpers.deleteFileOrDirectory(path, IONFILEDeleteOptions(false))
            .onSuccess { call.resolve() }.onFailure { fail(call, it) }
    }

    @PluginMethod
    fun stat(call: PluginCall) = run(call) { path ->
        val file = File(path)
        // A missing path throws, and run turns that into a rejected call instead of a stat of
        // nothing.
        if (!file.exists()) throw IONFILEExceptions.DoesNotExist(path, null)
        call.resolve(PluginUtils.fileInfoToJs(AppHelpers.toFileInfo(file)))
    }

    /** Downloads `url` into the path; the result or the error is handed to the main thread. */
    @PluginMethod
    fun downloadFile(call: PluginCall) = run(call) { path ->
        val download = FileDownload(this, call.getString("directory"), call)
        val main = Handler(Looper.getMainLooper())
        downloads.execute {
            try {
                val connection = URL(call.getString("url")).openConnection() as HttpURLConnection
                val target = File(path)
                // With recursive set, missing parent directories are created. Otherwise a missing
                // parent makes the write fail into the catch below.
                if (call.getBoolean("recursive", false)!!) target.parentFile?.mkdirs()
                connection.inputStream.use { input -> target.outputStream().use { input.copyTo(it) } }
                // The outcome goes back to the main thread: kind 16 carries the saved absolute
                // path and kind 17 carries the exception.
                main.post(MultiTaskRunnable(16, download, JSObject().put("path", target.absolutePath)))
            } catch (e: Exception) {
                main.post(MultiTaskRunnable(17, download, e))
            }
        }
    }
}
