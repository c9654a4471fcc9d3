package com.alleren.iptv.ui.live

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.cache
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource

import com.alleren.iptv.R

/** Entrada especial al inicio de la lista: sin categoría (null) = todos los canales. */
internal class AllCategoriesItem(
    internal val totalChannelCount: Int,
    internal val selectedCategoryId: String?,
    internal val onCategorySelected: (categoryId: String?) -> Unit,
    internal val channelListFocus: FocusRequester,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        val composer = currentComposer
        // The label is resolved on each call, so a resource change shows on the next
        // recomposition.
        val name = stringResource(R.string.all_categories)
        // El callback se recuerda mientras onCategorySelected no cambie.
        val onClick: () -> Unit = composer.cache(composer.changed(onCategorySelected)) {
            { onCategorySelected(null) }
        }
        // This entry is marked selected only while no category id is selected, and it shows the
        // total channel count.
        CategoryItem(name, totalChannelCount, selectedCategoryId == null, onClick, channelListFocus)
    }
}
