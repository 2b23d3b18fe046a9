/*
 * Checks LitePal persistence of DeviceRecord in the order the scene editor uses it. It wipes the
 * table, saves a placeholder row, saves a device row, finds that row by an index computed from the
 * first row's id, updates it by that id and reads both rows back.
 */
package com.galnevel.com.Intelligence.db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * LitePalApplication as the application initialises LitePal without the app's own Application
 * class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class DeviceRecordTest {

    /** The scene editor's flow: clear, a placeholder row, one row per device, then edits by index. */
    @Test
    public void savedUpdatedAndFoundAgain() {
        new DeviceRecord().save();
        DataSupport.deleteAll(DeviceRecord.class);
        new DeviceRecord().save();
        DeviceRecord light = new DeviceRecord();
        light.setName("Hall light");
        light.setType("210");
        light.setIsOn("0");
        assertTrue(light.save());
        // The light's id is not assumed to be 2; it is taken as one past the placeholder's id. If
        // the placeholder got id 7, the light is expected at 8.
        int index = DataSupport.findFirst(DeviceRecord.class).getId() + 1;
        assertEquals(index, light.getId());

        DeviceRecord found = DataSupport.find(DeviceRecord.class, index);
        found.setIsOn("1");
        // update(id) returns the number of rows changed, so 1 means the light's row, and only that
        // row, was written.
        assertEquals(1, found.update(index));

        List<DeviceRecord> records = DataSupport.findAll(DeviceRecord.class);
        // Two rows, the placeholder and the light, read back in id order, so index 1 is the light
        // with its updated switch state.
        assertEquals(2, records.size());
        assertEquals("Hall light", records.get(1).getName());
        assertEquals("210", records.get(1).getType());
        assertEquals("1", records.get(1).getIsOn());
    }
}
