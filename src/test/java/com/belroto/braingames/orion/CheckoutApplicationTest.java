/*
 * Checks that application start leaves a usable user DAO whose user is not pro, and a SoundEffects
 * instance that can play to_neura_style.
 */
package com.belroto.braingames.orion;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.game.SoundEffects;

@RunWith(RobolectricTestRunner.class)
public class CheckoutApplicationTest {

    @Test
    public void startOpensTheDatabaseAndLoadsTheSounds() {
        // Robolectric creates the CheckoutApplication before the test body runs, so its start-up
        // work is already done.
        CheckoutApplication app = (CheckoutApplication) RuntimeEnvironment.getApplication();
        assertFalse(app.userDao.getUser().getPro_version());
        assertNotEquals(-1, SoundEffects.getInstance().play("to_neura_style"));
    }
}
