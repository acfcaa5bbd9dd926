/*
 * Upload results: the file's URL on success, otherwise a failure notice.
 */
package com.pelridor.xchat_core.file;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface IFileCoreClient extends ICoreClient {

    /** The uploaded file's URL. */
    void onUpload(String url);

    void onUploadFail();
}
