// The views of layout fragment_ringtone_selector, as the Kotlin Android Extensions plugin (gone from
// the Kotlin this build uses) gave them to its callers.
package kotlinx.android.synthetic.main.fragment_ringtone_selector

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.cookiebits.wakey.premium.R
import com.quanobex.moonworshipper.ui.ringtones.RingtonePickerRecyclerView
import kotlinx.android.synthetic.SyntheticViews

val Fragment.ringtone_recyclerView get() = SyntheticViews.find<RingtonePickerRecyclerView>(this, R.id.ringtone_recyclerView)
val Fragment.ringtone_preset_empty get() = SyntheticViews.find<ConstraintLayout>(this, R.id.ringtone_preset_empty)
val Fragment.ringtone_system_empty get() = SyntheticViews.find<ConstraintLayout>(this, R.id.ringtone_system_empty)
val Fragment.ringtone_user_empty get() = SyntheticViews.find<ConstraintLayout>(this, R.id.ringtone_user_empty)
