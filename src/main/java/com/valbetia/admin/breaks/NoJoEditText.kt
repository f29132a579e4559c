package com.valbetia.admin.breaks

import android.content.Context
import android.widget.EditText

/** The break-amount field of the overview. */
class NoJoEditText(context: Context) : EditText(context)
