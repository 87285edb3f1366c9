// Stands in for the Kotlin Android Extensions' generated view accessors of layout valuable_feedback_popup.
package kotlinx.android.synthetic.main.valuable_feedback_popup

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calretec.android.activities.R

/**
 * A missing id throws NullPointerException at once through !!, whereas the generated accessors
 * return null and fail only when the view is used.
 */
val Dialog.valuable_fb_smily_img: ImageView get() = findViewById<ImageView>(R.id.valuable_fb_smily_img)!!
val Dialog.reviewTitle: TextView get() = findViewById<TextView>(R.id.reviewTitle)!!
val Dialog.valuable_fb_rating: RecyclerView get() = findViewById<RecyclerView>(R.id.valuable_fb_rating)!!
val Dialog.btSubmit: TextView get() = findViewById<TextView>(R.id.btSubmit)!!
val Dialog.rating_layout: View get() = findViewById<View>(R.id.rating_layout)!!
val Dialog.review_layout: View get() = findViewById<View>(R.id.review_layout)!!
val Dialog.thanku_layout: View get() = findViewById<View>(R.id.thanku_layout)!!
val Dialog.etReview: EditText get() = findViewById<EditText>(R.id.etReview)!!
val Dialog.thankuMsg: TextView get() = findViewById<TextView>(R.id.thankuMsg)!!
val Dialog.valuable_fb_close: View get() = findViewById<View>(R.id.valuable_fb_close)!!
