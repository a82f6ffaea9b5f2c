/*
 * Checks under Robolectric that SharedPrefsHelper returns a stored boolean and gives null when the
 * same key is read with a default of another type.
 */
package com.valvoza.shop.webcore.core.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsHelperTest {

    @Test
    public void putThenGet() {
        SharedPrefsHelper.init(RuntimeEnvironment.getApplication(), "XIAO_E_SDK");
        assertTrue(SharedPrefsHelper.put("flag", false));
        // The default true is the opposite of what was stored, so a result of false can only have
        // come from storage.
        assertEquals(false, SharedPrefsHelper.get("flag", true));
        // a stored value of another type reads as null
        assertNull(SharedPrefsHelper.get("flag", 0));
    }
}
