package de.selredex.androidipcam.pin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.selredex.androidipcam.AppHost;
import de.selredex.androidipcam.SupplementContext;

@RunWith(RobolectricTestRunner.class)
public class ProtectionManagerTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aPinIsSixDigits() {
        assertTrue(InputVerification.checkPin("012345"));
        assertFalse(InputVerification.checkPin("12345"));
        assertFalse(InputVerification.checkPin("1234567"));
        assertFalse(InputVerification.checkPin("12a456"));
        assertFalse(InputVerification.checkPin(""));
        assertFalse(InputVerification.checkPin(null));
    }

    @Test
    public void setPinNeedsTheStoredPinAndKeepsItOutOfClearText() {
        SupplementContext context = (SupplementContext) RuntimeEnvironment.getApplication();
        ProtectionManager manager = new ProtectionManager(context);
        assertTrue(manager.checkPin("123456"));

        assertFalse(manager.setPin("654321", "111111"));
        assertFalse(manager.setPin("123456", "1111"));
        assertTrue(manager.checkPin("123456"));

        assertTrue(manager.setPin("123456", "024680"));
        assertFalse(manager.checkPin("123456"));
        assertTrue(manager.checkPin("024680"));
        assertFalse(context.getSharedPreferences("secure_preferences", 0).getAll().toString().contains("24680"));
    }
}
