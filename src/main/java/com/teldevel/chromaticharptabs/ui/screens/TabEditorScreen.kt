/*
 * Edits a tab's details and note lines in one scrolling form, with the view model holding the
 * draft and performing every change. The screen keeps only dialog state: which note the hole
 * picker targets, which line awaits delete confirmation, and whether the discard prompt is shown.
 * Back from the arrow or from the system goes through requestBack, which prompts only when the
 * view model reports changes. The picker edits a local draft note and hands it to applyNote only
 * on save, so cancelling never calls the view model.
 */
package com.teldevel.chromaticharptabs.ui.screens

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.data.model.TabNote
import com.teldevel.chromaticharptabs.ui.AppViewModelProvider
import com.teldevel.chromaticharptabs.ui.components.common.DebouncedIconButton
import com.teldevel.chromaticharptabs.ui.components.common.HapticButton
import com.teldevel.chromaticharptabs.ui.components.notation.NoteGlyph
import com.teldevel.chromaticharptabs.ui.viewmodels.TabEditorViewModel

@Composable
fun TabEditorScreen(
    modifier: Modifier = Modifier,
    tabEditorViewModel: TabEditorViewModel = viewModel(factory = AppViewModelProvider.Factory),
    onBack: () -> Unit,
    onSaved: (Int) -> Unit
) {
    val vm = tabEditorViewModel
    val state = vm.uiState
    val spacingSmall = dimensionResource(R.dimen.spacing_small)
    // Null means the picker is closed. A target with only a line index comes from the add button,
    // and one with both indices comes from tapping an existing note.
    var pickerTarget by remember { mutableStateOf<HolePickerTarget?>(null) }
    var lineToDelete by remember { mutableStateOf<Int?>(null) }
    var showDiscardDialog by remember { mutableStateOf(false) }
    // The arrow button and the system back handler share this, so both prompt the same way.
    val requestBack = { if (vm.hasChanges) showDiscardDialog = true else onBack() }
    BackHandler(onBack = requestBack)

    Column(
        modifier.padding(dimensionResource(R.dimen.spacing_medium)).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(spacingSmall)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            DebouncedIconButton(requestBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back_button))
            }
            Text(stringResource(R.string.editor_title), Modifier.weight(1f), style = MaterialTheme.typography.headlineSmall)
            // save receives onSaved instead of it being called here, so the view model decides
            // whether onSaved is called and with which Int.
            HapticButton({ vm.save(onSaved) }) { Text(stringResource(R.string.save_button)) }
        }
        Text(stringResource(R.string.editor_section_details), style = MaterialTheme.typography.titleMedium)
        // Only the title field shows the required-fields error.
        EditorField(R.string.title_label, state.title, isError = vm.showError) { value -> vm.update { it.copy(title = value) } }
        EditorField(R.string.artist_label, state.artist) { value -> vm.update { it.copy(artist = value) } }
        // Key and difficulty pick from the same string arrays that the library filter menus use,
        // so saved values match those filters' options.
        EditorField(R.string.key_label, state.key, stringArrayResource(R.array.key_options)) { value -> vm.update { it.copy(key = value) } }
        EditorField(R.string.difficulty_label, state.difficulty, stringArrayResource(R.array.difficulty_options)) { value ->
            vm.update { it.copy(difficulty = value) }
        }
        // Tags are edited as one raw text value.
        EditorField(R.string.tags_label, state.tagsText) { value -> vm.update { it.copy(tagsText = value) } }

        Text(stringResource(R.string.editor_section_content), style = MaterialTheme.typography.titleMedium)
        state.lines.forEachIndexed { lineIndex, line ->
            Row {
                // Lines are labelled from one, so index 0 reads as the line_label text followed by
                // 1.
                Text("${stringResource(R.string.line_label)} ${lineIndex + 1}", Modifier.weight(1f))
                // Tapping delete only records the index; deleteLine runs after the confirmation
                // dialog below.
                TextButton({ lineToDelete = lineIndex }) { Text(stringResource(R.string.delete_line)) }
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(spacingSmall)) {
                line.forEachIndexed { noteIndex, note ->
                    NoteGlyph(
                        note.hole, note.isBlow, note.isSlide, MaterialTheme.colorScheme.onSurface, 40.dp,
                        modifier = Modifier.clickable { pickerTarget = HolePickerTarget(lineIndex, noteIndex) }
                    )
                }
                // The add button targets the line without a note index, so the picker opens with a
                // fresh note.
                OutlinedButton({ pickerTarget = HolePickerTarget(lineIndex) }) { Text(stringResource(R.string.add_note)) }
            }
        }
        OutlinedButton(vm::addLine) { Text(stringResource(R.string.add_new_line)) }
    }

    pickerTarget?.let { target ->
        val (lineIndex, noteIndex) = target
        // A missing index becomes -1, for which getOrNull returns null. existing is therefore null
        // for adds and for indices no longer present in the lines.
        val existing = state.lines.getOrNull(lineIndex ?: -1)?.getOrNull(noteIndex ?: -1)
        // The draft lives only while this block is composed, and clearing pickerTarget discards
        // it. Each opening therefore starts from the existing note or from TabNote(1, true,
        // false).
        var note by remember { mutableStateOf(existing ?: TabNote(1, true, false)) }
        // Saving applies the draft with its target and then clears pickerTarget through
        // ConfirmDialog.
        ConfirmDialog(R.string.hole_picker_title, R.string.save_button, { pickerTarget = null }, { vm.applyNote(target, note) }) {
            Column {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(spacingSmall)) {
                    // The twelve hole chips act as a single choice, because each one is selected
                    // by equality with the draft's hole.
                    for (number in 1..12) FilterChip(note.hole == number, { note = note.copy(hole = number) }, { Text("$number") })
                    // Blow and draw, then slide off and on, are paired chips over one Boolean
                    // each, so exactly one chip of each pair is selected.
                    FilterChip(note.isBlow, { note = note.copy(isBlow = true) }, { Text(stringResource(R.string.blow_label)) })
                    FilterChip(!note.isBlow, { note = note.copy(isBlow = false) }, { Text(stringResource(R.string.draw_label)) })
                    FilterChip(!note.isSlide, { note = note.copy(isSlide = false) }, { Text(stringResource(R.string.slide_off_label)) })
                    FilterChip(note.isSlide, { note = note.copy(isSlide = true) }, { Text(stringResource(R.string.slide_on_label)) })
                }
                if (existing != null) TextButton({
                    // existing is non-null only when both indices were found, so neither index is
                    // null here.
                    vm.deleteNote(lineIndex!!, noteIndex!!)
                    pickerTarget = null
                }) { Text(stringResource(R.string.delete_note)) }
            }
        }
    }
    lineToDelete?.let { index ->
        ConfirmDialog(R.string.delete_line_title, R.string.delete_line_confirm, { lineToDelete = null }, { vm.deleteLine(index) }) {
            Text(stringResource(R.string.delete_line_message))
        }
    }
    if (showDiscardDialog) {
        // Confirming the discard calls onBack directly, without saving.
        ConfirmDialog(R.string.discard_changes_title, R.string.discard_button, { showDiscardDialog = false }, onBack) {
            Text(stringResource(R.string.discard_changes_message))
        }
    }
}

