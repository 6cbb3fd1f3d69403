package com.teldevel.chromaticharptabs.ui.screens

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDropDown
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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
    val spacingMedium = dimensionResource(R.dimen.spacing_medium)
    val lineLabel = stringResource(R.string.line_label)

    var pickerTarget by remember { mutableStateOf<HolePickerTarget?>(null) }
    var lineToDelete by remember { mutableStateOf<Int?>(null) }
    var showDiscardDialog by remember { mutableStateOf(false) }

    val requestBack: () -> Unit = { if (vm.hasChanges) showDiscardDialog = true else onBack() }
    BackHandler(onBack = requestBack)

    Column(
        modifier = modifier.fillMaxSize().padding(spacingMedium).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.text_field_padding_vertical))
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            DebouncedIconButton(onClick = requestBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back_button))
            }
            Text(
                text = stringResource(R.string.editor_title),
                style = MaterialTheme.typography.headlineSmall,
                modifier = Modifier.weight(1f).padding(horizontal = spacingSmall)
            )
            HapticButton(onClick = { vm.save(onSaved) }) { Text(stringResource(R.string.save_button)) }
        }

        SectionHeading(R.string.editor_section_details)
        EditorField(R.string.title_label, state.title, isError = vm.showError) { value -> vm.update { it.copy(title = value) } }
        EditorField(R.string.artist_label, state.artist) { value -> vm.update { it.copy(artist = value) } }
        EditorField(R.string.key_label, state.key, stringArrayResource(R.array.key_options)) { value -> vm.update { it.copy(key = value) } }
        EditorField(R.string.difficulty_label, state.difficulty, stringArrayResource(R.array.difficulty_options)) { value ->
            vm.update { it.copy(difficulty = value) }
        }
        EditorField(R.string.tags_label, state.tagsText) { value -> vm.update { it.copy(tagsText = value) } }

        SectionHeading(R.string.editor_section_content)
        Column(
            modifier = Modifier.fillMaxWidth().heightIn(min = dimensionResource(R.dimen.editor_content_height)),
            verticalArrangement = Arrangement.spacedBy(spacingMedium)
        ) {
            state.lines.forEachIndexed { lineIndex, line ->
                Column(verticalArrangement = Arrangement.spacedBy(spacingSmall)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("$lineLabel ${lineIndex + 1}", style = MaterialTheme.typography.titleSmall, modifier = Modifier.weight(1f))
                        TextButton(onClick = { lineToDelete = lineIndex }) { Text(stringResource(R.string.delete_line)) }
                    }
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(spacingSmall),
                        verticalArrangement = Arrangement.spacedBy(spacingSmall)
                    ) {
                        // Tapping a note opens the picker on it, to change or delete it.
                        line.forEachIndexed { noteIndex, note ->
                            NoteGlyph(
                                note.hole, note.isBlow, note.isSlide, MaterialTheme.colorScheme.onSurface, 40.dp,
                                modifier = Modifier.clip(CircleShape).clickable { pickerTarget = HolePickerTarget(lineIndex, noteIndex) }
                            )
                        }
                        AddButton(R.string.add_note) { pickerTarget = HolePickerTarget(lineIndex) }
                    }
                }
            }
            AddButton(R.string.add_new_line, vm::addLine)
        }
    }

    pickerTarget?.let { target ->
        val (lineIndex, noteIndex) = target
        val existing = if (lineIndex != null && noteIndex != null) state.lines.getOrNull(lineIndex)?.getOrNull(noteIndex) else null
        HolePickerDialog(
            initial = existing,
            onConfirm = { note ->
                vm.applyNote(target, note)
                pickerTarget = null
            },
            onDelete = if (existing != null && lineIndex != null && noteIndex != null) {
                {
                    vm.deleteNote(lineIndex, noteIndex)
                    pickerTarget = null
                }
            } else null,
            onDismiss = { pickerTarget = null }
        )
    }
    lineToDelete?.let { index ->
        ConfirmDialog(R.string.delete_line_title, R.string.delete_line_confirm, onDismiss = { lineToDelete = null }, onConfirm = {
            vm.deleteLine(index)
            lineToDelete = null
        }) { Text(stringResource(R.string.delete_line_message)) }
    }
    if (showDiscardDialog) {
        ConfirmDialog(R.string.discard_changes_title, R.string.discard_button, onDismiss = { showDiscardDialog = false }, onConfirm = {
            showDiscardDialog = false
            onBack()
        }) { Text(stringResource(R.string.discard_changes_message)) }
    }
}

