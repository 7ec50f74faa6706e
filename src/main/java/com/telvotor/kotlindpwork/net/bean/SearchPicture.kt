/*
 * Serializable holder for one picture search result, carrying ids, tags, timestamps and several
 * url and img_ fields, all nullable Strings defaulting to null.
 */
package com.telvotor.kotlindpwork.net.bean

import java.io.Serializable

class SearchPicture : Serializable{
	var class_id
			: String? = null
	var id
			: String? = null
	var resolution
			: String? = null
	var url_mobile
			: String? = null
	var url
			: String? = null
	var url_thumb
			: String? = null
	var url_mid
			: String? = null
	var download_times
			: String? = null
	var imgcut
			: String? = null
	var tag
			: String? = null
	var create_time
			: String? = null
	var update_time
			: String? = null
	var utag
			: String? = null
	var img_1366_768
			: String? = null
	var img_1280_800
			: String? = null
	var img_1280_1024
			: String? = null
	var img_1024_768
			: String? = null
	var img_1440_900
			: String? = null
	var img_1600_900
			: String? = null
	var tempdata
			: String? = null
	/**
	 * rdata is the only field that is not a String: a star-projected list, so its elements read as
	 * Any? and callers must cast them.
	 */
	var rdata
			: List<*>? = null
}
