/*
 * Creates and checks device-bound license keys of the form 2DP-hash-expiry-checksum, and keeps the
 * activation state in one private SharedPreferences file. The admin side builds a key from a
 * device id through generateLicenseKeyByDays, and generateLicenseKey first turns months into days.
 * On the phone, activateLicense checks in order the format, the checksum, the device hash and the
 * expiry, then stores the key, device id, activation time and expiry. isActivated, isExpired,
 * getRemainingDays and getLicenseInfo only read that stored state, and deactivateLicense wipes it.
 */
package com.valbetia.admin.license

import android.content.Context
import android.provider.Settings
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

object LicenseManager {

    /**
     * Every key below lives in the same preferences file, so deactivateLicense's clear() removes
     * all of them, together with the fallback_device_id written by getDeviceId.
     */
    private const val PREF_NAME = "license_prefs"
    private const val KEY_ACTIVATED = "is_activated"
    private const val KEY_LICENSE = "license_key"
    private const val KEY_DEVICE_ID = "device_id"
    private const val KEY_ACTIVATION_DATE = "activation_date"
    private const val KEY_EXPIRY_DATE = "expiry_date"

    // 🔴 ပရိုဂရမ်မာက ပြောင်းလဲ သတ်မှတ်နိုင်သည့် Validity (လ)
    // ဥပမာ - 12 ဆိုရင် ၁ နှစ်စာ Key ထွက်မည်
    // 120 ဆိုရင် 10 နှစ်စာ Key ထွက်မည်
    private const val DEFAULT_VALIDITY_MONTHS = 12

    // Secret appended to the data before hashing the checksum
    private val masterKey: String
        get() {
            // The secret is joined afresh on each read, and generateChecksum uses the same value
            // when building and checking keys, so both sides must share it.
            val parts = arrayOf("MASTER", "_KEY", "_PLACEHOLDER")
            return parts.joinToString("")
        }

    fun isActivated(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val activated = prefs.getBoolean(KEY_ACTIVATED, false)
        if (!activated) return false

        // Device ID တူမတူ စစ်ဆေးခြင်း
        val storedDeviceId = prefs.getString(KEY_DEVICE_ID, "")
        val currentDeviceId = getDeviceId(context)
        if (storedDeviceId != currentDeviceId) return false

        // သက်တမ်းကုန်မကုန် စစ်ဆေးခြင်း
        val expiryDate = prefs.getLong(KEY_EXPIRY_DATE, 0)
        // An expiry of 0 marks a lifetime key, so it never expires here.
        if (expiryDate > 0 && System.currentTimeMillis() > expiryDate) {
            return false // သက်တမ်းကုန်သွားပြီ
        }

        return true
    }

    /**
     * Looks only at the stored expiry and ignores the activation flag, so with nothing stored the
     * default 0 gives false.
     */
    fun isExpired(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val expiryDate = prefs.getLong(KEY_EXPIRY_DATE, 0)
        return expiryDate > 0 && System.currentTimeMillis() > expiryDate
    }

    fun getRemainingDays(context: Context): Int {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val expiryDate = prefs.getLong(KEY_EXPIRY_DATE, 0)
        if (expiryDate == 0L) return -1 // Lifetime

        val remaining = expiryDate - System.currentTimeMillis()
        // Whole days are found by integer division, so 172,800,000 ms left gives 2, and 1.9 days
        // gives 1; once past expiry the result is 0 or negative.
        return (remaining / (1000 * 60 * 60 * 24)).toInt()
    }

