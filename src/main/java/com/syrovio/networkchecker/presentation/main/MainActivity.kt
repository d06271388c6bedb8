/*
 * Hosts the app's main screen: a seven-page pager, a drawer, a bottom button strip, a refresh
 * button and a no-network banner. onCreate picks a theme from the subscription plan and the saved
 * theme id, then wires the views in a fixed order. Agreements gate the upgrade, theme and ad
 * setup. Button and drawer clicks go through onClick and selectPage, and page swipes go through
 * the page listener, both ending in scrollToTab, which keeps the selected button and the strip's
 * scroll in step with the pager. The banner is set once by checkNetworkState, then updated by
 * NetworkActivityEvent posts received through EventBus between onCreate and onDestroy.
 */
package com.syrovio.networkchecker.presentation.main

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.GravityCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.AppCompatImageView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.syrovio.networkchecker.R
import com.syrovio.networkchecker.R.id.*
import com.syrovio.networkchecker.application.App
import com.syrovio.networkchecker.base.BaseActivity
import com.syrovio.networkchecker.base.BaseNetworkFragment
import com.syrovio.networkchecker.customs.views.CheckerViewPager
import com.syrovio.networkchecker.customs.views.SelectorIconView
import com.syrovio.networkchecker.data.internal.AppPreferences
import com.syrovio.networkchecker.domain.models.events.NetworkActivityEvent
import com.syrovio.networkchecker.presentation.animations.ViewAnimations
import com.syrovio.networkchecker.presentation.main.about.AboutFragment
import com.syrovio.networkchecker.presentation.main.agreements.AgreementsFragment
import com.syrovio.networkchecker.presentation.main.ftp.FtpMainFragment
import com.syrovio.networkchecker.presentation.main.info.InfoTabFragment
import com.syrovio.networkchecker.presentation.main.info.NetworkView
import com.syrovio.networkchecker.presentation.main.ipsearch.IpSearchFragment
import com.syrovio.networkchecker.presentation.main.peers.PeersFragment
import com.syrovio.networkchecker.presentation.main.router.RouterFragment
import com.syrovio.networkchecker.presentation.main.speedtest.SpeedTestFragment
import com.syrovio.networkchecker.presentation.main.theme_selector.ThemeSelectorActivity
import com.syrovio.networkchecker.subscription.SubscriptionPlans
import com.syrovio.networkchecker.utils.AppUtils
import com.syrovio.networkchecker.utils.ConnectionActivityReceiver
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import io.fabric.sdk.android.Fabric
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Main screen hosting the section pages and the navigation drawer
 */
