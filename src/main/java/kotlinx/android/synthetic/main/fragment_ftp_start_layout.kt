// The views of layout fragment_ftp_start_layout as the Kotlin Android Extensions plugin gives them
// to a Fragment; the plugin has no Maven build, so its synthetic properties are written here.
package kotlinx.android.synthetic.main.fragment_ftp_start_layout

import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatButton
import com.syrovio.networkchecker.R

val Fragment.btnStartFtp: AppCompatButton get() = view!!.findViewById(R.id.btnStartFtp)
