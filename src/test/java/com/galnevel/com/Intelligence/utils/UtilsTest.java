/*
 * Covers the cron text built for timed scenes, the empty-string and trim checks, and the fixed
 * order of the device type list.
 */
package com.galnevel.com.Intelligence.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnevel.com.Intelligence.bean.DeviceTypeBean;

import java.util.Arrays;

import org.junit.Test;

/** Cron text for timed scenes, the string checks and the device type list. */
public class UtilsTest {

    /**
     * Days "1" to "7" are Monday to Sunday, as the expected texts show ("1" gives MON, "7" gives
     * SUN).
     */
    private static String cron(String time, String... days) {
        return CronUtil.buildCronExpression(time, Arrays.asList(days));
    }

    @Test
    public void cronFromTimeAndWeekdays() {
        // All seven days give "*". The fields are a zero second, then minute and hour from "HH:mm"
        // with their leading zeros kept.
        assertEquals("0 30 07 * * *", cron("07:30", "1", "2", "3", "4", "5", "6", "7"));
        // Exactly Monday to Friday collapses into a range.
        assertEquals("0 05 22 * * MON-FRI", cron("22:05", "1", "2", "3", "4", "5"));
        // Five days that take in the weekend are listed one by one, in the order given.
        assertEquals("0 00 08 * * WED,THU,FRI,SAT,SUN", cron("08:00", "3", "4", "5", "6", "7"));
        // Names follow the order given, so "7" first puts SUN first.
        assertEquals("0 15 06 * * SUN,MON,TUE", cron("06:15", "7", "1", "2"));
    }

    @Test
    public void emptyTextAndTrim() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // The literal text "null" counts as empty, while a single space does not.
        assertTrue(StringUtils.isEmpty("null"));
        assertFalse(StringUtils.isEmpty(" "));
        // Trim removes spaces and the newline from both ends but keeps inner spaces.
        assertEquals("a b", StringUtils.trim("  a b \n"));
        // True only while every value is empty (ThridBindActivity binds WeChat when it is false).
        assertTrue(StringUtils.isAllEmpty("", null, "null"));
        assertFalse(StringUtils.isAllEmpty("", "{\"openid\":\"o1\"}"));
    }

    @Test
    public void deviceTypeList() {
        StringBuilder sb = new StringBuilder();
        for (DeviceTypeBean t : DeviceTypeList.getDeviceTypes()) {
            sb.append(t.getId()).append('=').append(t.getName()).append(';');
        }
        // Compared in list order, which is not sorted by id.
        assertEquals("208=空调;219=约克主机;209=地暖;210=灯光开关型;212=窗帘;211=灯光调光型;217=挂壁空调;"
                + "213=场景;214=音乐;215=电视(含机顶盒);216=门锁;218=开关面板;223=网关;220=WIFI安防;", sb.toString());
    }
}
