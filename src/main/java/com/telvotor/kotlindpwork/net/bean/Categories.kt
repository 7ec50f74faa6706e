/*
 * Serializable holder for one category record, with every field a nullable String defaulting to
 * null.
 */
package com.telvotor.kotlindpwork.net.bean

import java.io.Serializable

class Categories : Serializable{
	var create_time
			: String? = null
	var displaytype
			: String? = null
	var id
			: String? = null
	var name
			: String? = null
	var tempdata
			: String? = null
	var totalcnt
			: String? = null

}
