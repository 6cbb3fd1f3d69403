/*
 * Draws a full-width outlined button that shows a tags label and a summary of the current
 * selection, and opens a dropdown of tag options when tapped. The caller owns the options and the
 * selected set and receives changes through onToggleTag and onClear. Locally the component keeps
 * only whether the menu is open and the button's measured width, which it uses to size the menu to
 * match the button. Every menu tap fires haptic feedback first.
 */
package com.teldevel.chromaticharptabs.ui.components.filters

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Label
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.ui.haptics.rememberHapticFeedback
import com.teldevel.chromaticharptabs.ui.theme.ChromaticHarpTabsTheme

@Composable
fun TagFilterMenu(
  options: List<String>,
  selected: Set<String>,
  onToggleTag: (String) -> Unit,
  onClear: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // Toggling a tag leaves this true, so several tags can be changed in one visit. The clear item,
  // the placeholder item and dismissal set it back to false.
  var expanded by remember { mutableStateOf(false) }
  // Holds the button's width in pixels, as reported by onSizeChanged. It stays 0 until the first
  // layout pass.
  var menuWidthPx by remember { mutableIntStateOf(0) }
  val borderWidth = dimensionResource(R.dimen.border_stroke_width)
  val haptic = rememberHapticFeedback()
  val labelText: String = stringResource(R.string.tags_label)
  // An empty selection shows the filter_all string. Otherwise the count is formatted into
  // tag_filter_selected; the previews' two selected tags pass 2.
  val selectionText: String =
    if (selected.isEmpty()) stringResource(R.string.filter_all) else
      stringResource(R.string.tag_filter_selected, selected.size)

  // Converts the pixel width with the current density, so 1080 px at density 2.75 gives about
  // 392.7 dp.
  val menuWidth = with(LocalDensity.current) { menuWidthPx.toDp() }

  Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
    // The width is recorded on every size change, so the menu keeps matching the button after
    // later resizes.
    OutlinedButton(
      onClick = {
        haptic()
        expanded = true
      },
      modifier = Modifier
        .fillMaxWidth()
        .onSizeChanged { size -> menuWidthPx = size.width },
      shape = MaterialTheme.shapes.small,
      border = BorderStroke(borderWidth, MaterialTheme.colorScheme.outline),
    ) {
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Icon(
          imageVector = Icons.AutoMirrored.Outlined.Label,
          contentDescription = null,
          tint = MaterialTheme.colorScheme.tertiary,
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.spacing_small)))
        Text(labelText)
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.spacing_small)))
        // weight(1f) gives the summary the leftover row space, which pushes the arrow icon to the
        // trailing edge.
        Text(
          selectionText,
          modifier = Modifier.weight(1f),
          color = MaterialTheme.colorScheme.secondary,
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.spacing_small)))
        Icon(imageVector = Icons.Filled.ArrowDropDown, contentDescription = null)
      }
    }
    DropdownMenu(
      expanded = expanded,
      onDismissRequest = { expanded = false },
      modifier = if (menuWidthPx > 0) Modifier.width(menuWidth) else Modifier,
    ) {
      // The clear item appears only when something is selected. It calls onClear and then closes
      // the menu.
      if (selected.isNotEmpty()) {
        DropdownMenuItem(text = { ClearItemText() }, onClick = {
          haptic()
          onClear()
          expanded = false
        })
      }
      // With no options, a single placeholder item is shown whose tap only closes the menu, so the
      // open menu is never empty.
      if (options.isEmpty()) {
        DropdownMenuItem(text = { NoOptionsItemText() }, onClick = {
          haptic()
          expanded = false
        })
      } else {
        // A tap only reports the option to the caller. The component never edits selected itself,
        // so an item's state changes only after the caller passes back a new set.
        options.forEach { option ->
          DropdownMenuItem(
            text = { TagOptionText(selected = selected, option = option) },
            onClick = {
              haptic()
              onToggleTag(option)
            },
          )
        }
      }
    }
  }
}

/**
 * Both previews use the same sample options with two tags selected. They differ only in the flag
 * passed to the theme.
 */
@Preview
@Composable
private fun TagFilterMenuPreview() {
  ChromaticHarpTabsTheme(true) {
    PreviewSurface {
      Column(Modifier.padding(dimensionResource(R.dimen.spacing_large))) {
        TagFilterMenu(
          options = listOf("slow", "funk", "intro"),
          selected = setOf("funk", "intro"),
          onToggleTag = {},
          onClear = {},
        )
      }
    }
  }
}

@Preview
@Composable
private fun TagFilterMenuLightPreview() {
  ChromaticHarpTabsTheme(false) {
    PreviewSurface {
      Column(Modifier.padding(dimensionResource(R.dimen.spacing_large))) {
        TagFilterMenu(
          options = listOf("slow", "funk", "intro"),
          selected = setOf("funk", "intro"),
          onToggleTag = {},
          onClear = {},
        )
      }
    }
  }
}
