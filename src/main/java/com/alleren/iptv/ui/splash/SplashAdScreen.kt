/*
 * Shows a splash screen that loads remote app config once, then decides whether to show an update
 * dialog, an announcement dialog or a timed full-screen image ad before calling onComplete. The
 * first LaunchedEffect reads the config map, stores an AdConfig and sets at most one visible flag
 * in priority order: update, then announcement, then ad. Items of lower priority are parked in
 * pending flags and promoted one at a time as each dialog is dismissed. A second effect navigates
 * after one second once config is loaded and nothing is visible, and a third drives the ad
 * countdown while showAd is true.
 */
package com.alleren.iptv.ui.splash

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.alleren.iptv.R
import com.alleren.iptv.data.api.Z5mpApiService
import com.alleren.iptv.ui.theme.GradientBackground
import com.alleren.iptv.ui.theme.PurplePrimary
import com.alleren.iptv.ui.theme.TextMuted
import kotlinx.coroutines.delay

/**
 * Compares two dotted version strings. Returns true if [latest] is a newer version than [current].
 * Non-numeric parts are dropped; missing parts count as 0.
 */
private fun isNewerVersion(latest: String, current: String): Boolean {
    // Each side is split on dots, and parts that are not plain integers are dropped, so "1.2-beta"
    // becomes [1] and later parts shift left; the shorter list is padded with zeros, e.g. "1.10"
    // vs "1.9" compares 10 > 9 and returns true.
    val latestParts = latest.split(".").mapNotNull { it.toIntOrNull() }
    val currentParts = current.split(".").mapNotNull { it.toIntOrNull() }
    // Walks parts from most to least significant, and the first unequal pair decides the result.
    for (i in 0 until maxOf(latestParts.size, currentParts.size)) {
        val l = latestParts.getOrElse(i) { 0 }
        val c = currentParts.getOrElse(i) { 0 }
        if (l > c) return true
        if (l < c) return false
    }
    // All parts equal, as with "2.0" vs "2" after zero padding, so the versions are not treated as
    // newer.
    return false
}

/**
 * Takes the API service used to fetch config and a callback run to leave the splash; the callback
 * can be reached from the countdown, the skip button or the idle auto-navigate effect.
 */