    fun activateLicense(context: Context, licenseKey: String): Pair<Boolean, String> {
        if (!isValidFormat(licenseKey)) {
            return Pair(false, "ပုံစံမှားနေပါတယ်။ Format: 2DP-XXXX-XXXX-XXXX")
        }

        // The checksum is checked before the device hash, so a mistyped key is reported as invalid
        // rather than as belonging to another phone.
        val validation = validateKey(context, licenseKey)
        if (!validation.first) {
            return Pair(false, validation.second)
        }

        val deviceId = getDeviceId(context)

        val keyDeviceHash = extractDeviceHash(licenseKey)
        val currentDeviceHash = getDeviceHash(deviceId)

        // The hash comes from the id of this phone, and the key carries the hash of the id it was
        // made for, so a key only works on one device.
        if (keyDeviceHash != currentDeviceHash) {
            val shortDeviceId = deviceId.take(8)
            return Pair(false, "ဒီ License Key ကို ဒီဖုန်းအတွက် မဟုတ်ပါ\nDevice ID: ${shortDeviceId}...")
        }

        // Key ထဲက သက်တမ်းကုန်ရက် ယူခြင်း
        val expiryDate = extractExpiryDate(licenseKey)
        if (expiryDate > 0 && System.currentTimeMillis() > expiryDate) {
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            return Pair(false, "License Key သက်တမ်းကုန်ဆုံးပြီးပါပြီ\nExpiry: ${sdf.format(Date(expiryDate))}")
        }

        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // All five values go through one editor, and apply() saves them asynchronously, so
        // isActivated sees a complete record.
        prefs.edit().apply {
            putString(KEY_LICENSE, licenseKey)
            putString(KEY_DEVICE_ID, deviceId)
            putBoolean(KEY_ACTIVATED, true)
            putLong(KEY_ACTIVATION_DATE, System.currentTimeMillis())
            putLong(KEY_EXPIRY_DATE, expiryDate)
            apply()
        }

        // Success Message
        val remainingDays = if (expiryDate > 0) ((expiryDate - System.currentTimeMillis()) / (1000 * 60 * 60 * 24)).toInt() else -1
        val msg = if (remainingDays > 0) {
            "လိုင်စင် အောင်မြင်စွာ Activate လုပ်ပြီးပါပြီ!\nသက်တမ်း: $remainingDays ရက် ကျန်ပါသေးတယ်"
        } else {
            "လိုင်စင် အောင်မြင်စွာ Activate လုပ်ပြီးပါပြီ!\n(Lifetime License)"
        }

        return Pair(true, msg)
    }

    fun deactivateLicense(context: Context) {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        prefs.edit().clear().apply()
    }

    /**
     * Returns null unless the activated flag is set, but unlike isActivated it does not recheck
     * the device or the expiry.
     */
    fun getLicenseInfo(context: Context): LicenseInfo? {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        if (!prefs.getBoolean(KEY_ACTIVATED, false)) return null
        return LicenseInfo(
            licenseKey = prefs.getString(KEY_LICENSE, "") ?: "",
            deviceId = prefs.getString(KEY_DEVICE_ID, "") ?: "",
            activationDate = prefs.getLong(KEY_ACTIVATION_DATE, 0)
        )
    }

    // ----------------------------------------------------------------
    // KEY ON LOGIC (ADMIN SIDE)
    // ----------------------------------------------------------------

    /**
     * Key ယူရန် (ရက်ကိန်းဂဏန်းပေးပြီး ဆွဲခြင်း)
     * ဥပမာ - validityDays = 365 ပေးရင် ၁ နှစ်စာ Key ထွက်မည်
     */
    fun generateLicenseKeyByDays(deviceId: String, validityDays: Int): String {
        val deviceHash = getDeviceHash(deviceId)

        // သက်တမ်းကုန်ရက် တွက်ချက်ခြင်း
        val calendar = Calendar.getInstance()
        // A validity of zero or less leaves the calendar at today and writes FFFFFF, the lifetime
        // marker.
        if (validityDays > 0) {
            calendar.add(Calendar.DAY_OF_YEAR, validityDays)
        }

        // Only two year digits are kept, and extractExpiryDate adds 2000 back.
        val year = calendar.get(Calendar.YEAR) % 100 // ဆယ်စုနှစ်မို့ 0-99
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val expiry = if (validityDays > 0) {
            String.format("%02d%02d%02d", year, month, day) // YYMMDD Format
        } else {
            "FFFFFF" // Lifetime
        }

        // The checksum covers both the device hash and the expiry, so editing either part of a key
        // makes validateKey reject it.
        val data = deviceHash + expiry
        val checksum = generateChecksum(data)

        return "2DP-$deviceHash-$expiry-$checksum"
    }

