package com.teldevel.chromaticharptabs.ui.components.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.teldevel.chromaticharptabs.R
import com.teldevel.chromaticharptabs.ui.components.common.HapticButton

@Composable
fun ViewOnboardingButton(onClick: () -> Unit) {
    HapticButton(onClick = onClick) {
        Text(stringResource(R.string.settings_view_onboarding))
    }
}
