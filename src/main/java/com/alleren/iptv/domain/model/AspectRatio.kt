/*
 * Enumerates five display scaling modes, from FIT and FILL to fixed ratios.
 */
package com.alleren.iptv.domain.model

enum class AspectRatio { FIT, FILL, RATIO_16_9, RATIO_4_3, ORIGINAL }