class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener,
        MainActionListener {

    private val tag = MainActivity::class.java.simpleName
    /**
     * Assigned in selectInitialTab and read by scrollToTab, so it must be set before any page
     * change fires.
     */
    private lateinit var selectedButton: SelectorIconView
    /**
     * Assigned in setupViewPager; the refresh click and scrollToTab both read it.
     */
    private lateinit var sectionPagerAdapter: SectionPagerAdapter
    /**
     * Stays null below API 24, because registerConnectionReceiver only creates it there, and
     * onDestroy unregisters only when it is set.
     */
    private var connectionReceiver: ConnectionActivityReceiver? = null
    /**
     * Null until initAds runs (Free plan, agreements accepted), so showInterstitialAd's safe call
     * shows nothing before then.
     */
    private var interstitialAd: InterstitialAd? = null
    private lateinit var preferencesHelper: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before setTheme, because the theme choice depends on it, and setTheme has to run
        // before super.onCreate and setContentView so the layout inflates with that theme.
        preferencesHelper = (application as App).appComponent.preferencesHelper()
        val theme = preferencesHelper.themeId
        // Premium with themeId 1 gives the light theme, Premium with any other id gives dark, and
        // Free always gives light.
        if (SubscriptionPlans.getDefaultPlan() == SubscriptionPlans.Plan.Premium) {
            if (theme == 1) {
                setTheme(R.style.AppThemeLight)
            } else {
                setTheme(R.style.AppThemeDark)
            }
        } else {
            setTheme(R.style.AppThemeLight)
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        Fabric.with(this, Crashlytics())

        // setupContent may touch views, so it follows setContentView. setupViewPager must precede
        // selectInitialTab, whose setCurrentItem needs the adapter and fires onPageSelected.
        setupContent()
        setupRefreshButton()
        setupViewPager()
        setupDrawer()
        selectInitialTab()
        registerConnectionReceiver()

        EventBus.getDefault().register(this)
        checkNetworkState()
    }

    /**
     * getActiveFragment returns the page-0 fragment recorded in getItem, or null before it is
     * built, so a click refreshes that fragment whichever page is visible.
     */
    private fun setupRefreshButton() {
        findViewById<ImageView>(ivMainRefresh).setOnClickListener {
            val currentFragment = sectionPagerAdapter.getActiveFragment()
            if (currentFragment != null) {
                it.isEnabled = false

                startRefreshAnimation()

                currentFragment.refresh()
            }
        }
    }

    /**
     * Disables the button while it spins; only stopRefreshAnimation enables it again.
     */
    fun startRefreshAnimation() {
        findViewById<ImageView>(ivMainRefresh).isEnabled = false
        ViewAnimations.instance.startSpin(findViewById(ivMainRefresh))
    }

    fun stopRefreshAnimation() {
        findViewById<ImageView>(ivMainRefresh).isEnabled = true
        ViewAnimations.instance.cancelSpinAfterCycle(findViewById(ivMainRefresh))
    }

    /**
     * Only reached after agreements are accepted. Premium hides the upgrade entries and shows the
     * theme selector, and marks the selector as shown before opening it so it opens once. Free
     * hides the selector and starts ads. Any other plan changes nothing.
     */
    private fun updateUpgradeVisibility() {
        if (SubscriptionPlans.getDefaultPlan() == SubscriptionPlans.Plan.Premium) {
            if (preferencesHelper.isAgreementsAccepted) {
                if (preferencesHelper.shouldShowThemeSelector()) {
                    preferencesHelper.markThemeSelectorShown()
                    openThemeSelector()
                }
            }
            findViewById<AppCompatImageView>(ivUpgradeApp).visibility = View.GONE
            findViewById<TextView>(tvUpgradeApp).visibility = View.GONE
            findViewById<AppCompatImageView>(ivThemeSelector).visibility = View.VISIBLE
            findViewById<TextView>(tvThemeSelector).visibility = View.VISIBLE
        } else if (SubscriptionPlans.getDefaultPlan() == SubscriptionPlans.Plan.Free) {
            findViewById<AppCompatImageView>(ivThemeSelector).visibility = View.GONE
            findViewById<TextView>(tvThemeSelector).visibility = View.GONE
            initAds()
        }
    }

    /**
     * One AdRequest is shared by the first interstitial load and the banner. onAdClosed loads a
     * new interstitial so the next showInterstitialAd has one ready. The banner is made visible
     * only once it has loaded.
     */
    private fun initAds() {
        MobileAds.initialize(this, getString(R.string.admob_id))
        val adRequest = AdRequest.Builder().build()

        interstitialAd = InterstitialAd(this)
        interstitialAd?.adUnitId = getString(R.string.interstitial_ad_id)
        interstitialAd?.adListener = object : AdListener() {
            override fun onAdClosed() {
                interstitialAd?.loadAd(AdRequest.Builder().build())
            }
        }
        interstitialAd?.loadAd(adRequest)

        findViewById<AdView>(adBottomMain).loadAd(adRequest)
        findViewById<AdView>(adBottomMain).adListener = object : AdListener() {
            override fun onAdLoaded() {
                findViewById<AdView>(adBottomMain).visibility = View.VISIBLE
            }
        }
    }

    /**
     * The no-argument Handler posts to the calling thread's looper, and the ad is shown 1000 ms
     * later, on Free only.
     */
    fun showInterstitialAd() {
        if (SubscriptionPlans.getDefaultPlan() == SubscriptionPlans.Plan.Free) {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    interstitialAd?.show()
                }
            }, 1000)
        }
    }

    private fun setupContent() {
        // Upgrade and ad setup wait until the agreements are accepted. Otherwise the agreements
        // fragment is shown, and acceptAgreements finishes the setup later.
        if (preferencesHelper.isAgreementsAccepted) {
            hideAgreements()
            updateUpgradeVisibility()
        } else {
            showAgreements()
        }
    }

    /**
     * First tries popping back to an entry named after AgreementsFragment. If none exists, it puts
     * a new one in the container under that class-name tag, which hideAgreements looks up.
     */
    private fun showAgreements() {
        findViewById<FrameLayout>(fragmentContainer).visibility = View.VISIBLE
        if (!supportFragmentManager.popBackStackImmediate(AgreementsFragment::class.java.simpleName, 0)) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragmentContainer, AgreementsFragment(), AgreementsFragment::class.java.simpleName)
                    .commit()
        }
    }

    /**
     * Removes the agreements fragment only if one with that tag is found; otherwise it only hides
     * the container.
     */
    private fun hideAgreements() {
        findViewById<FrameLayout>(fragmentContainer).visibility = View.GONE
        val agreementsFragment = supportFragmentManager.findFragmentByTag(AgreementsFragment::class.java.simpleName)

        if (agreementsFragment != null) {
            supportFragmentManager.beginTransaction()
                    .remove(agreementsFragment)
                    .commit()
        }
    }

    /**
     * Only ever shows the banner: no active network, not connected, or not available. Hiding it is
     * left to onConnectionActivityEvent.
     */
    private fun checkNetworkState() {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = manager.activeNetworkInfo
        if (networkInfo == null || !networkInfo.isConnected || !networkInfo.isAvailable) {
            findViewById<ConstraintLayout>(clNoNetworkStub).visibility = View.VISIBLE
        }
    }

    /**
     * On API 24 and above the receiver is registered here at runtime; below that nothing is
     * registered and the field stays null.
     */
    private fun registerConnectionReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            connectionReceiver = ConnectionActivityReceiver()
            registerReceiver(connectionReceiver, filter)
        }

    }

    private fun setupDrawer() {
        findViewById<NavigationView>(navView).setNavigationItemSelectedListener(this)

        findViewById<ImageView>(ivDrawerBtn).setOnClickListener {
            findViewById<DrawerLayout>(drawerLayout).openDrawer(GravityCompat.START)
        }

        // The toggle's slide callback shifts and shrinks the main content as the drawer opens.
        val toggle = object : ActionBarDrawerToggle(this, findViewById(drawerLayout), R.string.acc_drawer_open, R.string.acc_drawer_close) {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
                // Example: navView width 360 px at offset 0.4 gives a move of 120 and a scale of
                // 0.8. At offset 1 the move is 300 and the scale would be 0.5, clamped to 0.7; the
                // clamp applies above offset 0.6.
                val moveFactor = findViewById<NavigationView>(navView).width / 1.2 * slideOffset
                var scaleFactor = (1 - slideOffset / 2)
                if (scaleFactor < 0.7f) {
                    scaleFactor = 0.7f
                }
                findViewById<CoordinatorLayout>(clMainContainer).translationX = moveFactor.toFloat()
                findViewById<CoordinatorLayout>(clMainContainer).scaleY = scaleFactor
                findViewById<CoordinatorLayout>(clMainContainer).scaleX = scaleFactor
            }
        }
        findViewById<DrawerLayout>(drawerLayout).addDrawerListener(toggle)

        // A transparent scrim and zero elevation leave the shifted content fully visible beside
        // the drawer.
        findViewById<DrawerLayout>(drawerLayout).setScrimColor(Color.TRANSPARENT)
        findViewById<DrawerLayout>(drawerLayout).drawerElevation = 0f
    }

    private fun setupViewPager() {
        // Swipes and programmatic setCurrentItem calls both reach scrollToTab through this
        // listener.
        findViewById<CheckerViewPager>(vpContainer).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                resetPagerForPage(position)
                scrollToTab(position)
            }
        })

        sectionPagerAdapter = SectionPagerAdapter(supportFragmentManager, findViewById(horizontalScrollView))
        findViewById<CheckerViewPager>(vpContainer).adapter = sectionPagerAdapter
        // A limit equal to the page count (7) keeps every page's view alive once it has been
        // created.
        findViewById<CheckerViewPager>(vpContainer).offscreenPageLimit = sectionPagerAdapter.count
    }

    /**
     * Only positions 3, 4 and 5 call AppUtils.preparePager; other pages change nothing here.
     */
    private fun resetPagerForPage(position: Int) {
        when (position) {
            3 -> AppUtils.preparePager(findViewById(vpContainer))
            4 -> AppUtils.preparePager(findViewById(vpContainer))
            5 -> AppUtils.preparePager(findViewById(vpContainer))
        }
    }

    /**
     * With the FTP action, the FTP button is assigned before setCurrentItem(4). The resulting
     * onPageSelected makes scrollToTab toggle it off, pick buttons[4] (the same button) and toggle
     * it on again, so it ends selected.
     */
    private fun selectInitialTab() {
        if (intent != null) {
            val intent = intent
            if (intent.action == "com.syrovio.networkcheckerftp.action") {
                selectedButton = findViewById(btnBottomFtpServer)
                selectedButton.isSelected = true
                findViewById<CheckerViewPager>(vpContainer).setCurrentItem(4, false)
                return
            }
        }
        selectedButton = findViewById(btnBottomInfo)
        selectedButton.isSelected = true
    }

    //Bottom panel and drawer buttons listening
    fun onClick(view: View) {
        // Only the theme selector turns showAnim off, so the drawer closes without animation while
        // the new activity starts.
        var showAnim = true
        when (view.id) {
            btnBottomInfo, tvIpInfo -> selectPage(findViewById(vpContainer), 0)
            btnBottomPeers, tvPeers -> selectPage(findViewById(vpContainer), 1)
            btnBottomSpeedTest, tvSpeedTest -> selectPage(findViewById(vpContainer), 2)
            btnBottomRouter, tvRouter -> selectPage(findViewById(vpContainer), 3)
            btnBottomFtpServer, tvFtpServer -> selectPage(findViewById(vpContainer), 4)
            btnBottomSearchIp, tvSearchIp -> selectPage(findViewById(vpContainer), 5)
            // About (page 6) has no bottom button; scrollToTab ignores that position.
            tvAboutApp -> selectPage(findViewById(vpContainer), 6)
            ivRateApp, tvRateApp -> AppUtils.openStorePage(this, packageName)
            ivThemeSelector, tvThemeSelector -> {
                openThemeSelector()
                showAnim = false
            }
            ivUpgradeApp, tvUpgradeApp -> {
                openPremiumUpgrade()
            }
        }

        // The drawer closes for ivCloseBtn or any TextView or ImageView click. For example,
        // tvPeers selects page 1 and then closes it.
        if (view.id == ivCloseBtn || view is TextView || view is ImageView) {
            findViewById<DrawerLayout>(drawerLayout).closeDrawer(GravityCompat.START, showAnim)
        }
    }

    private fun openThemeSelector() {
        startActivity(Intent(this, ThemeSelectorActivity::class.java))
    }

    fun openPremiumUpgrade() {
        AppUtils.openStorePage(this, "com.syrovio.networkchecker.premium")
    }

    /**
     * Skips the last page (position 6). Toggling relies on the old button being selected. Going
     * from page 1 to 3 turns buttons[1] off and buttons[3] on. The scroll target is the button's x
     * minus half its width: x 600 and width 200 give 500.
     */
    private fun scrollToTab(position: Int) {
        if (position < sectionPagerAdapter.count - 1) {
            val selectedButton = sectionPagerAdapter.getButtons()[position]

            this.selectedButton.isSelected = !this.selectedButton.isSelected
            this.selectedButton = selectedButton
            this.selectedButton.isSelected = !this.selectedButton.isSelected
            val halfOfScreen = selectedButton.width / 2
            findViewById<HorizontalScrollView>(horizontalScrollView).smoothScrollTo(this.selectedButton.x.toInt() - halfOfScreen, 0)
        }
    }

    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(drawerLayout)
        // An open drawer takes the back press first.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            // Null when the page's fragment is missing or not a BaseNetworkFragment; the press is
            // then consumed without further action.
            val currentFragment = getCurrentFragment(findViewById<CheckerViewPager>(vpContainer))
            if (currentFragment != null) {
                // The page takes back first; it is swallowed when no BaseNetworkFragment is found
                // for the page.
                if (!currentFragment.onBackPressed()) {
                    super.onBackPressed()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        val id = item.itemId
        // action_settings is consumed without doing anything.
        return if (id == R.id.action_settings) {
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Every drawer item shows a toast with its id and closes the drawer. Returning true marks the
     * item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        showNavItemToast(item.itemId)
        return true
    }

    private fun showNavItemToast(itemId: Int) {
        Toast.makeText(this, "OnNavItem Clicked, id:$itemId", Toast.LENGTH_SHORT).show()
        findViewById<DrawerLayout>(drawerLayout).closeDrawer(GravityCompat.START)
    }

    override fun onDestroy() {
        // Pairs with the registrations in onCreate; the receiver is unregistered only if
        // registerConnectionReceiver created it.
        EventBus.getDefault().unregister(this)
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver)
        }
        super.onDestroy()
    }

    /**
     * setCurrentItem fires onPageSelected, and so scrollToTab, only when the page changes. The
     * direct call afterwards toggles the same button off and on again, so it stays selected. If
     * the page was already current, only this call runs.
     */
    private fun selectPage(viewPager: ViewPager, number: Int) {
        viewPager.setCurrentItem(number, true)
        scrollToTab(number)
    }

    private fun getCurrentFragment(viewPager: ViewPager): BaseNetworkFragment? {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<item id>", and the
        // item id defaults to the position, so this finds the live fragment for the current page.
        return supportFragmentManager
                .findFragmentByTag("android:switcher:" + R.id.vpContainer + ":" + viewPager.currentItem) as? BaseNetworkFragment
    }

    /**
     * From MainActionListener: opens the system Wi‑Fi settings.
     */
    override fun onAction() {
        startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread. The banner follows the
     * event's availability flag both ways.
     */
    @Subscribe
    fun onConnectionActivityEvent(networkEvent: NetworkActivityEvent) {
        if (!networkEvent.isNetworkAvailable) {
            findViewById<ConstraintLayout>(clNoNetworkStub).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(clNoNetworkStub).visibility = View.GONE
        }
    }

    /**
     * Saves the flag first so updateUpgradeVisibility's agreement check passes, then runs the
     * setup that setupContent deferred.
     */
    fun acceptAgreements() {
        preferencesHelper.setAgreementsAccepted()
        hideAgreements()
        updateUpgradeVisibility()
    }

    /**
     * buttons is looked up inside the view passed in (the horizontal strip) and holds six entries,
     * one for each of pages 0–5.
     */
    class SectionPagerAdapter(fm: FragmentManager, mNavView: View) : FragmentPagerAdapter(fm) {
        private val buttons = listOf<SelectorIconView>(
                mNavView.findViewById(btnBottomInfo),
                mNavView.findViewById(btnBottomPeers),
                mNavView.findViewById(btnBottomSpeedTest),
                mNavView.findViewById(btnBottomRouter),
                mNavView.findViewById(btnBottomFtpServer),
                mNavView.findViewById(btnBottomSearchIp))
        /**
         * Set only when getItem builds page 0.
         */
        private var currentFragment: NetworkView? = null

        fun getActiveFragment(): NetworkView? {
            return currentFragment
        }

        /**
         * FragmentPagerAdapter calls getItem only when no fragment with the page's tag exists, so
         * after restoration from saved state currentFragment can stay null. An out-of-range
         * position yields an InfoTabFragment without recording it.
         */
        override fun getItem(position: Int): Fragment {
            // getItem is called to instantiate the fragment for the given page.
            val fragment: Fragment
            when (position) {
                0 -> {
                    fragment = InfoTabFragment()
                    currentFragment = fragment as NetworkView?
                }
                1 -> fragment = PeersFragment()
                2 -> fragment = SpeedTestFragment()
                3 -> fragment = RouterFragment()
                4 -> fragment = FtpMainFragment()
                5 -> fragment = IpSearchFragment()
                6 -> fragment = AboutFragment()
                else -> fragment = InfoTabFragment()
            }
            return fragment
        }

        override fun getCount(): Int {
            // Must match the when branches 0–6 above and the count-1 bound in scrollToTab.
            return 7
        }

        fun getButtons(): List<SelectorIconView> {
            return buttons
        }

    }
}
