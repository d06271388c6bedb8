/*
 * Runs the speed-test screen as the view half of a presenter: it gets the presenter by injection,
 * attaches itself, sends the start button to it and draws each stage the presenter reports. Stages
 * run in a fixed order: server host, ping, download, upload. Each result method animates, then
 * calls a private helper that restores the other rate containers. After ping and after download,
 * that helper waits one second on the shared handler and asks the presenter for the next stage.
 * The handler is the only state kept across stages, and onDestroyView empties it before it ends
 * the presenter. hideProgress puts every container back in its idle layout.
 */
package com.syrovio.networkchecker.presentation.main.speedtest

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.syrovio.networkchecker.R
import com.syrovio.networkchecker.base.BaseNetworkFragment
import com.syrovio.networkchecker.customs.views.SpeedIndicatorView
import com.syrovio.networkchecker.presentation.animations.ViewAnimations
import com.syrovio.networkchecker.presentation.main.MainActivity

import javax.inject.Inject

class SpeedTestFragment: BaseNetworkFragment(), SpeedTestView {

    /**
     * Set by component.inject in initViews; onViewCreated and every posted callback read it, so
     * any read before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mPresenter: SpeedTestPresenter

    // Posts the next stages; onDestroyView drops those still pending.
    private val handler = Handler()

    // support-fragment 28 has no requireView()
    private fun requireView(): View = view!!

    override fun showStats() {
        // Shows the stats container and hides the best-server title. showBestServerTitle applies
        // the opposite pair.
        requireView().findViewById<LinearLayout>(
            R.id.llStatCont).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(
            R.id.tvBestServerTitle).visibility = View.GONE
    }

    /**
     * The opposite of showStats: it hides the stats container and shows the best-server title.
     */
    override fun showBestServerTitle() {
        requireView().findViewById<LinearLayout>(
            R.id.llStatCont).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(
            R.id.tvBestServerTitle).visibility = View.VISIBLE
    }

