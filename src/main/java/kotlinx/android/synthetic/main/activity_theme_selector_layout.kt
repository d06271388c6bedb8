// The views of layout activity_theme_selector_layout as the Kotlin Android Extensions plugin gives
// them to an Activity; the plugin has no Maven build, so its synthetic properties are written here.
package kotlinx.android.synthetic.main.activity_theme_selector_layout

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.syrovio.networkchecker.R
import com.syrovio.networkchecker.customs.views.ThemeSelectorButton

val Activity.content: FrameLayout get() = findViewById(R.id.content)
val Activity.flBg: FrameLayout get() = findViewById(R.id.flBg)
val Activity.tvThemeTitle: TextView get() = findViewById(R.id.tvThemeTitle)
val Activity.tvPickThemeContent: TextView get() = findViewById(R.id.tvPickThemeContent)
val Activity.rvThemeSelector: RecyclerView get() = findViewById(R.id.rvThemeSelector)
val Activity.darkThemeSelector: ThemeSelectorButton get() = findViewById(R.id.darkThemeSelector)
val Activity.lightThemeSelector: ThemeSelectorButton get() = findViewById(R.id.lightThemeSelector)
val Activity.btnApplyTheme: Button get() = findViewById(R.id.btnApplyTheme)
