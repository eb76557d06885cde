/*
 * Gives every test class the same surroundings through JUnit hooks that call TestEnv: the back end
 * once per class, the run service bound before each test and process-wide state cleared after
 * each. JUnit runs superclass @Before methods before a subclass's and superclass @After methods
 * after them.
 */
package com.zalmevia.socrates;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What every test class does around its tests, as the app's process would have it: the stand-in
 * back end for the class, the app's run service bound before each test, and the process-wide state
 * forgotten after it. A subclass's own steps run after these before a test and before them after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startBackEnd() {
        // Static, so it runs once before any test instance exists and all tests of the class share
        // one server.
        TestEnv.server();
    }

    @Before
    public void bindRunService() {
        TestEnv.bindRunService();
    }

    @After
    public void forgetProcessState() {
        TestEnv.forgetProcessState();
    }
}