// With options it is read-only, which keeps taps in the field, so a layer over it opens their menu.
@Composable
private fun EditorField(
    @StringRes label: Int, value: String, options: Array<String>? = null, isError: Boolean = false, onValueChange: (String) -> Unit
) {
    var expanded by remember { mutableStateOf(false) }
    Box {
        // With options the field is read-only, so onValueChange is reached only through a menu
        // pick. The error text appears only when isError is set.
        OutlinedTextField(
            value, onValueChange, Modifier.fillMaxWidth(), readOnly = options != null, label = { Text(stringResource(label)) },
            supportingText = if (isError) { { Text(stringResource(R.string.error_required_fields)) } } else null,
            isError = isError, singleLine = true
        )
        if (options != null) {
            Box(Modifier.matchParentSize().clickable { expanded = true })
            DropdownMenu(expanded, { expanded = false }) {
                options.forEach { option ->
                    DropdownMenuItem({ Text(option) }, {
                        onValueChange(option)
                        expanded = false
                    })
                }
            }
        }
    }
}

// Confirming also dismisses.
@Composable
private fun ConfirmDialog(
    @StringRes title: Int, @StringRes confirm: Int, onDismiss: () -> Unit, onConfirm: () -> Unit, text: @Composable () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(title)) },
        text = text,
        confirmButton = {
            TextButton({
                // onConfirm runs before onDismiss. So the discard dialog calls onBack before its
                // flag is cleared, and the picker applies its note before pickerTarget is cleared.
                onConfirm()
                onDismiss()
            }) { Text(stringResource(confirm)) }
        },
        dismissButton = { TextButton(onDismiss) { Text(stringResource(R.string.cancel_button)) } }
    )
}
