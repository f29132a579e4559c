/*
 * Shows one submission of a commission, picked by the commission id and index in the intent, as
 * number and amount rows with total, commission and net figures. setupUI rebuilds the screen from
 * CommissionStore and runs again on each store change, after row edits or deletes, after
 * KeypadActivity returns OK, and from onResume when the highlighted set changed. Outputs are
 * clipboard text, a JPEG in Pictures/Vouchers, a system print of the on-screen card, and a
 * Bluetooth print. The Bluetooth path renders its own bitmap, packs it into one-bit rows and
 * writes them over an RFCOMM socket off the UI thread.
 */
package com.valbetia.admin

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.print.PrintHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.valbetia.admin.store.CommissionStore
import com.valbetia.admin.store.SalesTimeStore
import java.io.File
import java.io.FileOutputStream
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import kotlin.experimental.or

@Suppress("UNCHECKED_CAST")
class VoucherDetailActivity : AppCompatActivity() {

    private lateinit var adapter: RecyclerView.Adapter<VH>
    /**
     * Numbers to highlight in the list and in the saved image; refreshed from the submission each
     * time setupUI runs.
     */
    var highlightedNumbers: Set<String> = emptySet()
    /**
     * Set from the intent in onCreate; every store lookup here pairs it with submissionIndex.
     */
    lateinit var commissionId: String
    /**
     * -1 marks a missing index; onCreate stops before setupUI in that case.
     */
    var submissionIndex: Int = -1

    /**
     * Held in a field so the same function instance can be removed in onDestroy.
     */
    private val firebaseDataListener: () -> Unit = {
        setupUI()
    }

    companion object {
        /**
         * Intent keys and request code used when starting KeypadActivity from the add icon and
         * when matching its result.
         */
        const val EXTRA_VOUCHER_COMMISSION_ID = "commissionId"
        const val EXTRA_VOUCHER_INDEX = "submissionIndex"
        const val REQUEST_CODE_ADD_ITEMS = 1001
        const val EXTRA_ADD_TO_VOUCHER = "add_to_voucher"
        const val EXTRA_RETURN_ITEMS = "return_items"
        /**
         * Request code matched in onRequestPermissionsResult to reopen the printer dialog.
         */
        private const val REQUEST_BT_PERMISSION = 2001
        /**
         * Service record id passed to createRfcommSocketToServiceRecord when connecting to the
         * printer.
         */
        private val SPP_UUID: UUID =
            UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voucher_detail)

        // Without a commission id or a non-negative index, onCreate returns early: setupUI does
        // not run and the store listener is not added, so only the bare layout shows.
        commissionId = intent.getStringExtra(EXTRA_VOUCHER_COMMISSION_ID) ?: return
        submissionIndex = intent.getIntExtra(EXTRA_VOUCHER_INDEX, -1)
        if (submissionIndex < 0) return

        setupUI()
        CommissionStore.addDataChangeListener(firebaseDataListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        CommissionStore.removeDataChangeListener(firebaseDataListener)
    }

    private fun setupUI() {
        val list = CommissionStore.getSubmissions(commissionId)
        // An index past the end of the list returns before any view is filled.
        val submission = list.getOrNull(submissionIndex) ?: return
        highlightedNumbers = submission.highlightedNumbers

        // Name and rate come from CommissionActivity's static list; with no match the name shows
        // "-" and the rate counts as 0, so net equals total.
        val c = CommissionActivity.staticCommissionList.find { it.commissionId == commissionId }
        val commissionRate = c?.commissionRate?.toLongOrNull() ?: 0L
        val totalAmount = submission.items.sumOf { it.second }.toLong()
        // Integer math truncates: a total of 1,050 at rate 15 gives 15,750 / 100 = 157 commission
        // and 893 net.
        val commissionAmount = totalAmount * commissionRate / 100
        val netAmount = totalAmount - commissionAmount

        val timeOfDayStr = to12h(submission.timestamp)
        val salesTimes = SalesTimeStore.getSalesTimes(this)
        // The submission's timeOfDay is matched against SalesTime ids; an unknown id gives an
        // empty label.
        val salesTime = salesTimes.find { it.id == submission.timeOfDay }
        val timeOfDayMm = salesTime?.name ?: ""
        val isToday = submission.date == LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE)

