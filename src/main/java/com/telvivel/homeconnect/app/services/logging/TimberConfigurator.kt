/*
 * Turns the app's logging settings into planted Timber trees: a core priority filter, an app log
 * file, a BTM gateway log file and a UDP sender. Every settings emission runs one configure
 * method. That method creates its tree on first use, plants it if it is absent and sets its
 * minimum priority. Level 8 or a false flag uproots the tree but keeps the instance in its field,
 * and the same instance is replanted later. stopObserving only cancels the subscriptions and
 * leaves planted trees in place.
 */
package com.telvivel.homeconnect.app.services.logging

import android.media.MediaScannerConnection
import android.util.Log
import androidx.core.content.ContextCompat
import com.telvivel.homeconnect.app.HomeConnectApplication
import com.telvivel.homeconnect.app.services.logging.file.FileLoggerTree
import com.telvivel.homeconnect.app.services.logging.file.PriorityFilterTree
import com.telvivel.homeconnect.app.services.logging.file.UdpLogTree
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.hcpservice.LogManager
import java.io.File
import java.io.IOException
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1
import rx.subscriptions.CompositeSubscription
import timber.log.Timber

open class TimberConfigurator(private val userSettings: AppSettings) {

    private var coreLogTree: PriorityFilterTree? = null
    private var fileLogTree: FileLoggerTree? = null
    private var btmLogTree: FileLoggerTree? = null
    private var udpLogTree: UdpLogTree? = null
    private val appLogTag = "HomeConnectAppLog"

    private val btmLogFileBase = "btmGatewayLog"
    private val btmGatewayTag = "BTMGW"

    private fun plantTree(tree: Timber.Tree?) {
        // Checking the forest first keeps a tree from being planted twice, which would log each
        // message twice.
        if (tree != null && tree !in Timber.forest()) {
            Timber.plant(tree)
        }
    }

    private fun uprootTree(tree: Timber.Tree?) {
        // Timber.uproot throws for a tree that is not planted, so this check lets an output that
        // is already off be switched off again.
        if (tree != null && tree in Timber.forest()) {
            Timber.uproot(tree)
        }
    }

    /**
     * Creates a BTM Gateway logging tree and plants it
     * If the tree already exists, its log priority is updated.
     * This tree will filter messages, so that only messages from the BTM Gateway are written to the file.
     *
     * @param logLevel The log level used to filter incoming messages
     */

    private fun configureBtmFileLogging(logLevel: Int, enabled: Boolean) {
        // Level 8 lies above Log.ASSERT (7), so no message could pass; it is treated as off, like
        // a false flag.
        if (logLevel == 8 || !enabled) {
            uprootTree(btmLogTree)
        } else {
            Log.i("timber", "BTM gateway file logging init: enabled = $enabled, log level = $logLevel")

            try {
                // Uses the first external files directory; when it is null, nothing is planted and
                // the call returns quietly.
                val logDir = ContextCompat.getExternalFilesDirs(HomeConnectApplication.getContext(), null)[0]?.path
                if (logDir != null) {

                    if (btmLogTree == null) {
                        btmLogTree = FileLoggerTree(logLevel, logDir, "$btmLogFileBase%g.log").apply {
                            // Keeps only messages whose tag starts with "BTMGW"; a null tag is
                            // dropped.
                            tagFilter = {
                                it?.startsWith(btmGatewayTag) == true
                            }
                        }
                    }

                    plantTree(btmLogTree)

                    // A reused tree keeps the priority it was built with, so the level is set on
                    // every call and not only at creation.
                    btmLogTree?.setMinPriority(logLevel)
                    scanLogFiles();
                }
            } catch (e: IOException) {
                Timber.e("Error creating BTM Log File\n%s", e.message)
            }
        }
    }

    /**
     * Creates a core logging tree and plants it
     * If the tree already exists, its log priority is updated.
     *
     * @param logLevel The log level used to filter incoming messages
     */
    private fun configureCoreLogging(logLevel: Int) {
        // Log level 8 switches logging off
        if (logLevel == 8) {
            LogManager.stopCoreLogging()
            uprootTree(coreLogTree)
        } else {
            if (coreLogTree == null) {
                coreLogTree = PriorityFilterTree(logLevel)
            }

            plantTree(coreLogTree)

            LogManager.startCoreLogging()
            coreLogTree?.setMinPriority(logLevel);
        }
    }

