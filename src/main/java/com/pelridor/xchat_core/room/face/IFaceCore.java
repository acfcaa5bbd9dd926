package com.pelridor.xchat_core.room.face;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * Faces sent in the current room. A sent face reaches everyone in the room as a message whose
 * attachment is {"first":9,"second":91,"data":{"faces":[{"uid","nick","faceId","resultIndexes"}],
 * "confirmed"}}.
 */
public interface IFaceCore extends CoreProxy {

    /** Whether a face the user sent is still showing. */
    boolean isShowingFace();

    /** The play-together face, or null while the face list hasn't loaded (it is asked for again). */
    FaceInfo getPlayTogetherFace();

    /** Sends face for everyone on a mic, each with a result drawn for them. */
    void sendAllFace(FaceInfo face);

    /** Sends the dice face faceId with the numbers the room match drew; confirmed once kept. */
    void sendRoomMatchFace(boolean confirmed, int[] numbers, int faceId);

    /** Sends the face faceId telling the room the user gave up the match. */
    void sendRoomMatchAbandon(int faceId);
}
