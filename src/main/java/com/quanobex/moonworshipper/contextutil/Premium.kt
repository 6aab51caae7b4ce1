/*
 * Each check searches one fixed string, so only isMinimalPremium returns false.
 */
package com.quanobex.moonworshipper.contextutil

fun isWakeyPremium(): Boolean = "wakeyPremium".contains("wakeyPremium", false)

fun isWakey(): Boolean = "wakeyPremium".contains("wakey", false)

fun isMinimalPremium(): Boolean = "wakeyPremium".contains("minimal", false)
