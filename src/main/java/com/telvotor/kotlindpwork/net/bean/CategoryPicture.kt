/*
 * Serializable holder for one picture record within a category, with all fields nullable Strings
 * defaulting to null.
 */
package com.telvotor.kotlindpwork.net.bean

import java.io.Serializable

class CategoryPicture : Serializable{
	var cid
			: String? = null
	var fav_total
			: String? = null
	var imgcut
			: String? = null
	var c_t
			: String? = null
	var dl_cnt
			: String? = null
	var pid
			: String? = null
	var url
			: String? = null
	var tempdata
			: String? = null
}
