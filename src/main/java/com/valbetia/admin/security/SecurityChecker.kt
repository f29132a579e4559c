package com.valbetia.admin.security

import android.content.Context
import java.io.File

object SecurityChecker {
    private val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su")

    /** Refuses a rooted device: a su binary in one of the usual places. */
    fun performSecurityCheck(context: Context): Pair<Boolean, String> {
        if (SU_PATHS.any { File(it).exists() }) {
            return false to "Root လုပ်ထားသော ဖုန်းတွင် အသုံးပြု၍ မရပါ။"
        }
        return true to ""
    }
}
