/*
 * Hosts the FTP server screen and swaps one of two child panels inside flFtpContainer: a start
 * panel, or a stop panel that shows the server URL and credentials. On view creation it reads the
 * saved URL, credentials and server state to pick the panel, and it registers on EventBus so
 * network events reach the NetworkStateListener callbacks. Starting runs through startFtp, an
 * optional premium dialog, a storage permission check and the credentials dialog, and ends in
 * onCredentialsEntered, which shows the stop panel and starts FtpService. Each nested panel holds
 * a reference back to this fragment and routes its button clicks to the fragment's public methods.
 */
package com.syrovio.networkchecker.presentation.main.ftp

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrovio.networkchecker.R
import com.syrovio.networkchecker.base.BaseNetworkFragment
import com.syrovio.networkchecker.data.internal.AppPreferences
import com.syrovio.networkchecker.domain.models.events.NetworkActivityEvent
import com.syrovio.networkchecker.presentation.main.FtpService
import com.syrovio.networkchecker.presentation.main.MainActivity
import com.syrovio.networkchecker.presentation.main.NetworkStateListener
import com.syrovio.networkchecker.presentation.main.contract.PremiumDialog
import com.syrovio.networkchecker.utils.AppUtils
import com.syrovio.networkchecker.utils.NetworkInfoHelper
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_ftp_container_layout.*
import kotlinx.android.synthetic.main.fragment_ftp_server_stop_layout.*
import kotlinx.android.synthetic.main.fragment_ftp_start_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * This fragment is the listener for both the premium and the credentials dialogs, because each
 * dialog is given this.
 */
