// Stands in for the Kotlin Android Extensions' generated view accessors of layout acitivity_cashout_banks_list.
package kotlinx.android.synthetic.main.acitivity_cashout_banks_list

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calretec.android.activities.R

val Activity.cashout_rv_banks_list: RecyclerView get() = findViewById<RecyclerView>(R.id.cashout_rv_banks_list)!!
val Activity.cashout_continue_btn: View get() = findViewById<View>(R.id.cashout_continue_btn)!!
val Activity.cashout_new_bank_tv: View get() = findViewById<View>(R.id.cashout_new_bank_tv)!!