@Composable
fun SplashAdScreen(
    z5mpApiService: Z5mpApiService,
    onComplete: () -> Unit
) {
    val context = LocalContext.current
    // Kept in state so the countdown effect, the ad click handler and the dialog dismiss handlers
    // can read the duration and URLs after the fetch finishes.
    var adConfig by remember { mutableStateOf<AdConfig?>(null) }
    // Becomes true whether the fetch succeeds or fails; it replaces the spinner and lets the idle
    // auto-navigate effect run.
    var configLoaded by remember { mutableStateOf(false) }
    // Seconds left on the ad; it is set to the duration each time showAd is switched on, before
    // the countdown effect reads it.
    var countdown by remember { mutableIntStateOf(0) }
    // Turns true once the number of elapsed ad seconds reaches skipAfterSeconds, which swaps the
    // countdown badge for the skip button.
    var canSkip by remember { mutableStateOf(false) }
    var showAd by remember { mutableStateOf(false) }
    var showUpdateDialog by remember { mutableStateOf(false) }
    var isForceUpdate by remember { mutableStateOf(false) }
    var updateUrl by remember { mutableStateOf("") }
    var latestVersion by remember { mutableStateOf("") }
    var showAnnouncement by remember { mutableStateOf(false) }
    var announcementText by remember { mutableStateOf("") }
    // Queued items that could not be shown yet because a dialog of higher priority is open; each
    // dismissal handler clears one and shows it.
    var pendingAnnouncement by remember { mutableStateOf(false) }
    var pendingAd by remember { mutableStateOf(false) }

    // Fetch config on launch
    LaunchedEffect(Unit) {
        try {
            // Config values are read with as? String, so a missing key or a value of another type
            // falls back to the default beside it.
            val config = z5mpApiService.getAppConfig()
            // A duration such as "abc" fails toIntOrNull and becomes 5; the skip delay falls back
            // to 3 the same way; the two flags are on only for the exact string "1".
            val ad = AdConfig(
                enabled = (config["ad_enabled"] as? String) == "1",
                showOnStartup = (config["ad_show_on_startup"] as? String) == "1",
                imageUrl = (config["ad_image_url"] as? String) ?: "",
                clickUrl = (config["ad_click_url"] as? String) ?: "",
                durationSeconds = (config["ad_duration_seconds"] as? String)?.toIntOrNull() ?: 5,
                skipAfterSeconds = (config["ad_skip_after_seconds"] as? String)?.toIntOrNull() ?: 3
            )
            adConfig = ad

            // Check for app update (before ad — update takes priority)
            val latestVer = (config["app_latest_version"] as? String) ?: ""
            val updateUrlVal = (config["app_update_url"] as? String) ?: ""
            val forceUpdate = (config["app_force_update"] as? String) == "1"
            // Falls back to "1.0.0" when versionName is null or the package lookup throws, so the
            // comparison below always has a value.
            val currentVersion = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.0.0"
            } catch (_: Exception) { "1.0.0" }

            // Announcement config
            val announceEnabled = (config["app_announcement_enabled"] as? String) == "1"
            val announceText = (config["app_announcement"] as? String) ?: ""

            // A blank latest version turns off the update check entirely, whatever the installed
            // version is.
            val updateAvailable = latestVer.isNotBlank() && isNewerVersion(latestVer, currentVersion)

            // Exactly one of the three visible flags is set by this chain; the others stay false
            // or go into the pending queue.
            if (updateAvailable) {
                // Show update dialog first — it takes priority
                latestVersion = latestVer
                updateUrl = updateUrlVal
                isForceUpdate = forceUpdate
                showUpdateDialog = true
                // Queue announcement and ad after update dialog dismissed (if not force-updating)
                if (announceEnabled && announceText.isNotBlank()) {
                    announcementText = announceText
                    pendingAnnouncement = true
                }
                // An ad needs all three of enabled, show-on-startup and a non-blank image URL; the
                // same test is repeated in every branch.
                if (ad.enabled && ad.showOnStartup && ad.imageUrl.isNotBlank()) {
                    pendingAd = true
                }
            } else if (announceEnabled && announceText.isNotBlank()) {
                // No update dialog — show announcement directly
                announcementText = announceText
                showAnnouncement = true
                // Queue ad after announcement dismissed
                if (ad.enabled && ad.showOnStartup && ad.imageUrl.isNotBlank()) {
                    pendingAd = true
                }
            } else if (ad.enabled && ad.showOnStartup && ad.imageUrl.isNotBlank()) {
                // Only show ad if no update AND no announcement
                showAd = true
                // Set together with showAd so the countdown effect, restarted by the showAd
                // change, starts from the configured duration.
                countdown = ad.durationSeconds
            }
        } catch (_: Exception) {
            // Config unavailable — skip ad, just navigate
        }
        // Runs after the try/catch, so a failed fetch still leaves the spinner and falls through
        // to auto-navigation.
        configLoaded = true
    }

    // If nothing to show, auto-navigate after brief delay
    LaunchedEffect(configLoaded, showAd, showUpdateDialog, showAnnouncement) {
        // Restarts whenever any key changes, so opening a dialog or the ad cancels a pending
        // delay; when the last dialog closes with nothing queued, all flags are false and
        // navigation follows one second later.
        if (configLoaded && !showAd && !showUpdateDialog && !showAnnouncement) {
            delay(1000)
            onComplete()
        }
    }

    // Countdown timer for ad
    LaunchedEffect(showAd) {
        // Cancelled and restarted when showAd flips; it does nothing unless the ad is visible and
        // its config is known.
        if (!showAd) return@LaunchedEffect
        val config = adConfig ?: return@LaunchedEffect
        // A duration of zero or less ends the splash at once without showing any countdown.
        if (countdown <= 0) {
            onComplete()
            return@LaunchedEffect
        }
        // Waits before the first decrement so the starting number stays on screen for a full
        // second. Example: duration 5, skip 3; after 3 s countdown is 2 and canSkip turns true;
        // after 5 s countdown reaches 0 and onComplete runs.
        delay(1000)
        var elapsed = 0
        while (true) {
            elapsed++
            countdown--
            if (elapsed >= config.skipAfterSeconds) canSkip = true
            if (countdown <= 0) {
                onComplete()
                return@LaunchedEffect
            }
            delay(1000)
        }
    }

    // Update dialog
    if (showUpdateDialog) {
        // With a forced update, outside dismissals are ignored and the later button is not drawn,
        // so the dialog stays up and the idle auto-navigate effect never fires.
        AlertDialog(
            onDismissRequest = {
                if (!isForceUpdate) {
                    showUpdateDialog = false
                    // The announcement is promoted first; a pending ad stays queued until the
                    // announcement itself is dismissed.
                    if (pendingAnnouncement) {
                        pendingAnnouncement = false
                        showAnnouncement = true
                    } else if (pendingAd) {
                        pendingAd = false
                        showAd = true
                        // The fallback of 5 matches the default duration used when parsing the
                        // config.
                        countdown = adConfig?.durationSeconds ?: 5
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    try {
                        // Opens the update URL in an external viewer; launch errors are swallowed
                        // and the dialog stays open after the click.
                        context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(updateUrl)))
                    } catch (_: Exception) {}
                }) {
                    Text(androidx.compose.ui.res.stringResource(R.string.update_now))
                }
            },
            dismissButton = {
                if (!isForceUpdate) {
                    // Repeats the onDismissRequest promotion so both ways of closing the dialog
                    // continue the queue in the same order.
                    TextButton(onClick = {
                        showUpdateDialog = false
                        if (pendingAnnouncement) {
                            pendingAnnouncement = false
                            showAnnouncement = true
                        } else if (pendingAd) {
                            pendingAd = false
                            showAd = true
                            countdown = adConfig?.durationSeconds ?: 5
                        }
                    }) {
                        Text(androidx.compose.ui.res.stringResource(R.string.update_later))
                    }
                }
            },
            title = {
                Text(androidx.compose.ui.res.stringResource(R.string.update_available))
            },
            text = {
                if (isForceUpdate) {
                    Text(androidx.compose.ui.res.stringResource(R.string.force_update_message))
                } else {
                    Text(androidx.compose.ui.res.stringResource(R.string.update_message, latestVersion))
                }
            }
        )
    }

    // Announcement dialog
    if (showAnnouncement) {
        // Closing by tapping outside or by the button both hide the announcement and promote a
        // queued ad, if there is one.
        AlertDialog(
            onDismissRequest = {
                showAnnouncement = false
                if (pendingAd) {
                    pendingAd = false
                    showAd = true
                    countdown = adConfig?.durationSeconds ?: 5
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    showAnnouncement = false
                    if (pendingAd) {
                        pendingAd = false
                        showAd = true
                        countdown = adConfig?.durationSeconds ?: 5
                    }
                }) {
                    Text(androidx.compose.ui.res.stringResource(R.string.dismiss))
                }
            },
            title = {
                Text(androidx.compose.ui.res.stringResource(R.string.announcement))
            },
            text = {
                Text(announcementText)
            }
        )
    }

    // The body picks one of three states: spinner before config loads, the ad while showAd is
    // true, otherwise the plain logo.
    GradientBackground {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Show loading spinner while config loads
            if (!configLoaded) {
                // Shown only until the config coroutine sets configLoaded.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.mp5_logo),
                        contentDescription = "Z5MP",
                        modifier = Modifier.size(100.dp)
                    )
                    Spacer(Modifier.height(20.dp))
                    Text(
                        text = "Z5MP",
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(16.dp))
                    CircularProgressIndicator(
                        modifier = Modifier.size(28.dp),
                        color = PurplePrimary,
                        strokeWidth = 2.dp
                    )
                }
            } else if (showAd) {
                // Show full-screen ad
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    // The image is fitted inside the screen without cropping; tapping it opens
                    // clickUrl only when that URL is non-blank, and launch errors are ignored.
                    AsyncImage(
                        model = adConfig?.imageUrl,
                        contentDescription = "Advertisement",
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable {
                                adConfig?.clickUrl?.let { url ->
                                    if (url.isNotBlank()) {
                                        try {
                                            context.startActivity(
                                                android.content.Intent(
                                                    android.content.Intent.ACTION_VIEW,
                                                    Uri.parse(url)
                                                )
                                            )
                                        } catch (_: Exception) {}
                                    }
                                }
                            },
                        contentScale = ContentScale.Fit
                    )

                    // Skip button + countdown
                    Column(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(16.dp),
                        horizontalAlignment = Alignment.End
                    ) {
                        // Skip button (appears after configured seconds)
                        AnimatedVisibility(
                            visible = canSkip,
                            enter = fadeIn(),
                            exit = fadeOut()
                        ) {
                            // Skipping calls onComplete straight away instead of waiting for the
                            // countdown to reach zero.
                            SkipAdButton(onComplete = onComplete)
                        }

                        // Countdown text
                        if (!canSkip && countdown > 0) {
                            // The badge shows the seconds left only until the skip button appears
                            // or the count reaches zero.
                            Spacer(Modifier.height(8.dp))
                            Text(
                                text = "$countdown",
                                modifier = Modifier
                                    .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(16.dp))
                                    .padding(horizontal = 14.dp, vertical = 6.dp),
                                color = Color.White.copy(alpha = 0.8f),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }

                    // "Ad" label in bottom-left
                    Text(
                        text = stringResource(R.string.advertisement),
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(12.dp)
                            .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(4.dp))
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                        color = TextMuted,
                        fontSize = 11.sp
                    )
                }
            } else {
                // No ad — show splash logo (brief flash before navigation)
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    // Shown after config loads whenever no ad is active, including behind open
                    // dialogs and during the one-second auto-navigate delay.
                    Image(
                        painter = painterResource(id = R.drawable.mp5_logo),
                        contentDescription = "Z5MP",
                        modifier = Modifier.size(100.dp)
                    )
                    Spacer(Modifier.height(20.dp))
                    Text(
                        text = "Z5MP",
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
