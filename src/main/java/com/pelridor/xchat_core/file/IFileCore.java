package com.pelridor.xchat_core.file;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

import java.io.File;

/**
 * Uploads files (avatars, logos) to the server; the file's URL comes back through
 * {@link IFileCoreClient#onUpload}.
 */
public interface IFileCore extends CoreProxy {

    void upload(File file);
}
