/*
 * Permission callback passed to checkPermission after a one-click failure with code 10014.
 */
package com.talvevex.twxq.ui.login.activity

import com.talvevex.twxq.ui.common.permission.PermissionActivity

internal object PhoneStateGrantCallback : PermissionActivity.PermissionCallback {
    override fun superPermission() {
    }
}
