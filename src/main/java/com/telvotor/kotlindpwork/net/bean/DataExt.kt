/*
 * Generic serializable response envelope that pairs nullable String status fields with an optional
 * List of T.
 */
package com.telvotor.kotlindpwork.net.bean

import java.io.Serializable

class DataExt<T>:Serializable {
    var errno:String?=null
    var errmsg:String?=null
    var consume:String?=null
    var total:String?=null
    var data:List<T>?= null
}
