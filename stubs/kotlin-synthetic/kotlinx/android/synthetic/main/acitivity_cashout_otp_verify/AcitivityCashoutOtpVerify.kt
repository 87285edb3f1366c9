// Stands in for the Kotlin Android Extensions' generated view accessors of layout acitivity_cashout_otp_verify.
package kotlinx.android.synthetic.main.acitivity_cashout_otp_verify

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.calretec.android.activities.R

val Activity.cashout_sub_title1: TextView get() = findViewById<TextView>(R.id.cashout_sub_title1)!!
val Activity.cashout_resend_otp: View get() = findViewById<View>(R.id.cashout_resend_otp)!!
val Activity.cashout_otp_submit: View get() = findViewById<View>(R.id.cashout_otp_submit)!!
val Activity.cashout_otp: EditText get() = findViewById<EditText>(R.id.cashout_otp)!!
