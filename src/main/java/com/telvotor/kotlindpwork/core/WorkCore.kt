/*
 * DpWorkCore subclass that lists, through its DpPermission annotation, storage, network-state,
 * phone-state and wallpaper permissions, and shows a long toast when permissionComplete reports
 * failure.
 */
package com.telvotor.kotlindpwork.core

import android.Manifest
import android.widget.Toast
import com.ralvanix.dpwork.DpWorkCore
import com.ralvanix.dpwork.annotation.DpPermission

@DpPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                      Manifest.permission.WRITE_EXTERNAL_STORAGE,
                      Manifest.permission.ACCESS_NETWORK_STATE,
                      Manifest.permission.READ_PHONE_STATE,
                      Manifest.permission.SET_WALLPAPER))
class WorkCore : DpWorkCore(){

    override fun initCore() {

    }

    override fun permissionComplete(b: Boolean) {
        // Only a false result shows the toast; success does nothing.
        if(!b){
            Toast.makeText(baseContext,"申请权限失败,应用程序无法正常运行！",Toast.LENGTH_LONG).show()
        }

    }
}
