/*
 * Writes the given field into the shared active-field state, which any Compose reader of that
 * state observes.
 */
package com.valbetia.admin.keypad

import androidx.compose.runtime.MutableState

internal class ActiveFieldChangeAction(
    private val activeField: MutableState<ActiveField>
) : (ActiveField) -> Unit {
    override operator fun invoke(field: ActiveField) { activeField.value = field }
}
