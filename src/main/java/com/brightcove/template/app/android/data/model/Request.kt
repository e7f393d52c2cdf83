/*
 * Gson-mapped request body carrying a consultant key and a list of data codes.
 */
package com.brightcove.template.app.android.data.model

import com.google.gson.annotations.SerializedName

data class Request(
	@SerializedName("ConsultantKey")
	val consultantKey: String = "",
	@SerializedName("DataCodes")
	val dataCodes: ArrayList<String> = arrayListOf()
)
