package com.syrovio.networkchecker.utils

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.syrovio.networkchecker.R

/**
 * Small helpers shared by the screens.
 */
object AppUtils {

    /**
     * Pages with a text field come in through here: the keyboard that a previous page left open is
     * closed.
     */
    fun preparePager(pager: ViewPager) {
        hideKeyboard(pager)
    }

    /**
     * Opens the store page of the package, or its web page where no store app is installed.
     */
    fun openStorePage(context: Context, packageName: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Dialogs take the dialog colours of the current theme.
     */
    fun applyDialogStyle(context: Context) {
        context.theme.applyStyle(R.style.DialogStyle, true)
    }

    /**
     * The resource id of the colour that the theme gives the attribute.
     */
    fun getThemeColor(context: Context, attr: Int): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attr, typedValue, true)
        return typedValue.resourceId
    }

    fun copyToClipboard(context: Context?, text: String) {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return
        clipboard.primaryClip = ClipData.newPlainText(text, text)
        Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show()
    }

    fun share(context: Context?, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        context?.startActivity(Intent.createChooser(intent, null))
    }
}
