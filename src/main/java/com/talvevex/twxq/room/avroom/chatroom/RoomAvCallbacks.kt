package com.talvevex.twxq.room.avroom.chatroom

/**
 * Callbacks between the room screen and the panels shown over it.
 */
object RoomAvCallbacks {

    /**
     * A panel over the room that the room can close.
     */
    interface RoomAvCallbackListener {
        fun close()
    }
}
