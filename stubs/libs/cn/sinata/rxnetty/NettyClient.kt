package cn.sinata.rxnetty

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Stand-in for the maker's push-socket client cn.sinata.rxnetty.NettyClient (not served). A plain
 * TCP connection to the address given to init: on connect it sends the hello line, then hands each
 * line the server sends (one JSON object per line, UTF-8) to the listener on the main thread, until
 * stopService or the server closes the connection.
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
    private val mainHandler = Handler(Looper.getMainLooper())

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
    }

    /** Writes one line to the open connection on a background thread; dropped when not connected. */
    fun send(line: String) {
        val connection = socket ?: return
        Thread {
            try {
                connection.getOutputStream().write((line + "\n").toByteArray(Charsets.UTF_8))
            } catch (e: IOException) {
                // Not connected yet or closed: the line is dropped.
            }
        }.start()
    }

    private fun read(connection: Socket, address: InetSocketAddress, helloLine: String) {
        try {
            connection.connect(address, 10_000)
            val writer = connection.getOutputStream().bufferedWriter(Charsets.UTF_8)
            writer.write(helloLine + "\n")
            writer.flush()
            connection.getInputStream().bufferedReader(Charsets.UTF_8).forEachLine { line ->
                if (line.isNotBlank()) mainHandler.post { listener(line) }
            }
        } catch (e: IOException) {
            // Refused, reset or closed by stopService: the connection simply ends.
        } finally {
            connection.close()
            synchronized(this) { if (socket === connection) socket = null }
        }
    }

    companion object {
        private val instance = NettyClient()

        @JvmStatic
        fun getInstance() = instance
    }
}