    /**
     * Fills the lateinit presenter field from the dependency component.
     */
    override fun initViews() {
        component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return LayoutInflater.from(context).inflate(R.layout.fragment_speed_test,
            container,
            false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // attachView runs before register, so the presenter already holds this view when
        // registration starts.
        mPresenter.attachView(this)
        mPresenter.register()
        // The button only forwards to the presenter, which decides what a start means.
        requireView().findViewById<Button>(R.id.btnInitSpeedTest).setOnClickListener {  mPresenter.start() }
    }

    /**
     * The presenter's runs and registration end with the view; onViewCreated starts them again.
     */
    override fun onDestroyView() {
        // A null token removes every pending post: the ping callback and the delayed
        // startDownloadTest and startUploadTest calls. Without this, they would run requireView
        // after the view is gone and fail on its !!.
        handler.removeCallbacksAndMessages(null)
        mPresenter.onDestroy()
        super.onDestroyView()
    }

    override fun hideStartButton() {
        requireView().findViewById<Button>(R.id.btnInitSpeedTest).visibility = View.GONE
    }

    override fun clearRates() {
        // Empties the three rate labels; hideProgress calls it first when it resets the screen.
        requireView().findViewById<TextView>(R.id.tvDownloadRate).text = ""
        requireView().findViewById<TextView>(R.id.tvPingRate).text = ""
        requireView().findViewById<TextView>(R.id.tvUploadRate).text = ""
    }

    /**
     * Undoes every stage layout. Scale goes back to 1.0 on each rate container so that a scaled-up
     * container does not stay enlarged when the next test starts.
     */
    override fun hideProgress() {
        clearRates()
        requireView().findViewById<SpeedIndicatorView>(R.id.gSpeedCircle).animateToStart()
        requireView().findViewById<TextView>(R.id.tvSpeed).text = ""
        requireView().findViewById<AppCompatTextView>(R.id.tvBestServerTitle).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llDownloadRateContainer).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llDownloadRateContainer).scaleX = 1.0f
        requireView().findViewById<LinearLayout>(R.id.llDownloadRateContainer).scaleY = 1.0f
        requireView().findViewById<LinearLayout>(R.id.llPingRateContainer).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llPingRateContainer).scaleX = 1.0f
        requireView().findViewById<LinearLayout>(R.id.llPingRateContainer).scaleY = 1.0f
        requireView().findViewById<LinearLayout>(R.id.llUploadRateContainer).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llUploadRateContainer).scaleX = 1.0f
        requireView().findViewById<LinearLayout>(R.id.llUploadRateContainer).scaleY = 1.0f
        requireView().findViewById<Button>(R.id.btnInitSpeedTest).visibility = View.VISIBLE
    }

    override fun showTestError() {
        Toast.makeText(context,
            getString(R.string.speed_test_failed),
            Toast.LENGTH_SHORT).show()
    }

    override fun showNoServer() {
        Toast.makeText(context,
            "Determining location",
            Toast.LENGTH_SHORT).show()
    }

    override fun showSpeed(speed: Double) {
        // The gauge takes the value as a Float, and the label shows the full Double with the unit
        // string on a second line, e.g. 12.5 becomes "12.5", a line break, then the mbps text.
        requireView().findViewById<SpeedIndicatorView>(R.id.gSpeedCircle).value = speed.toFloat()
        requireView().findViewById<TextView>(R.id.tvSpeed).text =  "$speed" + "\n" + getString(R.string.mbps)
    }

    override fun openPremiumUpgrade() {
        (activity as MainActivity).openPremiumUpgrade()
    }

    override fun showDownloadResult(downloadSpeed: String) {
        // The result arrives already formatted, e.g. "24.3" becomes "24.3 " followed by the mbps
        // text.
        requireView().findViewById<TextView>(R.id.tvDownloadRate).text = "$downloadSpeed" + " " + getString(R.string.mbps)
        requireView().findViewById<SpeedIndicatorView>(R.id.gSpeedCircle).animateToStart()
        // Once the speed label has pulsed, hide it and move on to the upload step
        ViewAnimations.instance.pulseScale(requireView().findViewById<TextView>(R.id.tvSpeed), 3) {
            requireView().findViewById<TextView>(R.id.tvSpeed).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvSpeed).text = ""
            showPingAndUploadRates()
        }
    }

    override fun showUploadResult(uploadSpeed: String) {
        // Same format as the download label, e.g. "8.1" becomes "8.1 " followed by the mbps text.
        requireView().findViewById<TextView>(R.id.tvUploadRate).text =  "$uploadSpeed" + " " + getString(R.string.mbps)
        requireView().findViewById<SpeedIndicatorView>(R.id.gSpeedCircle).animateToStart()
        // Once the speed label has pulsed, hide it and restore the finished state
        ViewAnimations.instance.pulseScale(requireView().findViewById<TextView>(R.id.tvSpeed), 3) {
            requireView().findViewById<TextView>(R.id.tvSpeed).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvSpeed).text = ""
            showDownloadAndPingRates()
        }
    }

    override fun showPing(ping: String) {
        // The ping text is not shown here; displayPingResult sets it once the gauge animation is
        // done.
        displayPingResult(pingResult = ping)
    }

    override fun showServerHost(pingUrl: String) {
        // Leaves only the ping container visible and writes the host into tvPingRate. That label
        // keeps the host until displayPingResult puts the ping result in its place.
        requireView().findViewById<LinearLayout>(R.id.llDownloadRateContainer).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llUploadRateContainer).visibility = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.ivScale).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tvSpeed).visibility = View.GONE
        ViewAnimations.instance.scaleUp(requireView().findViewById<LinearLayout>(R.id.llPingRateContainer))
        requireView().findViewById<TextView>(R.id.tvPingRate).text = pingUrl
    }

    /**
     * Runs after the ping result. It brings the download and upload containers back, returns the
     * ping container to normal scale, and asks for the download one second later.
     */
    private fun showDownloadAndUploadRates(){
        requireView().findViewById<LinearLayout>(R.id.llDownloadRateContainer).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llUploadRateContainer).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.ivScale).visibility = View.VISIBLE
        ViewAnimations.instance.resetScale(requireView().findViewById<LinearLayout>(R.id.llPingRateContainer))
        handler.postDelayed({ mPresenter.startDownloadTest() }, 1000)
    }

    override fun showUploadStarted() {
        // Same pattern as showDownloadStarted, with the upload container enlarged and the other
        // two hidden.
        requireView().findViewById<LinearLayout>(R.id.llPingRateContainer).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llDownloadRateContainer).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvSpeed).visibility = View.VISIBLE
        ViewAnimations.instance.scaleUp(requireView().findViewById<LinearLayout>(R.id.llUploadRateContainer))
    }

    /**
     * Runs after the download pulse. It brings ping and upload back, resets the download scale,
     * and starts the upload one second later.
     */
    private fun showPingAndUploadRates(){
        requireView().findViewById<LinearLayout>(R.id.llPingRateContainer).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llUploadRateContainer).visibility = View.VISIBLE
        ViewAnimations.instance.resetScale(requireView().findViewById<LinearLayout>(R.id.llDownloadRateContainer))
        handler.postDelayed({ mPresenter.startUploadTest() }, 1000)
    }

    override fun showDownloadStarted() {
        requireView().findViewById<LinearLayout>(R.id.llUploadRateContainer).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llPingRateContainer).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvSpeed).visibility = View.VISIBLE
        ViewAnimations.instance.scaleUp(requireView().findViewById<LinearLayout>(R.id.llDownloadRateContainer))
    }

    /**
     * Runs after the upload pulse, which is the last stage. It posts nothing more and shows the
     * start button again so a new test can begin.
     */
    private fun showDownloadAndPingRates(){
        requireView().findViewById<LinearLayout>(R.id.llDownloadRateContainer).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llPingRateContainer).visibility = View.VISIBLE
        ViewAnimations.instance.resetScale(requireView().findViewById<LinearLayout>(R.id.llUploadRateContainer))
        requireView().findViewById<Button>(R.id.btnInitSpeedTest).visibility = View.VISIBLE
    }


    // Swings the indicator up, then shows the ping once the long animation has run
    private fun displayPingResult(pingResult: String) {
        requireView().findViewById<SpeedIndicatorView>(R.id.gSpeedCircle).animateToHigh()
        // The handler runs the callback on the UI thread, unless the view is destroyed first.
        handler.postDelayed({
            requireView().findViewById<SpeedIndicatorView>(R.id.gSpeedCircle).animateToStart()
            requireView().findViewById<TextView>(R.id.tvPingRate).text = "" + pingResult
            showDownloadAndUploadRates()
        }, requireView().findViewById<SpeedIndicatorView>(R.id.gSpeedCircle).animationLongDuration)
    }

}