    /**
     * Creates a fs logging tree and plants it
     * If the tree already exists, its log priority is updated.
     * This tree will trim all BTM Gateway logs off of the file.
     *
     * @param logLevel The log level used to filter incoming messages
     */
    private fun configureFileLogging(logLevel: Int, enabled: Boolean) {
        if (logLevel == 8 || !enabled) {
            uprootTree(fileLogTree)
        } else {
            Log.i("timber", "file logging init: enabled = $enabled, log level = $logLevel")

            try {
                val logDir = ContextCompat.getExternalFilesDirs(HomeConnectApplication.getContext(), null)[0]?.path
                if (logDir != null) {

                    if (fileLogTree == null) {
                        fileLogTree = FileLoggerTree(logLevel, logDir, "$appLogTag%g.log").apply {
                            tagFilter = {
                                !(it?.startsWith(btmGatewayTag) ?: false)
                            }
                        }
                    }

                    plantTree(fileLogTree)

                    fileLogTree?.setMinPriority(logLevel);
                    scanLogFiles();
                }
            } catch (e: IOException) {
                Timber.e("Error creating Log File\n%s", e.message)
            }
        }
    }

    private fun configureUdpLogging(logLevel: Int, enabled: Boolean, addressString: String?, portString: String?) {
        // A null or non-numeric port falls back to 7071, so "abc" gives 7071. A null address falls
        // back to the broadcast address 255.255.255.255.
        val port = portString?.toIntOrNull() ?: 7071
        val address = addressString ?: "255.255.255.255"

        if (logLevel == 8 || !enabled) {
            uprootTree(udpLogTree)
        } else {
            Log.i("timber", "Udp logging. enabled = $enabled, log level = $logLevel, host = $addressString, port = $portString");

            if (udpLogTree == null) {
                // The constructor's address and port apply only at creation; later emissions
                // retarget the existing tree through connect.
                udpLogTree = UdpLogTree(address, port, logLevel)
            }

            plantTree(udpLogTree)

            udpLogTree?.let { tree ->
                Log.i("timber", "setting up UDP logging to $address:$port")

                // Reconnects on every emission, including ones where only the level changed.
                tree.connect(address, port)
                tree.setMinPriority(logLevel)
            }
        }
    }

    /**
     * Holds all four subscriptions; clear() unsubscribes them and leaves the composite reusable,
     * so observeSettings can run again after stopObserving.
     */
    private val subscriptions = CompositeSubscription()

    fun observeSettings() {
        // Core
        subscriptions.add(userSettings.getLogLevel().observe().subscribe(Action1 {
            configureCoreLogging(it)
        }))

        // FS
        subscriptions.add(Observable.combineLatest(
            userSettings.getLogLevel().observe(),
            userSettings.getFileLoggingEnabled().observe()
        ) { logLevel, shouldLogToFile ->
            configureFileLogging(logLevel, shouldLogToFile)

            Unit
        }.subscribe())

        // BTM Gateway
        subscriptions.add(Observable.combineLatest(
            userSettings.getLogLevel().observe(),
            userSettings.getFileBtmLoggingEnabled().observe()
        ) { logLevel, shouldLogToFile ->
            configureBtmFileLogging(logLevel, shouldLogToFile)

            Unit
        }.subscribe())

        // UDP
        subscriptions.add(Observable.combineLatest(
            userSettings.getLogLevel().observe(),
            userSettings.getUdpLoggingEnabled().observe()
        ) { logLevel, enabled: Boolean ->
            configureUdpLogging(logLevel, enabled, userSettings.getUdpLoggingIp().get(), userSettings.getUdpLoggingPort().get())
        }.subscribe())
    }

    fun stopObserving() {
        subscriptions.clear()
    }

    /**
     * Lists only the app log tree's files, or an empty list if that tree was never created.
     */
    fun getFileLogs(): List<File> = fileLogTree?.listLogFiles() ?: emptyList()

    @Suppress("unused")
    open fun updateUdpLogging(addressString: String?, portString: String?) {
        val logLevel = userSettings.getLogLevel().get().toInt()
        val udpEnabled = userSettings.getUdpLoggingEnabled().get()
        configureUdpLogging(logLevel, udpEnabled, addressString, portString)
    }

    fun scanLogFiles() {
        val files = getFileLogs()
        if (files.isNotEmpty()) {
            val paths = ListUtils.mapToList(files, Func1<File, String> { obj -> obj.path })
            // Passes every path to the media scanner with no MIME types and no completion
            // callback, so the files get indexed.
            MediaScannerConnection.scanFile(HomeConnectApplication.getContext(), paths.toTypedArray(), null, null);
        }
    }

}
