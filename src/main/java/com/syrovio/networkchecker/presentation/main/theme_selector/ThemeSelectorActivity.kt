/*
 * Lets the user choose between a dark (0) and a light (1) theme, using a horizontally snapping
 * card list and two selector views. It previews each choice with a circular reveal over the
 * content area and saves the choice when it is applied. Card taps, finished drags and selector
 * clicks all lead into changeTheme, which updates the selectedTheme and themeChanged state read by
 * the apply button. Applying writes selectedTheme to preferences, then either restarts
 * MainActivity in a fresh task or just finishes.
 */
package com.syrovio.networkchecker.presentation.main.theme_selector

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.PagerSnapHelper
import android.view.ViewAnimationUtils
import android.content.Intent

import com.syrovio.networkchecker.R
import com.syrovio.networkchecker.presentation.adapters.ThemeSelectorAdapter
import com.syrovio.networkchecker.presentation.main.MainActivity

import kotlinx.android.synthetic.main.activity_theme_selector_layout.*

class ThemeSelectorActivity : Activity() {

    companion object

    private lateinit var mPreferencesHelper: com.syrovio.networkchecker.data.internal.AppPreferences
    // Holds 0 for dark and 1 for light, and also serves as the position of that theme's card, so
    // it is passed straight to smoothScrollToPosition.
    private var selectedTheme = 0
    // Set only by changeTheme when a different theme is picked, and never reset, so switching away
    // and back still counts as changed on apply.
    private var themeChanged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        mPreferencesHelper = (application as com.syrovio.networkchecker.application.App).appComponent.preferencesHelper()
        selectedTheme = mPreferencesHelper.themeId

        // 1 is the light theme, 0 the dark one
        setTheme(
            if (selectedTheme == 1) R.style.AppThemeLight else R.style.AppThemeDark
        )

        // The stored theme is set before super.onCreate and setContentView so that it styles the
        // inflated layout.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theme_selector_layout)

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvThemeSelector.layoutManager = layoutManager
        // A tapped card scrolls into view and becomes the selection; changeTheme ignores a tap on
        // the theme already selected.
        rvThemeSelector.adapter = ThemeSelectorAdapter(object : ThemeSelectorAdapter.OnThemeSelectedListener {
            override fun onThemeSelected(position: Int) {
                rvThemeSelector.smoothScrollToPosition(position)
                changeTheme(position)
            }
        })

        // Snapping settles exactly one card at a time, so the first completely visible item after
        // scrolling stops is the card the user chose.
        PagerSnapHelper().attachToRecyclerView(rvThemeSelector)
        rvThemeSelector.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Only idle states that follow a user drag count, so the smooth scrolls started by
            // changeTheme do not feed back into it.
            private var dragging: Boolean = false
            private var lastPosition: Int = -1

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (dragging && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dragging = false
                    val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (lastPosition != position) {
                        // Position is -1 when no card is fully visible; the theme is then left as
                        // it is, but -1 is still recorded as the last position.
                        if (position != -1) {
                            Handler().postDelayed({ changeTheme(position) }, 50L)
                        }
                        lastPosition = position
                    }
                }

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) dragging = true
            }
        })

        darkThemeSelector.isSelected = selectedTheme == 0
        lightThemeSelector.isSelected = selectedTheme == 1

        // After a 500 ms delay, the list scrolls to the saved theme's card, because the card
        // position equals the theme id.
        Handler().postDelayed({ rvThemeSelector.smoothScrollToPosition(selectedTheme) }, 500L)

        btnApplyTheme.setOnClickListener({
            mPreferencesHelper.themeId = selectedTheme

            // A changed theme restarts MainActivity in a new, cleared task so that it is rebuilt
            // with the new style; otherwise the activity only closes.
            if (themeChanged) {
                startActivity(
                    Intent(this@ThemeSelectorActivity, MainActivity::class.java).setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                )
            } else {
                finish()
            }
        })

        darkThemeSelector.setOnClickListener { changeTheme(0) }
        lightThemeSelector.setOnClickListener { changeTheme(1) }
    }

    @SuppressLint("NewApi")
    private fun changeTheme(newTheme: Int) {
        // Repeated picks of the current theme return early, so they neither replay the reveal nor
        // set themeChanged.
        if (selectedTheme == newTheme)
            return

        selectedTheme = newTheme
        themeChanged = true

        var cx: Int = 0
        var cy: Int = 0
        var revealColor: Int = R.color.colorPrimary_Dark

        // Example: choosing 1 reveals colorPrimary from the bottom-right corner, and choosing 0
        // reveals colorPrimary_Dark from the bottom-left. Any other value only changes revealColor
        // and leaves the origin at 0,0.
        when (newTheme) {
            0 -> {
                darkThemeSelector.isSelected = true
                lightThemeSelector.isSelected = false
                cx = content.left
                cy = content.bottom
                content.setBackgroundResource(R.color.colorPrimary_Dark)
                tvThemeTitle.setTextColor(resources.getColor(R.color.colorWhiteText))
                tvPickThemeContent.setTextColor(resources.getColor(R.color.colorLightGreyText))
                rvThemeSelector.smoothScrollToPosition(0)
            }
            1 -> {
                lightThemeSelector.isSelected = true
                darkThemeSelector.isSelected = false
                cx = content.right
                cy = content.bottom
                content.setBackgroundResource(R.color.colorPrimary)
                tvThemeTitle.setTextColor(resources.getColor(R.color.colorDarkText))
                tvPickThemeContent.setTextColor(resources.getColor(R.color.colorGreyText))
                revealColor = R.color.colorPrimary
                rvThemeSelector.smoothScrollToPosition(1)
            }
            else -> revealColor = R.color.colorPrimary
        }

        // get the final radius for the clipping circle
        val finalRadius = Math.hypot(content.width.toDouble(), content.height.toDouble()).toInt()

        // Android 5.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // create an animator for view (the startRadius is zero)
            val anim = ViewAnimationUtils.createCircularReveal(content, cx, cy, 0f, finalRadius.toFloat())
            // The circle grows from radius 0 to the content's diagonal, so it covers the whole
            // view from any corner: a 1080x1920 view gives hypot ≈ 2202.
            setRevealBackground(anim, revealColor)
            anim.start()
        }
    }

    // Sets flBg to the revealed color once the animation ends.
    private fun setRevealBackground(anim: Animator, color: Int) {
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                // do nothing
            }

            override fun onAnimationCancel(animation: Animator?) {
                // do nothing
            }

            override fun onAnimationStart(animation: Animator?) {
                // do nothing
            }

            override fun onAnimationEnd(animation: Animator?) {
                flBg.setBackgroundResource(color)
            }

        })
    }
}
