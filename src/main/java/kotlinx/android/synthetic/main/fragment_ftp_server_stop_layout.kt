// The views of layout fragment_ftp_server_stop_layout as the Kotlin Android Extensions plugin gives
// them to a Fragment; the plugin has no Maven build, so its synthetic properties are written here.
package kotlinx.android.synthetic.main.fragment_ftp_server_stop_layout

import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.CardView
import android.widget.TextView
import com.syrovio.networkchecker.R

val Fragment.tvFtpUrl: TextView get() = view!!.findViewById(R.id.tvFtpUrl)
val Fragment.tvUserName: TextView get() = view!!.findViewById(R.id.tvUserName)
val Fragment.tvPassword: TextView get() = view!!.findViewById(R.id.tvPassword)
val Fragment.cvFtpDisable: CardView get() = view!!.findViewById(R.id.cvFtpDisable)
val Fragment.btnCopy: AppCompatButton get() = view!!.findViewById(R.id.btnCopy)
val Fragment.btnShare: AppCompatButton get() = view!!.findViewById(R.id.btnShare)
