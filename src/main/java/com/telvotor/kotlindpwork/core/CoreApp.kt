/*
 * Application subclass that initializes JPush in onCreate and stores itself in a companion field,
 * so code outside Android components can reach a Context.
 */
package com.telvotor.kotlindpwork.core

import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.ralvanix.dpwork.DpWorkApplication
import com.ralvanix.dpwork.annotation.net.DoveInit
import com.telvotor.kotlindpwork.net.JobTask

class CoreApp : DpWorkApplication() {

    override fun onCreate() {
        super.onCreate()
        JPushInterface.init(this)
        _context = this
    }
    override fun initApplication() {

    }

    companion object {
        @DoveInit(interfaceClass = JobTask::class, url = "http://wallpaper.apc.360.cn/")
        lateinit var jobTask: JobTask

        var _context:DpWorkApplication?=null
        /**
         * Non-null view of _context; reading it before onCreate has assigned _context throws
         * NullPointerException through the !! operator.
         */
        val context:Context get() =_context!!
    }
}
