package com.pelridor.xchat_core.room.view;

/**
 * The party room's screen: the CP room's callbacks, plus the room's H5 mini game and the
 * finger-guessing game entry.
 */
public interface IHomePartyView extends ICPRoomView {

    /** Opens the H5 mini game at url. */
    void h5Game(String url);

    /** Shows or hides the finger-guessing game entry. */
    void showFingerGuessingGame(boolean isShow);
}
