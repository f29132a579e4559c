/*
 * Compose click callback that closes the broker picker by clearing its shared visibility flag.
 */
package com.valbetia.admin.breaks

import androidx.compose.runtime.MutableState

private class DismissBrokerPickerAction(
    private val showBrokerPicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showBrokerPicker.value = false
    }
}