    /**
     * အချိန်အဆကအလိုက် (ဥပမာ - 12 လ, 6 လ, 1 နှစ်) Key ယူရန်
     */
    fun generateLicenseKey(deviceId: String, validityMonths: Int = DEFAULT_VALIDITY_MONTHS): String {
        // လ ကို ရက်အဖြစ် ပြောင်းလဲခြင်း (ခန့်မှန်းခြေ)
        val validityDays = validityMonths * 30
        // At 30 days per month, 6 months becomes 180 days.
        return generateLicenseKeyByDays(deviceId, validityDays)
    }

    private fun getDeviceHash(deviceId: String): String {
        val md = MessageDigest.getInstance("MD5")
        val hash = md.digest(deviceId.toByteArray())
        // Takes the first two MD5 bytes as four uppercase hex characters, which fits the
        // four-character group that isValidFormat requires.
        return hash.take(2).joinToString("") { "%02X".format(it) }
    }

    private fun extractDeviceHash(key: String): String {
        val parts = key.uppercase().split("-")
        return if (parts.size >= 2) parts[1] else ""
    }

    private fun extractExpiryDate(key: String): Long {
        val parts = key.uppercase().split("-")
        // A key with fewer than three parts is treated like a lifetime key and returns 0.
        if (parts.size < 3) return 0

        val expiry = parts[2]
        if (expiry == "FFFFFF" || expiry == "FFFF") return 0 // Lifetime

        try {
            val calendar = Calendar.getInstance()
            // Format: YYMMDD (6 digits)
            if (expiry.length == 6) {
                val year = expiry.substring(0, 2).toInt() + 2000
                val month = expiry.substring(2, 4).toInt() - 1 // 0-indexed
                val day = expiry.substring(4, 6).toInt()

                // The expiry is the last millisecond of that day in local time, so the key still
                // works all through its final day.
                calendar.set(year, month, day, 23, 59, 59)
                calendar.set(Calendar.MILLISECOND, 999)
                return calendar.timeInMillis
            }
            // Format: YYMM (4 digits)
            else if (expiry.length == 4) {
                val year = expiry.substring(0, 2).toInt() + 2000
                val month = expiry.substring(2, 4).toInt() - 1

                calendar.set(year, month, 1, 0, 0, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                // For the four-digit form, the day is moved to the month's actual last day, so a
                // month with 28 days ends on the 28th.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                calendar.set(Calendar.HOUR_OF_DAY, 23)
                calendar.set(Calendar.MINUTE, 59)
                calendar.set(Calendar.SECOND, 59)
                return calendar.timeInMillis
            }
        } catch (e: Exception) {
            // A digit group that fails to parse also gives 0, which callers read as lifetime.
            return 0
        }
        return 0
    }

    private fun isValidFormat(key: String): Boolean {
        // Format: 2DP-XXXX-(XXXXXX | XXXX | FFFFFF | FFFF)-XXXX
        val pattern = Regex("^2DP-[A-Z0-9]{4}-(?:[0-9]{6}|FFFFFF|FFFF)-[A-Z0-9]{4}$")
        // Uppercasing first lets a lowercase key match.
        return pattern.matches(key.uppercase())
    }

    private fun validateKey(context: Context, key: String): Pair<Boolean, String> {
        val parts = key.uppercase().split("-")
        // The key must split into exactly four parts, and the checksum is built over the hash and
        // expiry parts joined without the dash.
        if (parts.size != 4) return Pair(false, "License Key ပုံစံမှားနေပါတယ်")

        val data = parts[1] + parts[2]
        val expectedChecksum = generateChecksum(data)

        if (parts[3] != expectedChecksum) {
            return Pair(false, "License Key မမှန်ကန်ပါ (Invalid checksum)")
        }
        return Pair(true, "")
    }

    private fun generateChecksum(data: String): String {
        val combined = data + masterKey
        val md = MessageDigest.getInstance("SHA-256")
        val hash = md.digest(combined.toByteArray())
        // The first two SHA-256 bytes become four hex characters, so the bytes 0x0A and 0xFF give
        // "0AFF".
        return hash.take(2).joinToString("") { "%02X".format(it) }
    }

    fun getDeviceId(context: Context): String {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // Uses ANDROID_ID when the platform returns one, otherwise the saved fallback id, and
        // otherwise a new random UUID that is saved for later calls.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?: prefs.getString("fallback_device_id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("fallback_device_id", it).apply() }
    }
}
