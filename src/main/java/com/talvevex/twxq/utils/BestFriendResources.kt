/*
 * Maps a best-friend level, and for some items an expired flag, to drawable resource ids so
 * screens can style an entry consistently. Every function treats levels 2 and 3 specially and
 * sends any other value, including 1, 0 or out-of-range numbers, to the level-1 drawable. Where an
 * expired flag is taken, it wins over the level.
 */
package com.talvevex.twxq.utils

import com.talvevex.twxq.R

object BestFriendResources {
    fun getItemBackground(
        level: Int
    ): Int {
        return when (level) {
            2 -> R.drawable.bg_item_best_friend2
            3 -> R.drawable.bg_item_best_friend3
            else -> R.drawable.bg_item_best_friend1
        }
    }

    fun getTagEditIcon(
        expired: Boolean,
        level: Int
    ): Int {
        // An expired tag uses the same icon as level 1, so expired and level-1 entries look alike
        // here.
        return if (expired) R.drawable.ic_best_friend_tag_edit1 else when (level) {
            2 -> R.drawable.ic_best_friend_tag_edit2
            3 -> R.drawable.ic_best_friend_tag_edit3
            else -> R.drawable.ic_best_friend_tag_edit1
        }
    }

    fun getTitleBackground(level: Int): Int {
        return when (level) {
            2 -> R.drawable.bg_best_friend_title2
            3 -> R.drawable.bg_best_friend_title3
            else -> R.drawable.bg_best_friend_title1
        }
    }

    fun getTagBackground(
        expired: Boolean,
        level: Int
    ): Int {
        // Expired tags get their own background whatever the level; for example, expired with
        // level 3 still returns the expired drawable.
        return if (expired) R.drawable.bg_999999_5dp else when (level) {
            2 -> R.drawable.bg_9450f1_5dp
            3 -> R.drawable.bg_ffc436_5dp
            else -> R.drawable.bg_008df9_5dp
        }
    }

    fun getRelieveIcon(level: Int): Int {
        return when (level) {
            2 -> R.drawable.ic_relieve_best_friend2
            3 -> R.drawable.ic_relieve_best_friend3
            else -> R.drawable.ic_relieve_best_friend1
        }
    }

    fun getProgressBarDrawable(
        expired: Boolean,
        level: Int
    ): Int {
        // As with the tag background, the expired check comes before the level, so the level is
        // ignored for expired entries.
        return if (expired) R.drawable.pb_best_friend_detail_expired else when (level) {
            2 -> R.drawable.pb_best_friend_detail2
            3 -> R.drawable.pb_best_friend_detail3
            else -> R.drawable.pb_best_friend_detail1
        }
    }

    fun getDetailItemBackground(
        expired: Boolean,
        level: Int
    ): Int {
        return if (expired) R.drawable.bg_item_best_friend_detail_expired else when (level) {
            2 -> R.drawable.bg_item_best_friend_detail2
            3 -> R.drawable.bg_item_best_friend_detail3
            else -> R.drawable.bg_item_best_friend_detail1
        }
    }

}