class FtpMainFragment : BaseNetworkFragment(), NetworkStateListener,
    PremiumDialog.PremiumDialogListener, CredentialsDialog.CredentialsListener {
    /**
     * Filled by component.inject in initViews, and onViewCreated reads it through loadPreferences,
     * so injection must already have run by then.
     */
    @Inject
    lateinit var mNetworkHelper: NetworkInfoHelper

    @Inject
    lateinit var mPreferencesHelper: AppPreferences

    /**
     * Every showStartFragment call replaces this with a new instance, and only the latest one is
     * kept.
     */
    private var startFragment: FtpStartFragment? = null
    private var stopFragment: FtpStopFragment? = null

    /**
     * onRequestPermissionsResult compares against this code to pick out the storage request made
     * in hasStoragePermissions.
     */
    private val PERMISSION_REQUEST_CODE = 7771
    /**
     * These stay empty until loadPreferences runs, and onCredentialsEntered overwrites them;
     * copyUrl and shareUrl build the shared URL from them.
     */
    private var userName: String = ""
    private var password: String = ""
    private var ftpUrl: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ftp_container_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the Wi-Fi check, so if Wi-Fi is off, onNetworkDisconnected replaces
        // whichever panel this picked with the start panel.
        loadPreferences()

        if (!mNetworkHelper.isWifiEnabled()) {
            onNetworkDisconnected()
        }

        // EventBus throws if the same subscriber registers twice, so this must stay paired with
        // the unregister in onDestroyView() and run once per view.
        EventBus.getDefault().register(this)
    }

    override fun showNoWifiView() {
        // Hides the container before the base view shows the no-Wi-Fi view, and hideNoWifiView
        // undoes these steps in reverse order.
        flFtpContainer.visibility = View.GONE
        super.showNoWifiView()
    }

    override fun hideNoWifiView() {
        super.hideNoWifiView()
        flFtpContainer.visibility = View.VISIBLE
    }

    private fun loadPreferences() {
        ftpUrl = mNetworkHelper.getFtpUrl()
        userName = mPreferencesHelper.getFtpUsername()
        password = mPreferencesHelper.getFtpPassword()

        // When the stored FTP state is true, the stop panel opens with the saved credentials in
        // place of the start panel.
        if (mPreferencesHelper.getFtpState()) {
            showStopFragment(userName, password)

        } else {
            showStartFragment()
        }
    }

    override fun onContinueWithAds() {
        // Records the dialog as shown under this class, which is the key startFtp later passes to
        // shouldShowPremiumDialog.
        mPreferencesHelper.markPremiumDialogShown(javaClass)
        showSettingsDialog()
    }

    /**
     * Throws a ClassCastException if the host activity is not a MainActivity.
     */
    override fun onBuyPremium() {
        (activity as MainActivity).openPremiumUpgrade()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only a grant of both requested permissions restarts the flow, and startFtp runs the
        // premium check again before the credentials dialog.
        if (requestCode == PERMISSION_REQUEST_CODE
            && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
            && grantResults[1] == PackageManager.PERMISSION_GRANTED
        ) {
            startFtp()
        }
    }

    private fun hasStoragePermissions(): Boolean {
        // Asks for both permissions and returns false only when both read and write are reported
        // as not granted. If either one is already granted, it returns true with no prompt;
        // context!! throws if the fragment is detached.
        return if (
            ActivityCompat.checkSelfPermission(
                context!!,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                context!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            requestPermissions(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), PERMISSION_REQUEST_CODE
            )
            // Returning false stops showSettingsDialog, and the flow resumes from
            // onRequestPermissionsResult.
            false
        } else {
            true
        }
    }

    private fun showStartFragment() {
        // The back-reference is set before the commit so that the panel's button can reach
        // startFtp, and replace removes whichever panel was there before.
        startFragment = FtpStartFragment().apply {
            setFtpFragment(this@FtpMainFragment)
        }
        startFragment?.let {
            childFragmentManager.beginTransaction()
                .setCustomAnimations(
                    android.R.animator.fade_in,
                    android.R.animator.fade_out
                )
                .replace(R.id.flFtpContainer, it)
                .commit()
        }
    }

    private fun showStopFragment(user: String, pass: String) {
        // The URL and credentials go in as arguments, and the panel copies them into its text
        // views in onViewCreated.
        stopFragment = FtpStopFragment.newInstance(ftpUrl, user, pass)
        stopFragment?.let {
            it.setFtpFragment(this)
            childFragmentManager.beginTransaction()
                .setCustomAnimations(
                    android.R.animator.fade_in,
                    android.R.animator.fade_out
                )
                .replace(R.id.flFtpContainer, it)
                .commit()
        }
    }

    fun startFtp() {
        // When the premium dialog is shown, the flow continues only through onContinueWithAds or
        // onBuyPremium.
        if (mPreferencesHelper.shouldShowPremiumDialog(FtpMainFragment::class.java)) {
            showPremiumDialog(this)
        } else {
            showSettingsDialog()
        }
    }

    private fun showSettingsDialog() {
        if (hasStoragePermissions()) {
            // The dialog opens prefilled with the current credentials and reports back through
            // onCredentialsEntered.
            CredentialsDialog(context, R.string.ftp_settings, userName, password, this).show()
        }
    }

    /**
     * The stop panel gets the new credentials before the service starts with them, and the
     * interstitial ad comes last.
     */
    override fun onCredentialsEntered(name: String, password: String) {
        // The parameter password shadows the field, so this.password is used for the field
        // throughout.
        userName = name
        this.password = password
        showStopFragment(userName, this.password)
        FtpService.ServiceActions.startWithCredentials(context, userName, this.password)
        showInterstitialAd()
    }

    /**
     * Replaces the stop panel with the start panel, stops the service, then shows the interstitial ad.
     */
    fun stopFtp() {
        stopFtpService()
        showInterstitialAd()
    }

    private fun stopFtpService() {
        // The start panel comes back even when the server was not running, for example when this
        // is called from onNetworkDisconnected.
        showStartFragment()
        FtpService.ServiceActions.stopServer(context)
    }

    fun copyUrl() {
        // With no FTP URL, nothing is copied; otherwise the copied link is built from the URL plus
        // the current user name and password.
        if (ftpUrl.isNotEmpty()) {
            AppUtils.copyToClipboard(context, mNetworkHelper.buildCredentialsUrl(ftpUrl, userName, password))
        }
    }

    fun shareUrl() {
        // Uses the same empty-URL guard and the same built link as copyUrl.
        if (ftpUrl.isNotEmpty()) {
            AppUtils.share(context, mNetworkHelper.buildCredentialsUrl(ftpUrl, userName, password))
        }
    }

    override fun onNetworkConnected() {
        hideNoWifiView()
    }

    override fun onNetworkDisconnected() {
        // Losing the network stops the service and goes back to the start panel before the
        // no-Wi-Fi view is shown.
        stopFtpService()
        showNoWifiView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkStateChanged(state: NetworkActivityEvent) {
        // Runs on the main thread, so the dispatched callbacks can change views directly.
        NetworkStateListener.NetworkStateDispatcher.dispatch(this, state)
    }

    /**
     * Unregisters before super.onDestroyView() so no event reaches this fragment after that call.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    // Injects the dependencies through the app component.
    override fun initViews() {
        component.inject(this)
    }

    /**
     * The start panel has a single button that forwards to startFtp on the owning fragment.
     */
    class FtpStartFragment : Fragment() {
        /**
         * Stays null until setFtpFragment is called, and while it is null the button click does
         * nothing.
         */
        private var parentFragment: FtpMainFragment? = null

        fun setFtpFragment(fragment: FtpMainFragment) {
            parentFragment = fragment
        }

        fun getFtpFragment(): FtpMainFragment? {
            return parentFragment
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            return inflater.inflate(R.layout.fragment_ftp_start_layout, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            btnStartFtp.setOnClickListener {
                getFtpFragment()?.startFtp()
            }
        }
    }

    class FtpStopFragment : Fragment() {
        private var ftpFragment: FtpMainFragment? = null

        /**
         * The argument keys are shared by newInstance, which writes them, and onViewCreated, which
         * reads them.
         */
        companion object FtpStopCompanion {
            private const val ARG_FTP_URL = "ftp_url"
            private const val ARG_NAME = "name"
            private const val ARG_PASSWORD = "password"

            /**
             * Packs all three values as string arguments, so the panel is built through this
             * method and not through the bare constructor.
             */
            fun newInstance(ftpUrl: String, name: String, password: String): FtpStopFragment {
                val fragment = FtpStopFragment()
                val bundle = Bundle().apply {
                    putString(ARG_FTP_URL, ftpUrl)
                    putString(ARG_NAME, name)
                    putString(ARG_PASSWORD, password)
                }
                fragment.arguments = bundle
                return fragment
            }
        }

        fun setFtpFragment(fragment: FtpMainFragment) {
            this.ftpFragment = fragment
        }

        fun getFtpFragment(): FtpMainFragment? {
            return ftpFragment
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            return inflater.inflate(R.layout.fragment_ftp_server_stop_layout, container, false)
        }

        @SuppressLint("SetTextI18n")
        private fun setFtpUrlText(s: String) {
            tvFtpUrl.text = s
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // The three buttons reach the owning fragment through getFtpFragment, and each click
            // does nothing while that reference is null.
            cvFtpDisable.setOnClickListener {
                getFtpFragment()?.stopFtp()
            }

            btnCopy.setOnClickListener {
                getFtpFragment()?.copyUrl()
            }

            btnShare.setOnClickListener {
                getFtpFragment()?.shareUrl()
            }

            // A missing argument leaves the matching text view as the layout defines it.
            arguments?.getString(ARG_FTP_URL)?.apply {
                setFtpUrlText(this)
            }

            arguments?.getString(ARG_NAME)?.apply {
                tvUserName.text = this
            }

            arguments?.getString(ARG_PASSWORD)?.apply {
                tvPassword.text = this
            }
        }
    }
}
