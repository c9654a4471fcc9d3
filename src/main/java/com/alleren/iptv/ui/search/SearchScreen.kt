package com.alleren.iptv.ui.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alleren.iptv.R
import com.alleren.iptv.ui.theme.GradientBackground
import com.alleren.iptv.ui.theme.GradientButton

/** A query field, the profile's recent searches, and results grouped as channels, movies and series. */
@Composable
fun SearchScreen(
    onBack: () -> Unit,
    onNavigateToLive: (streamId: String, name: String) -> Unit,
    onNavigateToMovie: (streamId: String, name: String) -> Unit,
    onNavigateToSeries: (seriesId: String) -> Unit,
    viewModel: SearchViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val history by viewModel.history.collectAsStateWithLifecycle()
    GradientBackground(onBack = onBack) {
        Column(Modifier.fillMaxSize().padding(top = 56.dp, start = 16.dp, end = 16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = state.query,
                    onValueChange = viewModel::onQueryChange,
                    label = { Text(stringResource(R.string.search_content)) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { viewModel.search() }),
                    modifier = Modifier.weight(1f).testTag("search_query"),
                )
                GradientButton(stringResource(R.string.search), { viewModel.search() }, Modifier.padding(start = 8.dp))
            }
            LazyColumn(Modifier.fillMaxWidth()) {
                val results = state.results
                if (results == null) {
                    if (history.isNotEmpty()) {
                        item {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                SearchHeader(R.string.recent_searches, Modifier.weight(1f))
                                TextButton(onClick = viewModel::clearHistory) { Text(stringResource(R.string.clear)) }
                            }
                        }
                        items(history) { query -> SearchRow(query) { viewModel.search(query) } }
                    }
                } else if (results.liveChannels.isEmpty() && results.vodItems.isEmpty() && results.series.isEmpty()) {
                    item { Text(stringResource(R.string.no_results), color = Color.White, modifier = Modifier.padding(16.dp)) }
                } else {
                    group(R.string.live_tv_results, results.liveChannels.map { it.name to { onNavigateToLive(it.streamId, it.name) } })
                    group(R.string.movies_results, results.vodItems.map { it.name to { onNavigateToMovie(it.streamId, it.name) } })
                    group(R.string.series_results, results.series.map { it.name to { onNavigateToSeries(it.seriesId) } })
                }
            }
        }
    }
}

private fun LazyListScope.group(title: Int, rows: List<Pair<String, () -> Unit>>) {
    if (rows.isEmpty()) return
    item { SearchHeader(title) }
    items(rows) { (name, open) -> SearchRow(name, open) }
}

@Composable
private fun SearchHeader(title: Int, modifier: Modifier = Modifier) {
    Text(stringResource(title), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, modifier = modifier.padding(vertical = 8.dp))
}

@Composable
private fun SearchRow(text: String, onClick: () -> Unit) {
    Text(text, color = Color.White, modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(12.dp))
}
