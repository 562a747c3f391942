package com.alnotor.launchpadtv.data.repository

import android.app.role.RoleManager
import android.content.Intent

/** The system's HOME role (API 29+): whether it exists, whether this app holds it, and the request for it. */
object RoleRepository {
    /**
     * RoleManager exists only from API 29; callers check the SDK before getting one.
     */
    fun isAvailable(roleManager: RoleManager): Boolean = roleManager.isRoleAvailable(RoleManager.ROLE_HOME)

    fun isHeld(roleManager: RoleManager): Boolean = roleManager.isRoleHeld(RoleManager.ROLE_HOME)

    fun requestIntent(roleManager: RoleManager): Intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME)
}
