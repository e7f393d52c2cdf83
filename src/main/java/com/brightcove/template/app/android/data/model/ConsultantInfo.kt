/*
 * Gson-mapped consultant record that groups a Request, a CareerLevel and a map of names under
 * capitalized keys.
 */
package com.brightcove.template.app.android.data.model

import com.google.gson.annotations.SerializedName

class ConsultantInfo(
        @SerializedName("Request")
        val request: Request = Request(),
        @SerializedName("CareerLevel")
        val careerLevel: CareerLevel = CareerLevel(),
        @SerializedName("Names")
        val names: HashMap<String, String> = HashMap()
        )
