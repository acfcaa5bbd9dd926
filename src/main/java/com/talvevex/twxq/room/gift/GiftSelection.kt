/*
 * Holds a gift count and a name, with a mutable selected flag that is false by default.
 */
package com.talvevex.twxq.room.gift

class GiftSelection(
    val count: Int,
    val name: String,
    var isSelected: Boolean = false
)
