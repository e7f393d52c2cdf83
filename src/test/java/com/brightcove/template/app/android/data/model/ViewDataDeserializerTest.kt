package com.brightcove.template.app.android.data.model

import com.brightcove.template.app.android.utils.parseScreenDataJson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class ViewDataDeserializerTest {

    @Test
    fun layoutSizesAndMarginsTurnFromDpToPixelsAtEveryLevel() {
        val app = RuntimeEnvironment.getApplication()
        val component = parseScreenDataJson(app, """{"components": [{"view_type": "basic_list_component",
            "layout_configuration": {"default": {"width": 100, "height": -1, "margin_left": 4, "margin_right": 5,
                "margin_top": 6, "margin_bottom": 0, "horizontal_alignment": "center"},
              "tablet": {"landscape": {"height": 30}}, "mobile": {"portrait": {"height": 20}}},
            "child_configuration": {"view_type": "basic_tile_component", "layout_configuration": {"default": {"width": 10}}},
            "children": [{"view_type": "titled_carousel_component", "layout_configuration": {"default": {"margin_top": 3}},
              "child_configuration": {"view_type": "basic_tile_component", "layout_configuration": {"default": {"height": 7}}}}]}]}""")
            .components!![0]
        val layout = component.layoutConfigurationMap!!
        with(layout.defaultConfig!!) {
            // Width 100 becomes 200 and height -1 is kept. Margins 4, 5 and 6 become 8, 10 and 12,
            // and 0 stays 0.
            assertEquals(listOf(200, -1, 8, 10, 12, 0), listOf(width, height, startMargin, endMargin, topMargin, bottomMargin))
            assertEquals(HorizontalAlignment.CENTER, horizontalAlignment)
        }
        // Device overrides are converted too: tablet landscape height 30 becomes 60.
        assertEquals(60, layout.tabletMap!!["landscape"]!!.height)
        // The test device is a portrait phone, so getHeight uses the mobile portrait 20 dp, which
        // is 40 px.
        assertEquals(40, component.getHeight(app))
        // The child configuration's width of 10 dp becomes 20 px.
        assertEquals(20, component.childConfig!!.getWidth(app))
        assertEquals(6, component.children!![0].getTopMargin(app))
        // A nested child's own child configuration is converted as well: 7 dp becomes 14 px.
        assertEquals(14, component.children!![0].childConfig!!.getHeight(app))
    }
}
