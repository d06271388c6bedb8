/*
 * Shows network details in a fragment: it inflates a data-bound layout, wires the RecyclerView to
 * one IpInfoAdapter, and hands itself to an injected presenter. The presenter then drives the
 * screen through the view callbacks here. showNetwork binds the whole model to the layout and
 * rebuilds the list rows from it. Loading callbacks reach the host's refresh animation only when
 * the host is a MainActivity.
 */
package com.syrovio.networkchecker.presentation.main.info

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrovio.networkchecker.R
import com.syrovio.networkchecker.base.BaseNetworkFragment
import com.syrovio.networkchecker.databinding.FragmentInfoBinding
import com.syrovio.networkchecker.domain.models.NetworkModel
import com.syrovio.networkchecker.presentation.main.MainActivity
import com.syrovio.networkchecker.presentation.main.ipinfo.InfoItem
import com.syrovio.networkchecker.presentation.main.ipinfo.IpInfoAdapter
import javax.inject.Inject

class InfoTabFragment: BaseNetworkFragment(), NetworkView {
    @Inject
    lateinit var presenter: NetworkPresenter
    private var binding: FragmentInfoBinding? = null
    /**
     * Created once per fragment instance, so the same adapter is reattached whenever the view is
     * recreated in onCreateView.
     */
    private val adapter = IpInfoAdapter()

    override fun initViews() {
        component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_info, container, false)
        binding?.rvIpInfoList?.layoutManager = LinearLayoutManager(context)
        binding?.rvIpInfoList?.adapter = adapter
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached before start so that any callback start triggers already has a view
        // to reach.
        presenter.attachView(this)
        presenter.start()
    }

    override fun refresh() {
        // Whether a reload actually happens is decided by the presenter, not here.
        presenter.refreshIfStale()
    }

    override fun hidePeerCount() {
        binding?.llPeersCont?.visibility = View.GONE
        // The text is cleared as well, so an old count cannot reappear if the container is shown
        // again before a new count arrives.
        binding?.tvPeersCount?.text = ""
    }

    override fun hideLoading() {
        // Under any other host activity, loading state is silently not shown.
        if (activity is MainActivity) {
            (activity as MainActivity).stopRefreshAnimation()
        }
    }

    override fun showLoading() {
        if (activity is MainActivity) {
            (activity as MainActivity).startRefreshAnimation()
        }
    }

    override fun showPeerCount(count: Int) {
        binding?.llPeersCont?.visibility = View.VISIBLE
        binding?.tvPeersCount?.text = count.toString()
    }

    override fun showNetwork(networkModel: NetworkModel) {
        binding?.setNetworkModel(networkModel)
        // Applies the new model to the layout immediately instead of waiting for the next frame.
        binding?.executePendingBindings()
        adapter.setItems(buildInfoItems(networkModel))
    }

    // Only fields with a value are shown in the list.
    private fun buildInfoItems(model: NetworkModel): List<InfoItem> {
        val list = mutableListOf<InfoItem>()
        // Rows keep this fixed order; for example, a model with only dns2 and city set yields
        // exactly two rows, "DNS 2" then "City".
        if (model.dns1.isNotEmpty()) list.add(InfoItem("DNS 1", model.dns1))
        if (model.dns2.isNotEmpty()) list.add(InfoItem("DNS 2", model.dns2))
        if (model.gateway.isNotEmpty()) list.add(InfoItem("Gateway", model.gateway))
        if (model.country.isNotEmpty()) list.add(InfoItem("Country", model.country))
        if (model.region.isNotEmpty()) list.add(InfoItem("Region", model.region))
        if (model.city.isNotEmpty()) list.add(InfoItem("City", model.city))
        if (model.location.isNotEmpty()) list.add(InfoItem("Location", model.location))
        if (model.zip.isNotEmpty()) list.add(InfoItem("ZIP Code", model.zip))
        if (model.timeZone.isNotEmpty()) list.add(InfoItem("Time Zone", model.timeZone))
        if (model.hostName.isNotEmpty()) list.add(InfoItem("Host Name", model.hostName))
        if (model.organization.isNotEmpty()) list.add(InfoItem("Organization", model.organization))
        if (model.asNumber.isNotEmpty()) list.add(InfoItem("AS Number", model.asNumber))
        if (model.mac.isNotEmpty()) list.add(InfoItem("MAC", model.mac))
        return list
    }

    override fun onDestroy() {
        // The presenter is told before the fragment finishes its own teardown.
        presenter.onDestroy()
        super.onDestroy()
    }
}
