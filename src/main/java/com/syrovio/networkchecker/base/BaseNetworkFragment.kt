/*
 * Base fragment that builds a per-fragment Dagger component from the application's component in
 * onCreate, then calls the subclass's initViews. It caches view lookups by id and lays a lazily
 * inflated no-Wi-Fi layout over the content. That layout's button forwards to a MainActionListener
 * host. Both the cache and the overlay belong to the current view and are dropped in
 * onDestroyView.
 */
package com.syrovio.networkchecker.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrovio.networkchecker.R
import com.syrovio.networkchecker.application.App
import com.syrovio.networkchecker.di.app.component.AppComponent
import com.syrovio.networkchecker.base.di.component.DaggerFragmentComponent
import com.syrovio.networkchecker.base.di.component.FragmentComponent
import com.syrovio.networkchecker.presentation.main.MainActivity
import com.syrovio.networkchecker.presentation.main.MainActionListener
import com.syrovio.networkchecker.presentation.main.contract.PremiumDialog

/**
 * base abstact for all network fragments
 */
abstract class BaseNetworkFragment : Fragment() {

    /**
     * Keyed by view id and created on the first lookup. It is emptied when the view is destroyed,
     * so entries never outlive their view.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private var noWifiView: View? = null

    lateinit var component: FragmentComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component is built before initViews, so subclass setup there can already use it.
        initComponent()
        initViews()
    }

    /**
     * Needs an attached activity whose application is App; otherwise the cast throws.
     */
    private fun getAppComponent(): AppComponent = (activity?.application as App).getAppComponent()

    private fun initComponent() {
        component = DaggerFragmentComponent.builder().appComponent(getAppComponent()).build()
    }

    abstract fun initViews()

    open fun clearViewCache() {
        viewCache?.clear()
    }

    open fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        var view = viewCache!![id]
        // A cached null counts as a miss, so an id that is not found is looked up again on every
        // call.
        if (view == null) {
            // nothing is cached while the fragment has no view
            val root = this.view ?: return null
            view = root.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    open fun showInterstitialAd() {
        if (activity is MainActivity) {
            (activity as MainActivity).showInterstitialAd()
        }
    }

    open fun onBackPressed(): Boolean {
        return false
    }

    open fun showNoWifiView() {
        if (noWifiView != null) {
            noWifiView!!.visibility = View.VISIBLE
        } else if (view is ViewGroup) {
            val container = view as ViewGroup
            noWifiView = LayoutInflater
                    .from(activity)
                    .inflate(
                            R.layout.no_wifi_stub_layout,
                            container,
                            false)
            // Added as the last child, so it draws over the fragment's content. Later calls only
            // change its visibility instead of inflating it again.
            container.addView(noWifiView, container.childCount)
            (findCachedView(R.id.btnGoToWifi) as AppCompatButton).setOnClickListener {

                if (activity is MainActionListener) {
                    (activity as MainActionListener).onAction()
                }
            }
        }
    }

    open fun hideNoWifiView() {
        noWifiView?.visibility = View.GONE
    }

    open fun showPremiumDialog(listener: PremiumDialog.PremiumDialogListener) {
        PremiumDialog(context, listener).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
        // Dropped with the view, so the next view inflates its own overlay instead of toggling one
        // in the destroyed hierarchy.
        noWifiView = null
    }
}