        val todayLabel = if (isToday) "" else ""

        // Reformats an ISO date to day.month.year; a string LocalDate.parse rejects is shown as
        // stored.
        val displayDate = try {
            LocalDate.parse(submission.date)
                .format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
        } catch (e: Exception) {
            submission.date
        }

        findViewById<TextView>(R.id.tvHeaderName).text = buildString {
            append("")
            append(c?.name ?: "-")
            if (timeOfDayStr.isNotEmpty()) append("   $timeOfDayStr")
        }
        findViewById<TextView>(R.id.tvHeaderDate).text = "$displayDate ( $todayLabel$timeOfDayMm )"

        // Opens KeypadActivity in add mode for this submission; onActivityResult reloads when it
        // returns RESULT_OK.
        findViewById<ImageView>(R.id.ivAddToVoucher).setOnClickListener {
            val i = Intent(this, KeypadActivity::class.java)
            i.putExtra(EXTRA_ADD_TO_VOUCHER, true)
            i.putExtra(EXTRA_VOUCHER_COMMISSION_ID, commissionId)
            i.putExtra(EXTRA_VOUCHER_INDEX, submissionIndex)
            startActivityForResult(i, REQUEST_CODE_ADD_ITEMS)
        }

        findViewById<ImageView>(R.id.ivPrintVoucher).setOnClickListener {
            showBluetoothPrintDialog()
        }

        val ivCopyVoucher = findViewById<ImageView>(R.id.ivCopyVoucher)
        ivCopyVoucher.setOnClickListener {
            copyVoucherToClipboard(c, timeOfDayStr, displayDate, todayLabel, timeOfDayMm, submission, totalAmount, commissionAmount, netAmount)
        }
        // Long-press offers the two image outputs; returning true consumes the press, so the click
        // handler does not also copy.
        ivCopyVoucher.setOnLongClickListener { anchor ->
            val popup = PopupMenu(this, anchor)
            popup.menu.add("Save Photo")
            popup.menu.add("Print")
            popup.setOnMenuItemClickListener { item ->
                when (item.title) {
                    "Save Photo" -> { saveVoucherAsImage();true }
                    "Print" -> { printVoucher(); true }
                    else -> false
                }
            }
            popup.show()
            true
        }

        val rv = findViewById<RecyclerView>(R.id.rvDetail)
        rv.layoutManager = LinearLayoutManager(this)
        // Rows are sorted by amount, largest first; each setupUI run builds a new adapter over a
        // new copy of this list.
        val items = submission.items.sortedByDescending { it.second }.toMutableList()

