/*
 * Checks two pieces without screens or network: the user cache and the station cache, which are
 * kept across calls and cleared separately, and the exact cases the registration validators accept
 * and reject. Each test calls only static methods, so the order of calls inside a test is what is
 * checked.
 */
package com.eldetec.huiben;

import com.eldetec.huiben.cache.StationCache;
import com.eldetec.huiben.cache.UserCache;
import com.eldetec.huiben.entity.Station;
import com.eldetec.huiben.entity.User;
import com.eldetec.huiben.util.Validate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs in Robolectric's Android environment rather than on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheAndValidateTest {

    @Test
    public void loginAndStationAreKeptUntilCleaned() {
        // Starts from an empty user cache, so this test relies on no earlier test leaving a user
        // behind.
        assertNull(UserCache.getUser());
        User user = new User();
        user.setMob("13800000001");
        UserCache.putUser(user);
        Station station = new Station();
        station.setZhan("一号站");
        StationCache.putStation(station);

        assertEquals("13800000001", UserCache.getUser().getMob());
        assertEquals("一号站", StationCache.getStation().getZhan());
        // clean reports whether it removed a user: true the first time, and false once nothing is
        // left.
        assertTrue(UserCache.clean());
        assertFalse(UserCache.clean());
        assertNull(UserCache.getUser());
        // Clearing the user leaves the chosen station in place.
        assertEquals("一号站", StationCache.getStation().getZhan());
    }

    @Test
    public void registrationRulesRejectBadInput() {
        // Each pair pins one value that passes and one that fails, differing in a single respect,
        // so a change to a rule's boundary breaks an assertion here.
        assertTrue(Validate.isMobile("1380000000"));
        assertFalse(Validate.isMobile("13800000000"));
        assertTrue(Validate.isPassword("12345"));
        assertFalse(Validate.isPassword("123456"));
        assertTrue(Validate.isEmail("a@b"));
        assertFalse(Validate.isEmail("ab@c.com"));
        assertFalse(Validate.isEmail("a@mail.example.com"));
        assertFalse(Validate.isIDNumber("110105670425123"));
        assertTrue(Validate.isIDNumber("110105671325123"));
        assertFalse(Validate.isIDNumber("110105196704251234"));
        assertTrue(Validate.isRealName("Tom"));
        assertFalse(Validate.isRealName("张三"));
    }
}
