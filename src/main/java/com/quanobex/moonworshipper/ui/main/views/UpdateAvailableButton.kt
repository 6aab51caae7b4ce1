/*
 * A floating action button that showIfUpdateAvailable can show and hideButton hides. When clicked,
 * it logs an UpdateAvailableEvent carrying the latest build and opens the store page for the app's
 * own package name.
 */
package com.quanobex.moonworshipper.ui.main.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import com.getbase.floatingactionbutton.FloatingActionButton
import com.quanobex.moonworshipper.analytics.events.UpdateAvailableEvent
import com.quanobex.moonworshipper.contextutil.getApp

class UpdateAvailableButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FloatingActionButton(context, attrs, defStyleAttr), View.OnClickListener {

    init {
        setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val app = context.getApp()
        app.analytics.track(UpdateAvailableEvent(app.configHolder.latestBuild))
        val packageId = context.packageName
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageId")))
    }

    fun showIfUpdateAvailable() {
        val configHolder = context.getApp().configHolder
        // Version code of this build
        val installedBuild = 10529
        // The && short-circuits, so latestBuild is parsed only when the flag is on, and it must
        // then be a decimal integer or parseInt throws. This method only ever shows the button.
        if (configHolder.isShowUpdateButton && Integer.parseInt(configHolder.latestBuild) > installedBuild) {
            visibility = View.VISIBLE
        }
    }

    fun hideButton() {
        visibility = View.GONE
    }
}
