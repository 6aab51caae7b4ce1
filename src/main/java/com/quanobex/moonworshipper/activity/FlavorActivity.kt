/*
 * Delegates the layout resource to a FlavorImpl built by the subclass's createFlavorImpl, which
 * initFlavorImpl stores in flavorImpl.
 */
package com.quanobex.moonworshipper.activity

abstract class FlavorActivity<Activity, FlavorImpl : ActivityHook<Activity>> : LocationActivity() {

    lateinit var flavorImpl: FlavorImpl

    override fun getLayoutId(): Int {
        return flavorImpl.getLayoutRes()
    }

    fun initFlavorImpl() {
        flavorImpl = createFlavorImpl()
    }

    abstract fun createFlavorImpl(): FlavorImpl
}
