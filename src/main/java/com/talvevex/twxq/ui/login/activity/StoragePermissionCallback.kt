/*
 * Permission callback passed to checkPermission for the login screen's start-up permissions.
 */
package com.talvevex.twxq.ui.login.activity

import com.talvevex.twxq.ui.common.permission.PermissionActivity

internal object StoragePermissionCallback : PermissionActivity.PermissionCallback {
    override fun superPermission() {

    }
}
