/*
 * An Android service that runs an Apache FtpServer on port 7771. It serves external storage to one
 * user with write permission, and that user's name and password come from the start intent. Start
 * and stop arrive as intents built by ServiceActions. onStartCommand updates serverRequested, the
 * saved FTP state and the foreground notification on the main thread. It then queues the real
 * server start or stop on a single-thread executor, so the two run in order and off the main
 * thread. abandonStart posts back to the main thread to undo those settings when the server can't
 * start.
 */
package com.syrovio.networkchecker.presentation.main

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.syrovio.networkchecker.R
import com.syrovio.networkchecker.application.App
import com.syrovio.networkchecker.data.internal.AppPreferences
import org.apache.ftpserver.FtpServer
import org.apache.ftpserver.FtpServerFactory
import org.apache.ftpserver.ftplet.Authority
import org.apache.ftpserver.ftplet.FtpException
import org.apache.ftpserver.listener.ListenerFactory
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory
import org.apache.ftpserver.usermanager.SaltedPasswordEncryptor
import org.apache.ftpserver.usermanager.impl.BaseUser
import org.apache.ftpserver.usermanager.impl.WritePermission
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.Executors

class FtpService: Service() {

    private val notificationId = 123
    private var ftpServer: FtpServer? = null
    // Kept on the main thread: whether a server was asked for, which the executor may not have
    // started or stopped yet.
    private var serverRequested = false
    /**
     * With one thread, start, stop and the stop from onDestroy run in the order they were queued,
     * and ftpServer is written only on this thread.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private lateinit var mPreferencesHelper: AppPreferences


    object ServiceActions {
        val startAction = "com.syrovio.networkcheckerstart.ftp.service"
        val stopAction = "com.syrovio.networkcheckerstop.ftp.service"
        val userName = "com.syrovio.networkcheckerstop.ftp.username"
        val password = "com.syrovio.networkcheckerstop.ftp.password"
        val port = 7771

        /**
         * With a null context no intent is sent.
         */
        fun startWithCredentials(context: Context?, userName: String, password: String) {
            val startIntent = Intent(context, FtpService::class.java)
            startIntent.putExtra(ServiceActions.userName, userName)
            startIntent.putExtra(ServiceActions.password, password)
            startIntent.action = startAction
            context?.startService(startIntent)
        }

        fun stopServer(context: Context?) {
            val startIntent = Intent(context, FtpService::class.java)
            startIntent.action = stopAction
            context?.startService(startIntent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The application must be App, or the cast throws.
        mPreferencesHelper = (application as App).appComponent.preferencesHelper()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        intent?.let {
            // A null intent, or one with no action, leaves the state unchanged and keeps the
            // service sticky.
            if (it.action == null) return START_STICKY

            // A second start while a server is requested is ignored, so its credentials replace
            // neither the running user nor the saved ones.
            if (it.action == ServiceActions.startAction && !serverRequested) {
                serverRequested = true
                executor.execute {
                    startFtpServer(it.getStringExtra(ServiceActions.userName),
                            it.getStringExtra(ServiceActions.password))
                }
                // The notification and the saved state appear straight away, before the queued
                // start has run. abandonStart undoes them if the start then fails.
                startForeground(notificationId, buildNotification())
                mPreferencesHelper.setFtpState(true)
                mPreferencesHelper.setFtpUsername(it.getStringExtra(ServiceActions.userName))
                mPreferencesHelper.setFtpPassword(it.getStringExtra(ServiceActions.password))
            }
            else if (it.action == ServiceActions.stopAction) {
                // A stop with no server requested still writes the state as false.
                if (serverRequested) {
                    serverRequested = false
                    executor.execute {
                        stopFtpServer()
                    }
                    stopForeground(true)
                    stopSelf()
                }
                mPreferencesHelper.setFtpState(false)
            }
        }

        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Gives true only when a server exists and has not been stopped.
     */
    private fun isServerRunning() = ftpServer?.let { !it.isStopped } ?: false

    private fun startFtpServer(userName: String, password: String) {
        // The user store lives in the app's files directory. If it can't be created, the error is
        // only printed and the setup goes on.
        val file = File("${filesDir}/users.properties")
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        val serverFactory = FtpServerFactory()
        val listenerFactory = ListenerFactory()
        listenerFactory.port = ServiceActions.port
        serverFactory.addListener("default", listenerFactory.createListener())

        val propertiesUserManagerFactory = PropertiesUserManagerFactory()
        propertiesUserManagerFactory.file = file
        // Passwords are written to the properties file as salted hashes.
        propertiesUserManagerFactory.passwordEncryptor = SaltedPasswordEncryptor()
        val userManager = propertiesUserManagerFactory.createUserManager()
        val user = BaseUser()
        user.name = userName
        user.password = password
        val storageDir = Environment.getExternalStorageDirectory()
        user.homeDirectory = storageDir.path
        val authorities = ArrayList<Authority>()
        authorities.add(WritePermission())
        user.authorities = authorities
        try {
            userManager.save(user)
        } catch (e: FtpException) {
            e.printStackTrace()
            abandonStart()
            return
        }
        // A second user manager reads the same file, which now holds the user that save wrote.
        serverFactory.userManager = propertiesUserManagerFactory.createUserManager()
        ftpServer = serverFactory.createServer()
        try {
            ftpServer?.start()
        } catch (e: Exception) {
            // A port in use fails here too, with a runtime exception.
            e.printStackTrace()
            abandonStart()
        }
        Log.d("FTP", "startFtpServer")
    }

    /**
     * No server serves the files: the saved state and the notification go, after onStartCommand has
     * set them.
     */
    private fun abandonStart() {
        // This posts to the main looper because onStartCommand reads and writes serverRequested
        // and the preferences on that thread.
        Handler(Looper.getMainLooper()).post {
            serverRequested = false
            mPreferencesHelper.setFtpState(false)
            stopSelf()
        }
    }

    override fun onDestroy() {
        // A running server goes with the service, and so does the executor's thread.
        executor.execute { stopFtpServer() }
        executor.shutdown()
        super.onDestroy()
    }

    private fun stopFtpServer() {
        if (isServerRunning()) {
            ftpServer?.stop()
            // Clearing the reference makes isServerRunning give false until the next start.
            ftpServer = null
            Log.d("FTP", "stopFtpServer")
        }
    }

    private fun buildNotification(): Notification {
        val notificationIntent = Intent(this, MainActivity::class.java)
        notificationIntent.action = "com.syrovio.networkcheckerftp.action"
        // With REORDER_TO_FRONT, a tap brings an existing MainActivity forward rather than
        // stacking a new one.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        val pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0)

        val notification = Notification.Builder(this)
                .setContentIntent(pendingIntent)
                .setContentTitle("FTP cloud")
                .setContentText("Transfer of files is active")
                .setSmallIcon(R.drawable.ic_notification_cloud)
                .build()
        return notification
    }

}