@Composable
private fun SectionHeading(@StringRes text: Int) {
    Text(stringResource(text), style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.primary)
}

@Composable
private fun AddButton(@StringRes text: Int, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick) {
        Icon(Icons.Filled.Add, contentDescription = null)
        Text(stringResource(text))
    }
}

// With options it is read-only and opens a menu of them. A read-only text field keeps taps for
// itself, so a transparent layer over it takes them.
@Composable
private fun EditorField(
    @StringRes label: Int,
    value: String,
    options: Array<String>? = null,
    isError: Boolean = false,
    onValueChange: (String) -> Unit
) {
    var expanded by remember { mutableStateOf(false) }
    val labelText = stringResource(label)
    Box(modifier = Modifier.fillMaxWidth().heightIn(min = dimensionResource(R.dimen.text_field_height))) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            readOnly = options != null,
            label = { Text(labelText) },
            trailingIcon = options?.let { { Icon(Icons.Filled.ArrowDropDown, contentDescription = null) } },
            isError = isError,
            supportingText = if (isError) {
                { Text(stringResource(R.string.error_required_fields)) }
            } else null,
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        if (options != null) {
            Box(modifier = Modifier.matchParentSize().clickable(onClickLabel = labelText) { expanded = true })
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                options.forEach { option ->
                    DropdownMenuItem(text = { Text(option) }, onClick = {
                        onValueChange(option)
                        expanded = false
                    })
                }
            }
        }
    }
}

// initial fills the choices when a note is being changed; onDelete, when given, offers removing it.
@Composable
private fun HolePickerDialog(
    initial: TabNote?,
    onConfirm: (TabNote) -> Unit,
    onDelete: (() -> Unit)?,
    onDismiss: () -> Unit
) {
    val spacingSmall = dimensionResource(R.dimen.spacing_small)
    var hole by remember { mutableIntStateOf(initial?.hole ?: 1) }
    var isBlow by remember { mutableStateOf(initial?.isBlow ?: true) }
    var isSlide by remember { mutableStateOf(initial?.isSlide ?: false) }
    ConfirmDialog(R.string.hole_picker_title, R.string.save_button, { onConfirm(TabNote(hole, isBlow, isSlide)) }, onDismiss) {
        Column(verticalArrangement = Arrangement.spacedBy(spacingSmall)) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(spacingSmall)) {
                for (number in 1..12) Choice(number == hole, "$number") { hole = number }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(spacingSmall)) {
                Choice(isBlow, stringResource(R.string.blow_label)) { isBlow = true }
                Choice(!isBlow, stringResource(R.string.draw_label)) { isBlow = false }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(spacingSmall)) {
                Choice(!isSlide, stringResource(R.string.slide_off_label)) { isSlide = false }
                Choice(isSlide, stringResource(R.string.slide_on_label)) { isSlide = true }
            }
            if (onDelete != null) {
                TextButton(onClick = onDelete) {
                    Text(stringResource(R.string.delete_note), color = MaterialTheme.colorScheme.error)
                }
            }
        }
    }
}

@Composable
private fun Choice(selected: Boolean, text: String, onClick: () -> Unit) {
    FilterChip(selected = selected, onClick = onClick, label = { Text(text) })
}

@Composable
private fun ConfirmDialog(
    @StringRes title: Int,
    @StringRes confirm: Int,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    text: @Composable () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(title)) },
        text = text,
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(confirm)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel_button)) } }
    )
}
