/*
 * Declares GlideModule as a subclass of a, adding no members of its own.
 */
package com.quanobex.moonworshipper.ui.image.glide.modules.koral

import d.a.a.a.a

class GlideModule : a()
