// The views of layout view_weekday_toggle, as the Kotlin Android Extensions plugin (gone from the
// Kotlin this build uses) gave them to its callers.
package kotlinx.android.synthetic.main.view_weekday_toggle.view

import android.view.View
import android.widget.TextView
import com.cookiebits.wakey.premium.R

val View.textView_weekday: TextView get() = findViewById(R.id.textView_weekday)
val View.dayIndicator: View get() = findViewById(R.id.dayIndicator)