        adapter = object : RecyclerView.Adapter<VH>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_number_row, parent, false)
                return VH(v)
            }

            override fun getItemCount() = items.size

            override fun onBindViewHolder(holder: VH, position: Int) {
                val (num, amt) = items[position]
                holder.num.text = num
                holder.amount.text = amt.toString()

                // Holders are reused, so non-highlighted rows must reset to transparent or they
                // keep an earlier row's highlight.
                if (num in highlightedNumbers) {
                    holder.itemView.setBackgroundColor(Color.parseColor("#FFF3CD"))
                } else {
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT)
                }

                holder.itemView.setOnLongClickListener { v ->
                    val popup = PopupMenu(this@VoucherDetailActivity, v)
                    popup.menu.add("Edit")
                    popup.menu.add("Delete")
                    popup.setOnMenuItemClickListener { mi ->
                        when (mi.title) {
                            "Edit" -> {
                                showEditDialog(num, amt)
                                true
                            }
                            "Delete" -> {
                                try {
                                    // The item is removed by its number, not its row position, and
                                    // the screen is then rebuilt from the store; any failure only
                                    // shows a toast.
                                    CommissionStore.deleteSubmissionItem(
                                        this@VoucherDetailActivity.commissionId, this@VoucherDetailActivity.submissionIndex, num, this@VoucherDetailActivity
                                    )
                                    reloadAndRefresh()
                                } catch (t: Throwable) {
                                    Toast.makeText(this@VoucherDetailActivity, "ဖျက်မည် မအောင်မြင်ပါ", Toast.LENGTH_SHORT).show()
                                }
                                true
                            }
                            else -> false
                        }
                    }
                    popup.show()
                    true
                }
            }
        }
        rv.adapter = adapter

        // Only the raw total is shown here; commission and net appear in the copied text and the
        // saved image.
        findViewById<TextView>(R.id.tvTotal).text = totalAmount.toString()
    }

    /**
     * Builds plain text with a header, a date line, one number=amount line per item from the
     * largest amount down, then total, commission and net. The text goes on the clipboard under
     * the label voucher.
     */
    private fun copyVoucherToClipboard(
        c: Commission?,
        timeOfDayStr: String,
        displayDate: String,
        todayLabel: String,
        timeOfDayMm: String,
        submission: CommissionStore.Submission,
        totalAmount: Long,
        commissionAmount: Long,
        netAmount: Long
    ) {
        val sb = StringBuilder()
        sb.append(c?.name ?: "-")
        if (timeOfDayStr.isNotEmpty()) sb.append("   $timeOfDayStr")
        sb.append("\n")
        sb.append("$displayDate ( $todayLabel$timeOfDayMm )\n")
        sb.append("\n")
        submission.items.sortedByDescending { it.second }.forEach { (num, amt) ->
            sb.append("$num=$amt\n")
        }
        sb.append("")
        sb.append("စုစုပေါင်း $totalAmount\n")
        sb.append("ကော်မရှင်ခ $commissionAmount\n")
        sb.append("ကျန်ငွေ $netAmount")

        val clip = ClipData.newPlainText("voucher", sb.toString())
        (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(clip)
        Toast.makeText(this, "ကော်ပီယူပီးပါပီ ။", Toast.LENGTH_SHORT).show()
    }

    /**
     * Saves through CommissionStore.updateSubmissionItem keyed by the old number, so both number
     * and amount can change. A blank number, or an amount toIntOrNull rejects (including one
     * beyond Int range such as 3000000000), leaves the item untouched.
     */
    internal fun showEditDialog(oldNumber: String, oldAmount: Int) {
        val container = LinearLayout(this)
        container.orientation = LinearLayout.VERTICAL
        container.setPadding(32, 16, 32, 0)

        val etNum = EditText(this).apply {
            hint = ""
            setText(oldNumber)
            inputType = android.text.InputType.TYPE_CLASS_NUMBER
        }

        val etAmt = EditText(this).apply {
            hint = ""
            setText(oldAmount.toString())
            inputType = android.text.InputType.TYPE_CLASS_NUMBER
        }

        container.addView(etNum)
        container.addView(etAmt)

        AlertDialog.Builder(this)
            .setTitle("")
            .setView(container)
            .setPositiveButton("သိမ်းမည်") { d, _ ->
                val newN = etNum.text.toString().trim()
                val newA = etAmt.text.toString().trim().toIntOrNull()
                if (newN.isNotEmpty() && newA != null) {
                    try {
                        CommissionStore.updateSubmissionItem(
                            commissionId, submissionIndex, oldNumber, newN, newA, this@VoucherDetailActivity
                        )
                        reloadAndRefresh()
                    } catch (t: Throwable) {
                        Toast.makeText(this@VoucherDetailActivity, "ပြင်မည် မအောင်မြင်ပါ", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
                }
                d.dismiss()
            }
            .setNegativeButton("မပြင်တော့") { d, _ -> d.dismiss() }
            .show()
    }

    /**
     * Fetches the submission again and rebuilds the UI; if the index no longer exists it shows a
     * toast and finishes the activity.
     */
    internal fun reloadAndRefresh() {
        val fresh = CommissionStore.getSubmissions(commissionId).getOrNull(submissionIndex)
        if (fresh == null) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        highlightedNumbers = fresh.highlightedNumbers
        setupUI()
    }

    @Deprecated("Use Activity Result API")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_ADD_ITEMS && resultCode == RESULT_OK) {
            reloadAndRefresh()
        }
    }

    /**
     * Only a change in the highlighted set triggers a rebuild here; other changes arrive through
     * the store listener or onActivityResult.
     */
    override fun onResume() {
        super.onResume()
        val list = CommissionStore.getSubmissions(commissionId)
        val submission = list.getOrNull(submissionIndex)
        if (submission != null && submission.highlightedNumbers != highlightedNumbers) {
            reloadAndRefresh()
        }
    }

    /**
     * Renders voucher_image_layout off screen into a bitmap and writes it as a JPEG; any
     * exception, including a null output stream, ends in a toast with its message.
     */
    private fun saveVoucherAsImage() {
        try {
            val inflater = LayoutInflater.from(this)
            // Inflated without a parent, so it is measured and laid out by hand below.
            val voucherView = inflater.inflate(R.layout.voucher_image_layout, null)

            val list = CommissionStore.getSubmissions(commissionId)
            val submission = list.getOrNull(submissionIndex) ?: return

            val c = CommissionActivity.staticCommissionList
                .find { it.commissionId == commissionId }

            val commissionRate = c?.commissionRate?.toLongOrNull() ?: 0L
            val totalAmount = submission.items.sumOf { it.second }.toLong()
            val commissionAmount = totalAmount * commissionRate / 100
            val netAmount = totalAmount - commissionAmount

            // Unlike the on-screen list, the image orders rows by number compared as strings, e.g.
            // 05 before 5 before 50.
            val sorted = submission.items.sortedBy { it.first }

            // Voucher number is the zero-based index plus one.
            voucherView.findViewById<TextView>(R.id.tvVoucherNo).text =
                (submissionIndex + 1).toString()

            voucherView.findViewById<TextView>(R.id.tvVoucherName).text =
                c?.name ?: "-"

            val salesTimes = SalesTimeStore.getSalesTimes(this)
            val salesTime = salesTimes.find { it.id == submission.timeOfDay }

            val timeOfDayMm = salesTime?.name ?: ""

            voucherView.findViewById<TextView>(R.id.tvVoucherDate).text =
                "DATE: ${formatDate(submission.date)} ( $timeOfDayMm )"

            val container = voucherView.findViewById<LinearLayout>(R.id.llEntriesContainer)

            // US grouping, e.g. 12500 becomes 12,500.
            val fmt = NumberFormat.getNumberInstance(Locale.US)

            // Each item becomes a row of a running number, the item number and the amount; weights
            // 0.5, 1 and 1.5 on zero widths give the cells 1/6, 1/3 and 1/2 of the row.
            sorted.forEachIndexed { index, (number, amount) ->

                val row = LinearLayout(this).apply {
                    orientation = LinearLayout.HORIZONTAL
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )

                    if (number in highlightedNumbers) {
                        setBackgroundColor(Color.parseColor("#FFF3CD"))
                    }
                }

                val tvNo = TextView(this).apply {
                    text = (index + 1).toString()
                    setStyle(R.style.VoucherTableCell)
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                    layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        0.5f
                    )
                }

                val tvNum = TextView(this).apply {
                    text = number
                    setStyle(R.style.VoucherTableCell)
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                    layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                }

                val tvAmount = TextView(this).apply {
                    text = fmt.format(amount)
                    setStyle(R.style.VoucherTableCell)
                    textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                    layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1.5f
                    )
                }

                row.addView(tvNo)
                row.addView(tvNum)
                row.addView(tvAmount)
                container.addView(row)
            }

            voucherView.findViewById<TextView>(R.id.tvVoucherTotal).text =
                "စုစုပေါင်း = ${fmt.format(totalAmount)}"

            voucherView.findViewById<TextView>(R.id.tvVoucherCommission).text =
                "ကော်မရှင်ခ = ${fmt.format(commissionAmount)}"

            voucherView.findViewById<TextView>(R.id.tvVoucherNet).text =
                "ကော်နုတ်ပီး = ${fmt.format(netAmount)}"

            // Width is fixed at 1080 px and height left UNSPECIFIED so the view grows to fit every
            // row; layout must follow measure so width and height are set before createBitmap.
            val width = 1080
            val heightSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

            voucherView.measure(
                View.MeasureSpec.makeMeasureSpec(
                    width,
                    View.MeasureSpec.EXACTLY
                ),
                heightSpec
            )

            voucherView.layout(
                0,
                0,
                voucherView.measuredWidth,
                voucherView.measuredHeight
            )

            val bitmap = Bitmap.createBitmap(
                voucherView.width,
                voucherView.height,
                Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(bitmap)
            voucherView.draw(canvas)

            val filename = "voucher_${System.currentTimeMillis()}.jpg"

            // On Android 10 and later the file is inserted through MediaStore under
            // Pictures/Vouchers; older versions write straight into the public Pictures/Vouchers
            // folder, creating it if needed.
            val out = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        "Pictures/Vouchers"
                    )
                }

                val uri = contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )

                if (uri != null)
                    contentResolver.openOutputStream(uri)
                else null

            } else {

                val dir = File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                    ),
                    "Vouchers"
                )

                if (!dir.exists()) dir.mkdirs()

                FileOutputStream(File(dir, filename))
            }

            // use closes the stream after compressing at quality 100; a null stream reaches the
            // elvis branch and throws, so the catch reports it.
            out?.use {
                bitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    100,
                    it
                )

                Toast.makeText(
                    this,
                    "",
                    Toast.LENGTH_SHORT
                ).show()
            } ?: throw Exception("OutputStream is null")

        } catch (t: Throwable) {
            t.printStackTrace()

            Toast.makeText(
                this,
                "သိမ်းဆည်းမှုမအောင်မြင်ပါ: ${t.message}",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Before Android 12 (API S), BLUETOOTH_CONNECT is not a runtime permission, so this returns
     * true there.
     */
    private fun hasBtPermission(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.BLUETOOTH_CONNECT
        ) == PackageManager.PERMISSION_GRANTED

    private fun requestBtPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
                REQUEST_BT_PERMISSION
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )

        // Only a grant for this request reopens the printer dialog; a denial leaves the screen as
        // it was.
        if (
            requestCode == REQUEST_BT_PERMISSION &&
            grantResults.firstOrNull() ==
            PackageManager.PERMISSION_GRANTED
        ) {
            showBluetoothPrintDialog()
        }
    }

    /**
     * Bonded devices only; a missing Bluetooth service, no adapter or a disabled adapter each
     * yield an empty list.
     */
    private fun getPairedDevices(): List<BluetoothDevice> {

        val bm =
            getSystemService(BLUETOOTH_SERVICE) as? BluetoothManager
                ?: return emptyList()

        val adapter = bm.adapter ?: return emptyList()

        if (!adapter.isEnabled) return emptyList()

        return adapter.bondedDevices?.toList() ?: emptyList()
    }

    /**
     * Without permission it asks and returns; once granted, onRequestPermissionsResult calls this
     * again.
     */
    private fun showBluetoothPrintDialog() {

        if (!hasBtPermission()) {
            requestBtPermission()
            return
        }

        val devices = getPairedDevices()

        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 32, 48, 16)
        }

        TextView(this).apply {
            text = "ပရင်တာ ရွေးချယ်ပါ"
            textSize = 16f
            setTextColor(Color.parseColor("#424242"))
            container.addView(this)
        }

        val printerSpinner = Spinner(this)

        // With no paired device the spinner holds one disabled placeholder and the dialog gets no
        // positive button, so only cancel remains.
        if (devices.isEmpty()) {

            val adapter = ArrayAdapter(
                this,
                android.R.layout.simple_spinner_item,
                listOf("ပရင်တာ မတွေ့ပါ")
            )

            adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
            )

            printerSpinner.adapter = adapter
            printerSpinner.isEnabled = false

        } else {

            // Entries are built from devices in the same order, so selectedItemPosition indexes
            // devices directly; a device without a name shows its address.
            val adapter = ArrayAdapter(
                this,
                android.R.layout.simple_spinner_item,
                devices.map { it.name ?: it.address }
            )

            adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
            )

            printerSpinner.adapter = adapter
        }

        container.addView(printerSpinner)

        TextView(this).apply {
            text = "\nစက္ကူ အရွယ်အစား"
            textSize = 16f
            setTextColor(Color.parseColor("#424242"))
            container.addView(this)
        }

        val paperSpinner = Spinner(this)

        val paperSizes = listOf(
            "58mm",
            "80mm"
        )

        ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            paperSizes
        ).apply {
            setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
            )
            paperSpinner.adapter = this
        }

        container.addView(paperSpinner)

        TextView(this).apply {
            text = "\nကော်လံ ရွေးချယ်ပါ"
            textSize = 16f
            setTextColor(Color.parseColor("#424242"))
            container.addView(this)
        }

        val radioGroup = RadioGroup(this).apply {
            orientation = LinearLayout.HORIZONTAL
        }

        val rb1 = RadioButton(this).apply {
            text = "Column 1"
            id = View.generateViewId()
            isChecked = true
        }

        val rb2 = RadioButton(this).apply {
            text = "Column 2"
            id = View.generateViewId()
        }

        radioGroup.addView(rb1)
        radioGroup.addView(rb2)

        container.addView(radioGroup)

        val dialog = AlertDialog.Builder(this)
            .setTitle("ပရင်တာဖြင့် ထုတ်မည်")
            .setView(container)
            .setNegativeButton("ပယ်ဖျက်", null)

        if (devices.isNotEmpty()) {

            dialog.setPositiveButton("Print ထုတ်မည်") { _, _ ->

                val selectedDevice =
                    devices[printerSpinner.selectedItemPosition]

                // Paper position 0 (58mm) maps to 384 dots wide, anything else (80mm) to 576.
                val paperWidth =
                    if (paperSpinner.selectedItemPosition == 0) 384 else 576

                val columns =
                    if (radioGroup.checkedRadioButtonId == rb1.id) 1 else 2

                printViaBluetooth(selectedDevice, paperWidth, columns)
            }
        }

        dialog.show()
    }

    /**
     * Builds the print bitmap on the calling thread, then connects and writes on a new thread,
     * since connecting and writing to the socket block. Results return to the UI thread as toasts,
     * and the socket is closed in finally whether or not printing succeeded.
     */
    private fun printViaBluetooth(
        device: BluetoothDevice,
        paperWidthDots: Int,
        columns: Int
    ) {

        val submission = CommissionStore.getSubmissions(commissionId)
            .getOrNull(submissionIndex) ?: return

        val c = CommissionActivity.staticCommissionList
            .find { it.commissionId == commissionId }

        val totalAmount = submission.items.sumOf { it.second }.toLong()
        val timeLabel = to12h(submission.timestamp)

        val timeLabelMm =
            SalesTimeStore.getSalesTimes(this)
                .find { it.id == submission.timeOfDay }
                ?.name
                ?: ""

        val displayDate = try {
            LocalDate.parse(submission.date).format(
                DateTimeFormatter.ofPattern("dd.MM.yyyy")
            )
        } catch (_: Exception) {
            submission.date
        }

        // Items go from the largest amount down, as on screen; the date line joins the dotted date
        // with the 12-hour time.
        val bmp = renderPrintBitmap(
            c?.name ?: "-",
            submissionIndex + 1,
            "$displayDate $timeLabel",
            submission.items.sortedByDescending { it.second },
            totalAmount,
            columns,
            paperWidthDots
        )

        Thread {
            var socket: BluetoothSocket? = null
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID)
                socket.connect()

                val out = socket.outputStream
                sendBitmapAsEscPos(out, bmp)
                out.write(byteArrayOf(0x1B, 0x64, 0x04, 0x1D, 0x56, 0x01))
                out.flush()

                runOnUiThread {
                    Toast.makeText(
                        this,
                        "Print ထုတ်ပြီးပါပြီ",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                runOnUiThread {
                    Toast.makeText(
                        this,
                        "Print မအောင်မြင်ပါ: ${t.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } finally {
                try {
                    socket?.close()
                } catch (_: Throwable) {
                }
            }
        }.start()
    }

    /**
     * Collects header lines, dashes, item lines and the total as (left, right, paint) triples,
     * then draws them on a white bitmap exactly widthPx wide. At 384 px the text size is 24 and
     * the line height 36. Three one-column items make 9 lines, so the height is (9 + 2) * 36 + 20
     * = 416.
     */
    private fun renderPrintBitmap(
        name: String,
        voucherNo: Int,
        date: String,
        items: List<Pair<String, Int>>,
        total: Long,
        columns: Int,
        widthPx: Int
    ): Bitmap {

        val textSize = if (widthPx <= 384) 24f else 28f
        val lineHeight = (textSize * 1.5f).toInt()

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            this.textSize = textSize
            typeface = Typeface.DEFAULT
        }

        val boldPaint = Paint(paint).apply {
            typeface = Typeface.DEFAULT_BOLD
        }

        val lines = mutableListOf<Triple<String, String?, Paint>>()

        // Dash count scales with width: 384 / 24 * 1.1 = 17.6 gives 17 dashes, and 576 / 28 * 1.1
        // ≈ 22.6 gives 22.
        val dash = "-".repeat((widthPx / textSize * 1.1f).toInt())

        lines.add(
            Triple(
                "Name : $name",
                null,
                boldPaint
            )
        )

        lines.add(
            Triple(
                "Voucher No : $voucherNo",
                null,
                paint
            )
        )

        lines.add(
            Triple(
                "Date : $date",
                null,
                paint
            )
        )

        lines.add(
            Triple(
                dash,
                null,
                paint
            )
        )

        if (columns == 1) {

            items.forEach { (n, a) ->
                lines.add(Triple("$n=$a", null, paint))
            }

        } else {

            // Two columns pair items i and i+1; with five items the rows are (0,1), (2,3) and (4,
            // none).
            for (i in items.indices step 2) {

                val left = "${items[i].first}=${items[i].second}"

                val right =
                    if (i + 1 < items.size)
                        "${items[i + 1].first}=${items[i + 1].second}"
                    else null

                lines.add(
                    Triple(
                        left,
                        right,
                        paint
                    )
                )
            }
        }

        lines.add(
            Triple(
                dash,
                null,
                paint
            )
        )

        lines.add(
            Triple(
                "Total = $total",
                null,
                boldPaint
            )
        )

        val contentHeight =
            (lines.size + 2) * lineHeight + 20

        val bmp = Bitmap.createBitmap(
            widthPx,
            contentHeight,
            Bitmap.Config.ARGB_8888
        )

        val c = Canvas(bmp)

        c.drawColor(Color.WHITE)

        // drawText takes the baseline, so the first line starts one line height down rather than
        // at 0.
        var y = lineHeight.toFloat()

        // The right column starts at half the width plus the same 8 px inset as the left.
        val half = widthPx / 2f

        lines.forEach { (left, right, p) ->

            c.drawText(
                left,
                8f,
                y,
                p
            )

            if (right != null) {
                c.drawText(
                    right,
                    half + 8f,
                    y,
                    p
                )
            }

            y += lineHeight
        }

        return bmp
    }

    /**
     * Sends the bitmap as one-bit raster rows in blocks of at most 256 rows, each block led by a
     * header holding its width in bytes and its row count.
     */
    private fun sendBitmapAsEscPos(
        out: java.io.OutputStream,
        src: Bitmap
    ) {

        val w = src.width
        val h = src.height

        // Eight pixels per byte, rounded up: 384 px gives 48 bytes and 576 gives 72.
        val bytesPerLine = (w + 7) / 8

        out.write(byteArrayOf(0x1B, 0x40))
        out.flush()

        val chunkRows = 256
        var y0 = 0

        while (y0 < h) {

            // A 416-row bitmap goes out as 256 rows, then 160.
            val rows = minOf(chunkRows, h - y0)

            // Width in bytes and row count are each split into a low and a high byte; 48 bytes by
            // 256 rows gives 48, 0, 0, 1.
            out.write(byteArrayOf(0x1D, 0x76, 0x30, 0x00, (bytesPerLine % 256).toByte(), (bytesPerLine / 256).toByte(), (rows % 256).toByte(), (rows / 256).toByte()))

            for (y in y0 until y0 + rows) {

                val rowBits = ByteArray(bytesPerLine)

                for (x in 0 until w) {

                    val pixel = src.getPixel(x, y)

                    // Weighted luminance below 128 prints a dot: pure red (255, 0, 0) gives 76 and
                    // prints, while white gives 255 and stays blank.
                    val luminance =
                        (0.299 * Color.red(pixel) +
                                0.587 * Color.green(pixel) +
                                0.114 * Color.blue(pixel)).toInt()

                    if (luminance < 128) {

                        // Pixels fill each byte from the most significant bit: x = 10 sets 0x80 >>
                        // 2 = 0x20 in byte 1.
                        rowBits[x / 8] =
                            rowBits[x / 8] or (0x80 shr (x % 8)).toByte()
                    }
                }

                out.write(rowBits)
            }

            out.flush()

            y0 += rows
        }
    }

    /**
     * Captures the card at its on-screen size and hands it to PrintHelper scaled to fit the page;
     * a card with zero width or height makes createBitmap throw, which the catch turns into a
     * toast.
     */
    private fun printVoucher() {
        try {
            val view = findViewById<MaterialCardView>(R.id.cardRoot)
            val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val c = Canvas(bmp)
            view.draw(c)
            val ph = PrintHelper(this)
            ph.scaleMode = PrintHelper.SCALE_MODE_FIT
            ph.printBitmap("Voucher", bmp)
        } catch (_: Throwable) {
            Toast.makeText(this, "Print မအောင်မြင်ပါ", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Expects year-month-day split on dashes and returns day-month name-year, e.g. a month part of
     * 03 becomes MAR; a bad month or too few parts returns the input unchanged.
     */
    private fun formatDate(date: String): String {
        return try {
            val p = date.split("-")
            val months = listOf("JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC")
            "${p[2]}-${months[p[1].toInt() - 1]}-${p[0]}"
        } catch (_: Exception) {
            date
        }
    }

    /**
     * Turns a 24-hour time into 12-hour form, e.g. 14:05:09 becomes 2:05:09 PM; the US locale
     * keeps AM/PM in English, and blank or unparseable input gives an empty string.
     */
    private fun to12h(ts: String): String {
        if (ts.isBlank()) return ""
        return try {
            val inFmt = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            val outFmt = SimpleDateFormat("h:mm:ss a", Locale.US)
            val d = inFmt.parse(ts)
            if (d != null) outFmt.format(d) else ""
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * Holder for item_number_row, exposing its number and amount text views.
     */
    class VH(v: View) : RecyclerView.ViewHolder(v) {
        val num: TextView = v.findViewById(R.id.tvNum)
        val amount: TextView = v.findViewById(R.id.tvAmount)
    }
}

/**
 * Applies a text appearance style resource to the TextView; used for the cells of the saved
 * voucher image.
 */
fun TextView.setStyle(styleId: Int) {
    setTextAppearance(styleId)
}
