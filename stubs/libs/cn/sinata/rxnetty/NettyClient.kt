package cn.sinata.rxnetty

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.Executors

/**
 * Stand-in for the maker's push-socket client cn.sinata.rxnetty.NettyClient (not served). A plain
 * TCP connection to the address given to init: on connect it sends the hello line, then hands each
 * line the server sends (one JSON object per line, UTF-8) to the listener on the main thread, until
 * stopService or the server closes the connection; send writes a line of the app's own.
 */
class NettyClient private constructor() {

    var host = ""
        private set
    var port = 0
        private set
    var hello: () -> String = { "" }
        private set
    var listener: (String) -> Unit = {}
        private set

    private var socket: Socket? = null
    private var output: OutputStream? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private val sender = Executors.newSingleThreadExecutor { Thread(it, "NettyClient-send").apply { isDaemon = true } }

    fun init(host: String, port: Int, hello: () -> String, listener: (String) -> Unit) {
        this.host = host
        this.port = port
        this.hello = hello
        this.listener = listener
    }

    /** Connects on a background thread unless a connection is already open or opening. */
    @Synchronized
    fun startService() {
        if (socket != null) return
        val connection = Socket()
        socket = connection
        val helloLine = hello()
        val address = InetSocketAddress(host, port)
        Thread({ read(connection, address, helloLine) }, "NettyClient").apply { isDaemon = true }.start()
    }

    @Synchronized
    fun stopService() {
        socket?.close()
        socket = null
        output = null
    }

    /** Sends one line over the open connection (off the main thread); dropped when none is open. */
    fun send(line: String) {
        val out = synchronized(this) { output } ?: return
        sender.execute {
            try {
                synchronized(out) {
                    out.write((line + "\n").toByteArray(Charsets.UTF_8))
                    out.flush()
                }
            } catch (e: IOException) {
                // the connection has ended; read() cleans up
            }
        }
    }

    private fun read(connection: Socket, address: InetSocketAddress, helloLine: String) {
        try {
            connection.connect(address, 10_000)
            val out = connection.getOutputStream()
            synchronized(out) {
                out.write((helloLine + "\n").toByteArray(Charsets.UTF_8))
                out.flush()
            }
            synchronized(this) { if (socket === connection) output = out }
            connection.getInputStream().bufferedReader(Charsets.UTF_8).forEachLine { line ->
                if (line.isNotBlank()) mainHandler.post { listener(line) }
            }
        } catch (e: IOException) {
            // Refused, reset or closed by stopService: the connection simply ends.
        } finally {
            connection.close()
            synchronized(this) {
                if (socket === connection) {
                    socket = null
                    output = null
                }
            }
        }
    }

    companion object {
        private val instance = NettyClient()

        @JvmStatic
        fun getInstance() = instance
    }
}
