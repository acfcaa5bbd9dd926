/*
 * Empty view interface used as the view type of AudioRecordPresenter.
 */
package com.pelridor.xchat_core.audio;

import com.pelridor.erban.libcommon.base.BaseMarker;

public interface IAudioRecordView extends BaseMarker {

}
