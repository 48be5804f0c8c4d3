/*
 * Exercises the reservation table behind LiveReserveDao. One test fills the table to thirty rows,
 * rebooks an existing vid and start time, then adds a new booking. It checks that the count holds
 * at thirty, that the first row added is evicted and that the newest row comes first. The other
 * test runs the static upgrade on a blank database. Because getInstance hands back one DAO per
 * process, the table is drained after each test and again at the start of the booking test.
 */
package com.zalnera.android.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.zalnera.android.data.model.LiveReserveItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveReserveDaoTest {

    /** The DAO is one per process, so its rows would reach the next test. */
    @After
    public void emptyTheTable() {
        LiveReserveDao dao = LiveReserveDao.getInstance(RuntimeEnvironment.getApplication());
        // removeOldest drops one row per call, so this loops until getCount reaches zero.
        while (dao.getCount() > 0) {
            dao.removeOldest();
        }
    }

    @Test
    public void bookingTwiceKeepsOneRowAndTheThirtyFirstDropsTheOldest() {
        LiveReserveDao dao = LiveReserveDao.getInstance(RuntimeEnvironment.getApplication());
        while (dao.getCount() > 0) {
            dao.removeOldest();
        }
        // Thirty distinct vids, 3000 to 3029, all at the same start time, fill the table to the
        // size at which the next new key must evict a row.
        for (int i = 0; i < 30; i++) {
            dao.addReserve("" + (3000 + i), "t" + i, "2030-01-01 10:00:00", "2030-01-01 11:00:00", 1000L + i, 1, "", "106");
        }
        // the same vid and start time replaces its row, keeping the count
        assertTrue(dao.addReserve("3005", "t5", "2030-01-01 10:00:00", "2030-01-01 11:00:00", 2000L, 1, "", "106") > -1);
        assertEquals(30, dao.getCount());

        // A new vid and start time at thirty rows: the count stays at thirty, and vid 3000, the
        // earliest added, is the row removed.
        dao.addReserve("4000", "new", "2030-01-02 10:00:00", "2030-01-02 11:00:00", 3000L, 1, "", "106");
        assertEquals(30, dao.getCount());
        assertFalse(dao.exists("3000", "2030-01-01 10:00:00"));
        assertTrue(dao.exists("3001", "2030-01-01 10:00:00"));
        assertTrue(dao.exists("3005", "2030-01-01 10:00:00"));
        assertTrue(dao.exists("4000", "2030-01-02 10:00:00"));
        List<LiveReserveItem> all = dao.getAllReserves();
        // getAllReserves lists newest first, so the last booking leads the list.
        assertEquals("4000", all.get(0).getVid());
    }

    @Test
    public void aDatabaseFromBeforeTheBookingTableUpgradesToTheWholeTable() {
        // create(null) gives an in-memory database with no tables, so upgrading from version 600
        // has to build the whole table.
        SQLiteDatabase old = SQLiteDatabase.create(null);
        LiveReserveDao.onUpgrade(old, 600, DatabaseHelper.DATABASE_VERSION);
        // The query fails to compile if either column is missing; the cursor itself is never read.
        old.rawQuery("SELECT icon_url, cid FROM live_reserve", null).close();
        old.close();
    }
}
