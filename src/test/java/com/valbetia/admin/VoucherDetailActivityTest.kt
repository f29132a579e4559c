package com.valbetia.admin

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.valbetia.admin.store.CommissionStore
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class VoucherDetailActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun setUp() {
        setUpAgent()
        addVoucher("12" to 1000, "34" to 3000, "56" to 500)
    }

    private fun open() = Robolectric.buildActivity(VoucherDetailActivity::class.java,
        Intent().putExtra("commissionId", "a1").putExtra("submissionIndex", 0)).setup().get()

    @Test
    fun showsTheNumbersSortedWithTotalsAndCopiesThemAsText() {
        val screen = open()
        val shown = texts(screen)
        assertTrue(shown[0].matches(Regex("Koko   \\d{1,2}:\\d\\d:\\d\\d [AP]M")))
        assertEquals(listOf("05.03.2026 ( Morning )", "34", "3000", "12", "1000", "56", "500", "4500"), shown.drop(1))

        screen.findViewById<View>(R.id.ivCopyVoucher).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        assertEquals("${shown[0]}\n05.03.2026 ( Morning )\n\n34=3000\n12=1000\n56=500\nစုစုပေါင်း 4500\nကော်မရှင်ခ 450\nကျန်ငွေ 4050", clip)
    }

    @Test
    fun editedNumberIsHighlightedAndLeavesAHistoryRow() {
        val screen = open()
        longPressMenu(row(screen, R.id.rvDetail, 1), "Edit")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val fields = findEditTexts(dialog.window!!.decorView as android.view.ViewGroup)
        assertEquals("12", fields[0].text.toString())
        fields[0].setText("21"); fields[1].setText("1500")
        val save = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("သိမ်းမည်", save.text.toString())
        save.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("34" to 3000, "56" to 500, "21" to 1500), CommissionStore.getSubmissions("a1")[0].items)
        assertEquals(listOf("34", "3000", "21", "1500", "56", "500", "5000"), texts(screen).drop(2))
        val edited = row(screen, R.id.rvDetail, 1)
        assertEquals(0xFFFFF3CD.toInt(), (edited.background as ColorDrawable).color)

        val history = Robolectric.buildActivity(VoucherEditHistoryActivity::class.java).setup().get()
        assertTrue(texts(history).containsAll(listOf("📝 ပြင်ဆင်", "ကော်မရှင် : Koko\nဘောင်ချာ အမှတ်စဥ် : 1", "မူလ: 12 = 1,000", "အသစ်: 21 = 1,500")))
        row(history, R.id.rvHistory, 0).performClick()
        val reopened = shadowOf(history).nextStartedActivity
        assertEquals(VoucherDetailActivity::class.java.name, reopened.component!!.className)
        assertEquals(0, reopened.getIntExtra("submissionIndex", -1))

        history.findViewById<View>(R.id.ivClearHistory).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, history.findViewById<View>(R.id.tvEmpty).visibility)
    }

    @Test
    fun bluetoothPrintSendsTheVoucherAsEscPosRaster() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        shadowOf(printer).setName("Printer")
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setBondedDevices(setOf(printer))
        val sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink

        val screen = open()
        screen.findViewById<View>(R.id.ivPrintVoucher).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val bytes = ByteArrayOutputStream()
        val deadline = System.currentTimeMillis() + 20_000
        while (ShadowToast.getTextOfLatestToast() != "Print ထုတ်ပြီးပါပြီ" && System.currentTimeMillis() < deadline) {
            while (sink.available() > 0) bytes.write(sink.read())
            ShadowLooper.idleMainLooper()
        }
        while (sink.available() > 0) bytes.write(sink.read())
        val out = bytes.toByteArray()

        // 384 dots wide (58mm, one column): 48 bytes a row; 9 lines of 36 dots, two spare, and 20: 416 rows.
        val rows = 416
        assertEquals(2 + 2 * 8 + 48 * rows + 6, out.size)
        assertArrayEquals(byteArrayOf(0x1B, 0x40, 0x1D, 0x76, 0x30, 0, 48, 0, 0, 1), out.copyOfRange(0, 10))
        assertArrayEquals(byteArrayOf(0x1D, 0x76, 0x30, 0, 48, 0, (rows - 256).toByte(), 0), out.copyOfRange(10 + 48 * 256, 18 + 48 * 256))
        assertArrayEquals(byteArrayOf(0x1B, 0x64, 0x04, 0x1D, 0x56, 0x01), out.copyOfRange(out.size - 6, out.size))
    }

    private fun findEditTexts(group: android.view.ViewGroup): List<EditText> =
        (0 until group.childCount).flatMap { i ->
            when (val v = group.getChildAt(i)) {
                is EditText -> listOf(v)
                is android.view.ViewGroup -> findEditTexts(v)
                else -> emptyList()
            }
        }
}
